/*
 * Builds and starts Android intents for sharing files, opening URLs and files, and picking content
 * or directories, mostly through one shared instance tied to the activity in the fragment field.
 * That field must be set before any instance method runs, since each starts activities through it.
 * The safe start helpers catch failures and send the exception text through notifyListeners
 * instead of throwing. Results of the for-result starts come back through ResultListener, which
 * ActivityResultDispatcher calls for each registered listener.
 */
package share;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.core.content.FileProvider;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class IntentLauncher extends ListenerNotifier<IntentLauncher.ResultListener> {

    /**
     * Lint flags a static field that reaches an activity; the suppression covers the instance
     * holding the fragment reference.
     */
    @SuppressLint("StaticFieldLeak")
    public static final IntentLauncher instance = new IntentLauncher();
    /**
     * Activity used as both context and launcher by every instance method; it must be non-null
     * before those methods are called.
     */
    public FragmentActivity fragment;

    /**
     * Builds an ACTION_SEND intent for one URI and returns it wrapped in a chooser titled Share
     * File, not the send intent itself. The URI is set both as data and as EXTRA_STREAM; read
     * permission is always granted and write permission only when grantWrite is true.
     */
    public static Intent createShareIntent(final Uri uri, final String mime, final boolean grantWrite) {
        final Intent shareIntent = new Intent();
        shareIntent.setDataAndType(uri, mime);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setAction(Intent.ACTION_SEND);
        // setFlags replaces any earlier flags, so it must come before the addFlags calls below or
        // it would erase them.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (grantWrite) {
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        Timber.i("sharing %s", shareIntent.toString());
        return Intent.createChooser(shareIntent, "Share File");
    }

    /**
     * Multi-file variant: one MIME type covers the whole list, and the URIs go only into
     * EXTRA_STREAM, with no data URI set.
     */
    public static Intent createShareMultipleIntent(final ArrayList<Uri> uriList, final String mime, final boolean grantWrite) {
        final Intent shareIntent = new Intent();
        shareIntent.setType(mime);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (grantWrite) {
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        Timber.i("sharing %s", shareIntent.toString());
        return Intent.createChooser(shareIntent, "Share File");
    }

    /**
     * Tries a Custom Tab with the page title shown; if building or starting it throws, it falls
     * back to a plain ACTION_VIEW for the same URL, and that fallback is not guarded.
     */
    public static void openCustomTab(final Context packageContext, final String url) {
        try {
            final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            final CustomTabsIntent customTabsIntent = builder.build();
            final Uri uri = Uri.parse(url);
            final Intent tabIntent = customTabsIntent.intent;
            tabIntent.setData(uri);
            packageContext.startActivity(tabIntent, customTabsIntent.startAnimationBundle);
        } catch (final Exception e) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            packageContext.startActivity(intent);
        }
    }

    /**
     * Turns a local file into a FileProvider content URI under the given authority and adds a
     * displayName query parameter holding the file name. For example, notes.md gives a URI ending
     * in ?displayName=notes.md. It then starts a read-only share chooser.
     */
    public static void shareFile(final Context context, final String authority, final File file, final String mime) {
        final Context app = context.getApplicationContext();
        final String name = file.getName();
        final Uri savedFileUri = FileProvider.getUriForFile(app, authority, file);
        final Uri newUri = savedFileUri.buildUpon().appendQueryParameter("displayName", name).build();
        final Intent shareIntent = createShareIntent(newUri, mime, false);
        // The chooser gets NEW_TASK as well, since the given context may not be an activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }

    /**
     * Same flow as openCustomTab but uses the held activity, and the fallback goes through
     * startActivitySafely, so a failure there is reported to listeners instead of thrown.
     */
    public void openUrl(final String url) {
        try {
            final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            final CustomTabsIntent customTabsIntent = builder.build();
            final Context context = fragment;
            final Uri uri = Uri.parse(url);
            final Intent tabIntent = customTabsIntent.intent;
            tabIntent.setData(uri);
            context.startActivity(tabIntent, customTabsIntent.startAnimationBundle);
        } catch (final Exception e) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivitySafely(intent);
        }
    }

    public void openFileUri(final String uriStr, String mime) {
        final Uri uri = Uri.parse(uriStr);
        // An empty mime is replaced by the type DocumentFiles gives for the URI; mime must be
        // non-null for isEmpty to be called.
        mime = mime.isEmpty() ? DocumentFiles.getMimeType(fragment, uri.toString()) : mime;
        final Intent shareIntent = new Intent(Intent.ACTION_VIEW);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setDataAndType(uri, mime);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivitySafely(shareIntent);
    }

    /**
     * Resolves the string to a shareable URI through AndroidUtils and shares it with both read and
     * write permission granted.
     */
    public void shareContentUri(final Context context, final String authority, final String uriStr, final String mime) {
        final Uri uri = AndroidUtils.getSharedFileUri(context, authority, uriStr);
        final Intent shareIntent = createShareIntent(uri, mime, true);
        startActivitySafely(shareIntent);
    }

    public void pickContent(final int requestCode, final boolean multiple, final String... mimeType) {
        final Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("*/*");
        pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeType);
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (multiple) {
            pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResultSafely(pickIntent, requestCode);
    }

    /**
     * URIs with other schemes pass through unchanged; either way the result is opened by
     * openFileUri with mimeType.
     */
    public void openLocalFile(final String authority, final String uriStr, final String mimeType) {
        String targetUriStr = uriStr;

        // file:// URIs are exposed through the FileProvider as content URIs
        if (uriStr.startsWith("file://")) {
            final Uri uri = Uri.parse(uriStr);
            final File file = new File(uri.getPath());
            targetUriStr = FileProvider.getUriForFile(fragment.getApplicationContext(), authority, file).toString();
        }
        openFileUri(targetUriStr, mimeType);
    }

    /**
     * Picks files limited to the MIME type of ArchiveFormat.JSON.
     */
    public void pickJson(final int requestCode, final boolean multiple) {
        pickContent(requestCode, multiple, ArchiveFormat.JSON.mime);
    }

    /**
     * Starts the sender behind a PendingIntent for a result. On API 34 and above, an options
     * bundle explicitly allows a background activity start; on older versions no bundle is passed.
     */
    public void startPendingIntent(final PendingIntent pendingIntent, final int requestCode) {
        try {
            ActivityOptions options = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                options = ActivityOptions.makeBasic()
                        .setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
            }
            // The null and the three zeros are the fill-in intent, flag mask, flag values and
            // extra flags, so the sender's own intent is used unchanged.
            fragment.startIntentSenderForResult(
                    pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0,
                    options != null ? options.toBundle() : null
            );
        } catch (final Exception e) {
            notifyListeners(e.toString());
        }
    }

    /**
     * Asks the user to choose a directory tree, with persistable read and write grants requested.
     * On API 26 and above, a non-empty uriStr sets the starting location, but only if that tree
     * still exists.
     */
    public void pickDirectory(final int requestCode, final String uriStr) {
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !uriStr.isEmpty()
        ) {
            // Any failure while resolving the initial URI is swallowed, so the picker still opens
            // at its default location.
            try {
                final DocumentFile documentUri = DocumentFile.fromTreeUri(
                        fragment, Uri.parse(uriStr)
                );
                if (documentUri.exists()) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, documentUri.getUri());
                    Timber.i("EXTRA_INITIAL_URI:%s", documentUri.getUri());
                }
            } catch (Exception ignored) {
            }
        }
        startActivityForResultSafely(intent, requestCode);
    }


    /**
     * Any exception from the start, such as no app matching the intent, becomes a listener
     * notification carrying the exception text.
     */
    public void startActivitySafely(final Intent intent) {
        try {
            fragment.startActivity(intent);
        } catch (final Exception e) {
            notifyListeners(e.toString());
        }
    }

    /**
     * Same error handling as startActivitySafely; the result later reaches ResultListener
     * implementations tagged with requestCode.
     */
    public void startActivityForResultSafely(final Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (final Exception e) {
            notifyListeners(e.toString());
        }
    }


    /**
     * Callback type registered on this notifier; ActivityResultDispatcher invokes it with the
     * values of a finished activity result.
     */
    public interface ResultListener extends ListenerNotifier.Listener {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }


}
