/*
 * Receives the result of a command run through Termux, formats stdout, stderr, exit code and error
 * fields into one text with fenced output blocks, and broadcasts it inside the app. IntentService
 * delivers each intent to onHandleIntent one at a time on a worker thread.
 */
package org.eu.thedoc.valbenex.utils.termux;

import timber.log.Timber;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;


public class PluginResultService extends IntentService {

    public static int MAX_OUTPUT_LENGTH = 1000;
    /**
     * Request code and id of the next execution sent to Termux; PandocRunner takes and increments it.
     */
    public static int nextExecutionId = 1000;

    public PluginResultService() {
        super("PluginResultService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        // A null intent can be delivered when the service is restarted, so it is ignored.
        if(intent == null) {
            return;
        }

        Timber.d("%s received execution result", "PluginResultService");

        Bundle resultBundle = intent.getBundleExtra("result");
        if(resultBundle == null) {
            Timber.w("The intent does not contain the result bundle at the %s key.", "result");
            return;
        }

        // Results without an execution id are reported as id 0.
        int executionId = intent.getIntExtra("execution_id", 0);

        String stdout = resultBundle.getString("stdout", "");
        String stdoutOriginalLength = resultBundle.getString("stdout_original_length");
        String stderr = resultBundle.getString("stderr", "");
        String stderrOriginalLength = resultBundle.getString("stderr_original_length");
        // A missing exit code or error code reads as 0, the same as a real zero.
        int exitCode = resultBundle.getInt("exitCode");
        int errCode = resultBundle.getInt("err");
        String errmsg = resultBundle.getString("errmsg", "");

        var text = new StringBuilder();
        text.append("Execution id ").append(executionId).append(" result:\n");
        text.append("stdout:\n").append("```\n").append(stdout).append("\n```\n");

        text.append("stdout_original_length: `").append(stdoutOriginalLength).append("`\n");
        text.append("stderr:\n").append("```\n").append(stderr).append("\n```\n");
        text.append("stderr_original_length: `").append(stderrOriginalLength).append("`\n");
        text.append("exitCode: `").append(exitCode).append("`\n");
        text.append("errCode: `").append(errCode).append("`\n");
        text.append("errmsg: `").append(errmsg).append("`\n");

        Intent resultBroadcast = new Intent("broadcast-plugin-result-service");
        // Setting the package limits delivery to receivers in this app.
        resultBroadcast.setPackage(getApplicationContext().getPackageName());
        resultBroadcast.putExtra("extras-message", text.toString());
        getApplicationContext().sendBroadcast(resultBroadcast);

        Timber.d("termux-plugin-result: \n %s", text.toString());

    }
}
