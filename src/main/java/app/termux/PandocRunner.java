/*
 * Asks an external command-runner service to convert a markdown file with the executable at a
 * fixed path, running in the background in the given working directory. A one-shot PendingIntent
 * aimed at PluginResultService and tagged with a fresh execution id goes with the request, so the
 * result can come back later and be matched to this call.
 */
package app.termux;

import timber.log.Timber;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import org.eu.thedoc.valbenex.utils.termux.PluginResultService;

public final class PandocRunner {

    public static void runPandoc(
           final FragmentActivity act,
           final String arguments,
           final String outputPath,
           final String activePath,
           final String webViewCachePath) {
        final String command = "/data/data/com.termux/files/usr/bin/pandoc";
        // The arguments parameter becomes the single element after -t, so it names the target
        // format; activePath is the input file and outputPath the file written.
        final String[] cli = {"-f", "markdown", "-t", arguments, "-o", outputPath, activePath};
        Timber.i("command %s", command);
        Timber.i("arguments %s", new Gson().toJson(cli));
        Timber.i("workDir %s", webViewCachePath);
        final Intent intent = new Intent();
        intent.setClassName("com.termux", "com.termux.app.RunCommandService");
        intent.setAction("com.termux.RUN_COMMAND");
        intent.putExtra("com.termux.RUN_COMMAND_PATH", command);
        intent.putExtra("com.termux.RUN_COMMAND_ARGUMENTS", cli);
        intent.putExtra("com.termux.RUN_COMMAND_WORKDIR", webViewCachePath);
        intent.putExtra("com.termux.RUN_COMMAND_BACKGROUND", true);
        intent.putExtra("com.termux.RUN_COMMAND_SESSION_ACTION", "0");
        final Intent pluginIntent = new Intent(act, PluginResultService.class);
        final int executionId;
        // take the next execution id
        synchronized (PluginResultService.class) {
            executionId = PluginResultService.nextExecutionId;
            PluginResultService.nextExecutionId = executionId + 1;
        }
        pluginIntent.putExtra("execution_id", executionId);
        // From Android 12 (S) a PendingIntent must state its mutability; FLAG_MUTABLE lets the
        // receiving app add result extras when it sends it back.
        final int pendingFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : 0;
        // The execution id is also the request code, so distinct ids yield distinct PendingIntents
        // instead of one being reused; FLAG_ONE_SHOT lets each be sent only once.
        final PendingIntent pendingIntent = PendingIntent.getService(act, executionId, pluginIntent,
                PendingIntent.FLAG_ONE_SHOT | pendingFlags);
        intent.putExtra("com.termux.RUN_COMMAND_PENDING_INTENT", pendingIntent);
        Timber.d("Sending execution command with id %s", executionId);
        // Returns right after dispatch; the command's outcome arrives asynchronously through the
        // PendingIntent.
        act.startService(intent);
    }
}
