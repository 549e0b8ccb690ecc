/*
 * Downloads each http image linked in a note's markdown into the vault's media folder and rewrites
 * each link to point at the local copy. run scans the text with the IMAGE_HTTP_MARKDOWN_LINK
 * pattern. For each match it downloads the URL into a throwaway cache file, copies that file to
 * the target that AttachmentManager resolves, and substitutes the link that AttachmentManager
 * builds. The rewritten text reaches the presenter's listeners through its main executor. If
 * nothing matches, or any step throws, notifyListeners gets a message string instead.
 */
package app.notes;

import timber.log.Timber;

import android.net.Uri;
import android.webkit.URLUtil;

import java.io.BufferedInputStream;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.attachment.AttachmentManager;
import files.AppFiles;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.RegexPatterns;

public final class ImageDownloadTask implements Runnable {

    public final LinkPresenter presenter;
    public final String markdown;
    public final RepositoryModel vault;
    public final Note note;
    /**
     * preferRelative and appendTitle are passed unchanged to AttachmentManager.buildMarkdownLink.
     */
    public final boolean preferRelative;
    public final boolean appendTitle;

    public ImageDownloadTask(LinkPresenter presenter, String markdown, RepositoryModel vault,
                                    Note note, boolean preferRelative, boolean appendTitle) {
        this.presenter = presenter;
        this.markdown = markdown;
        this.vault = vault;
        this.note = note;
        this.preferRelative = preferRelative;
        this.appendTitle = appendTitle;
    }

    @Override
    public final void run() {
        var markdown = this.markdown;
        var vault = this.vault;
        var note = this.note;
        var preferRelative = this.preferRelative;
        var appendTitle = this.appendTitle;
        var presenter = this.presenter;
        var context = presenter.context;
        try {
            var sb = new StringBuffer();
            var tempFileName = RegexPatterns.MarkdownSyntax.IMAGE_HTTP_MARKDOWN_LINK.regex;
            var pattern = Pattern.compile(tempFileName);
            var matcher = pattern.matcher(markdown);
            if (matcher.find()) {
                // Each online image is downloaded into the vault and its link rewritten to the local copy
                do {
                    // Group 2 of the pattern is read as the image URL. A malformed value makes new
                    // URL throw, which ends the whole run at the outer catch.
                    tempFileName = matcher.group(2);
                    Timber.i("  .url %s", new Object[]{tempFileName});
                    var url = new URL(tempFileName);

                    var randomUUID = String.valueOf(UUID.randomUUID());
                    // A random UUID as the name gives each download its own cache file.
                    var cacheDownloadFile = AppFiles.createCacheFile(context, randomUUID, "");
                    // The cache file goes whether the download and copy succeed or fail.
                    try {
                        DocumentFiles.downloadToFile(url, cacheDownloadFile);
                        var cacheDownloadUri = Uri.fromFile(cacheDownloadFile);

                        String fileName = URLUtil.guessFileName(tempFileName, null, null);
                        var notesFolder = AttachmentManager.resolveMediaLocation(context, vault, note.subfolder, true);
                        var sourceFile = AttachmentManager.resolveTargetFile(context, vault, cacheDownloadUri, fileName, notesFolder);
                        // When no target file resolves, appendReplacement is skipped for this
                        // match. The original link text is then copied through unchanged by the
                        // next appendReplacement or by appendTail.
                        if (sourceFile != null) {
                            var contentResolver = context.getContentResolver();
                            var inputStream = contentResolver.openInputStream(cacheDownloadUri);
                            var messageDigest = new BufferedInputStream(inputStream);
                            var outputStream = contentResolver.openOutputStream(sourceFile.getUri(), DocumentFiles.OpenMode.RWT.mode);
                            DocumentFiles.copyStream(messageDigest, outputStream);
                            var mediaRelativePath = sourceFile.getName();
                            var noteDirectory = note.subfolder;
                            var markdownLink = AttachmentManager.buildMarkdownLink(noteDirectory, mediaRelativePath, notesFolder, preferRelative, appendTitle);
                            // quoteReplacement stops '$' and '\' in the built link from being read
                            // as group references by appendReplacement.
                            matcher.appendReplacement(sb, Matcher.quoteReplacement(markdownLink));
                        }
                    } finally {
                        cacheDownloadFile.delete();
                    }
                } while (matcher.find());
                // appendTail adds the text after the last replaced match. Without it, the end of
                // the note would be dropped.
                matcher.appendTail(sb);
                var result = sb.toString();
                // Listeners are called on the main executor rather than on this worker thread.
                presenter.mainExecutor.execute(() -> presenter.listeners.forEach(listener -> listener.onLinkResolved(result)));
                return;
            }
            // This is reached only when the very first find fails, so the markdown held no
            // matching http image link.
            presenter.notifyListeners(context.getString(R.string.editor_button_download_online_images_error_no_http_image_links_found));
        } catch (Exception e) {
            // A failure on any match, even after earlier links were rewritten, discards the
            // partial result. Only the exception text is delivered.
            presenter.notifyListeners(e.toString());
        }
    }
}
