/*
 * Runs the share action chosen for a note as soon as the share dialog is shown, picking it by the
 * "args-share" argument. Some actions finish at once with an intent, a clipboard copy, a pinned
 * notification or a launcher shortcut. Others pass the note to a task on an exporter's executor or
 * open a second dialog. For locked notes, the template, pdf, image and html actions call the
 * fragment's encryptAndShare with the action name instead of the plain path. The dialog is
 * dismissed here only in the file, zettel-link, fixed-package send, mail and launcher-shortcut
 * branches.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.net.URI;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.Clipboards;
import app.notes.PdfExporter;
import app.notes.PdfShareExporter;
import app.notes.SharePdfTask;
import app.notes.ShortcutHelper;
import app.tasks4.DispatchTask;
import app.tasks4.InsertPresenter;
import files.FileNameResolver;
import markdown.CopyUriToFileTask;
import app.notifications.AppNotificationChannel;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.NotificationDao;
import org.eu.thedoc.valbenex.databases.models.ListItemModel;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;
import share.IntentLauncher;

public final class ShareNoteOnShowListener implements DialogInterface.OnShowListener {
    public final ShareNoteDialogFragment dialog;

    public ShareNoteOnShowListener(ShareNoteDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }


    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ShareNoteDialogFragment frag = this.dialog;
        // The argument must be present, because a switch on a null String throws
        // NullPointerException. A value that matches no case does nothing and leaves the dialog
        // open.
        String action = frag.getArguments().getString("args-share");
        switch (action) {
            case "file": {
                IntentLauncher launcher = frag.intentResultHandler;
                String authority = frag.requireContext().getString(R.string.file_provider);
                String path = frag.noteModel.uri;
                // The note's path becomes a content URI under the file-provider authority read
                // from resources, and it is shared with the markdown MIME type.
                launcher.startActivitySafely(IntentLauncher.createShareIntent(
                        AndroidUtils.getSharedFileUri(launcher.fragment, authority, path), ArchiveFormat.MARKDOWN.mime, true));
                frag.dismiss();
                break;
            }
            case "template":
                if (frag.noteModel.isLocked()) {
                    frag.encryptAndShare(frag.noteModel, "template");
                } else {
                    ListenerRegistry templateFileManager = frag.templateFileManager;
                    Context context = frag.requireContext();
                    String title = frag.noteModel.title;
                    String path = frag.noteModel.uri;
                    // Unlocked notes are copied into a template file by a task queued on the
                    // manager's executor; this branch leaves the dialog open.
                    templateFileManager.executor.execute(new CopyUriToFileTask(templateFileManager, title, context, path, 1));
                }
                break;
            case "pdf":
                if (frag.noteModel.isLocked()) {
                    frag.encryptAndShare(frag.noteModel, "pdf");
                } else {
                    PdfShareExporter pdfExporter = frag.pdfExporter;
                    // The export runs as a task on the exporter's executor, and this branch
                    // returns without dismissing the dialog.
                    pdfExporter.executor.execute(new SharePdfTask(pdfExporter, frag.noteModel, true, frag.noteRepo));
                }

                break;
            case "image":
                if (frag.noteModel.isLocked()) {
                    frag.encryptAndShare(frag.noteModel, "image");
                } else {
                    PdfExporter imageExporter = frag.imageExporter;
                    PdfShareExporter pdfExporter = imageExporter.pageExporter;
                    // The image action takes the page exporter held by the image exporter and
                    // submits the same kind of SharePdfTask as the pdf branch. The two branches
                    // differ only in which exporter instance runs the task.
                    pdfExporter.executor.execute(new SharePdfTask(pdfExporter, frag.noteModel, true, frag.noteRepo));
                }

                break;
            case "zettel-link": {

                // The link format comes from settings, with a default taken from resources. Its
                // template variables are replaced one after another below.
                String defaultFormat = frag.getComposition().app.getSettingsPreferences().getString(frag.getString(R.string.prefs_zettel_link_key),
                        frag.getString(R.string.zettel_link_format_value_default));

                Context context = frag.requireContext();
                // replaceAll treats each replacement as a regex replacement string. The uid, file
                // path and repository title are quoted so a "$" or "\" in them is copied
                // literally.
                String link = defaultFormat.replaceAll(VariableExpander.TemplateVariable.ID.regex, Matcher.quoteReplacement(frag.noteModel.uid))
                        .replaceAll(VariableExpander.TemplateVariable.SCHEME_VARIABLE.regex, context.getString(R.string.zettel_notes_scheme))
                        .replaceAll(VariableExpander.TemplateVariable.DEEP_SCHEME_VARIABLE.regex, "https")
                        .replaceAll(VariableExpander.TemplateVariable.DEEP_PREFIX_VARIABLE.regex, context.getString(R.string.deep_links_host) + context.getString(R.string.deep_links_path_prefix))
                        .replaceAll(VariableExpander.TemplateVariable.FILENAME_VARIABLE.regex, Matcher.quoteReplacement(frag.noteModel.relativeFilename))
                        .replaceAll(VariableExpander.TemplateVariable.REPOSITORY_VARIABLE.regex, Matcher.quoteReplacement(frag.noteRepo.getTitle()));

                // Holds the final text; it stays null unless the https normalization below
                // succeeds.
                AtomicReference<String> output = new AtomicReference<>();

                // Only links starting with https are normalized. The multi-argument URI
                // constructor percent-encodes characters that are illegal in each part; for
                // example, the path "/notes/my note" comes out as "/notes/my%20note". If the link
                // is malformed, the error is logged and output stays null.
                if (link.startsWith("https")) {
                    try {
                        URL url = new URL(link);
                        URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                        output.set(uri.toURL().toString());
                    } catch (Exception e) {
                        Timber.e(e.toString());
                    }
                }

                // fall back to a markdown link when the link is not a valid https url
                if (output.get() == null) {
                    output.set("[" + frag.noteModel.title + "](" + link.replace(" ", "%20") + ")");
                }


                Clipboards.copyToClipboard(frag.requireActivity(), output.get(), false);
                frag.dismiss();
                break;
            }
            case "html-file":
                if (frag.noteModel.isLocked()) {
                    frag.encryptAndShare(frag.noteModel, "html-file");
                } else {
                    // Both html actions go through the same exporter call and differ only in the
                    // action string they pass.
                    frag.htmlExporter.shareNote("html-file", frag.noteModel, frag.noteRepo, true);
                }

                break;
            case "html-clipboard":
                if (frag.noteModel.isLocked()) {
                    frag.encryptAndShare(frag.noteModel, "html-clipboard");
                } else {
                    frag.htmlExporter.shareNote("html-clipboard", frag.noteModel, frag.noteRepo, true);
                }

                break;
            case "telegram": {
                IntentLauncher launcher = frag.intentResultHandler;
                String authority = frag.requireContext().getString(R.string.file_provider);
                String path = frag.noteModel.uri;
                String mime = ArchiveFormat.MARKDOWN.mime;
                Uri uri = AndroidUtils.getSharedFileUri(launcher.fragment, authority, path);
                // setPackage sends the intent to one fixed app package, so no chooser appears. The
                // flag grants read access to the content URI, and the URI is sent both as the data
                // and as EXTRA_STREAM.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage("org.telegram.messenger");
                intent.setDataAndType(uri, mime);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                launcher.startActivitySafely(intent);
                frag.dismiss();
                break;
            }
            case "other-decrypt":
                // Unlike other-encrypt, this branch does nothing for a note that is not locked.
                if (frag.noteModel.isLocked()) {
                    frag.encryptAndShare(frag.noteModel, "other-decrypt");
                }
                break;
            case "other-encrypt":
                frag.encryptAndShare(frag.noteModel, "other-encrypt");
                break;
            case "pandoc-html":
                // Each format action opens the same dialog through the parent fragment manager;
                // "pandoc-other" passes a null format.
                DialogLauncher.showPandocDialog(frag.getParentFragmentManager(), frag.noteRepo, frag.noteModel, "html");
                break;
            case "pandoc-docx":
                DialogLauncher.showPandocDialog(frag.getParentFragmentManager(), frag.noteRepo, frag.noteModel, "docx");
                break;
            case "pandoc-epub":
                DialogLauncher.showPandocDialog(frag.getParentFragmentManager(), frag.noteRepo, frag.noteModel, "epub");
                break;
            case "pandoc-odt":
                DialogLauncher.showPandocDialog(frag.getParentFragmentManager(), frag.noteRepo, frag.noteModel, "odt");
                break;
            case "pandoc-other":
                DialogLauncher.showPandocDialog(frag.getParentFragmentManager(), frag.noteRepo, frag.noteModel, null);
                break;
            case "mail": {
                IntentLauncher launcher = frag.intentResultHandler;
                String authority = frag.requireContext().getString(R.string.file_provider);
                String path = frag.noteModel.uri;
                Uri uri = AndroidUtils.getSharedFileUri(launcher.fragment, authority, path);
                String subject = FileNameResolver.resolveName(launcher.fragment, uri);
                // The ACTION_SENDTO selector with a mailto: URI limits the choice to email apps.
                // The ACTION_SEND intent still carries the file as an attachment and the resolved
                // file name as the subject.
                Intent selector = new Intent(Intent.ACTION_SENDTO);
                selector.setData(Uri.parse("mailto:"));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setSelector(selector);
                launcher.startActivitySafely(intent);
                frag.dismiss();
                break;
            }
            case "notification": {
                Context context = frag.requireContext();
                String path = frag.noteModel.uri;
                Uri uri = AndroidUtils.getSharedFileUri(context, context.getString(R.string.file_provider), path);
                // A new id from the clock, so each pinned note gets its own notification.
                int notificationId = (int) (System.currentTimeMillis() & Integer.MAX_VALUE);
                AppNotificationChannel channel = AppNotificationChannel.CHANNEL_ID_PIN_NOTES;
                // The model holds the title, the content URI as a string, the repository title,
                // the new id, the note id, and the pin channel's id and name. The same model is
                // first shown as a notification and then stored.
                ListItemModel notificationModel = new ListItemModel(frag.noteModel.title,
                        String.valueOf(uri), frag.noteRepo.getTitle(), notificationId, frag.noteModel.id, channel.id,
                        frag.getString(channel.resId), 2131231046);
                frag.getComposition().getPinNotifications().showPinnedNote(notificationModel);
                InsertPresenter notificationPresenter = frag.clipboardExporter;
                NotificationDao notificationDao = frag.getComposition().getNoteRepository().getMetaDatabase().getNotificationDao();
                // After the notification is shown, a DispatchTask on the presenter's executor
                // writes the model to the notification table. This branch leaves the dialog open.
                notificationPresenter.executor.execute(new DispatchTask(notificationPresenter, notificationDao, notificationModel, 0));
                break;
            }
            case "launcher-shortcut":
                if (frag.noteModel.isNote()) {
                    Context context = frag.requireContext();
                    RepositoryModel repo = frag.noteRepo;
                    Note note = frag.noteModel;
                    // Pinned shortcuts are created only on API level 25 (N_MR1) and above; on
                    // older versions this branch only dismisses the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        String title = note.title;
                        String path = note.uri;
                        Uri uri = AndroidUtils.getSharedFileUri(context, context.getString(R.string.file_provider), path);
                        // By default the shortcut opens the note read-only in the markdown viewer:
                        // the import and edit extras are false, and the repository title and note
                        // id are passed as extras.
                        Intent intent = new Intent();
                        intent.setClass(context, MarkdownViewerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.setData(uri);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.putExtra("args-import-enabled", false);
                        intent.putExtra("args-edit-note", false);
                        intent.putExtra("args-repo-model", repo.getTitle());
                        intent.putExtra("args-note-id", note.id);
                        if ((note.source != null && !note.source.isEmpty())) {
                            // open the url directly when it is not blank
                            String url = note.source;
                            int length = url.length();
                            int codePoint;
                            for (int i = 0; i < length; i += Character.charCount(codePoint)) {
                                codePoint = url.codePointAt(i);
                                if (!Character.isWhitespace(codePoint)) {
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(note.source))
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    break;
                                }
                            }
                        }
                        AndroidUtils.createPinnedShortcut(context, intent, title, title, note.getIconResId());
                    }
                } else {
                    // Items that are not notes are passed to ShortcutHelper.shareUri with their
                    // title and URI instead.
                    ShortcutHelper.shareUri(frag.requireContext(), frag.noteModel.title, frag.noteModel.uri);
                }
                frag.dismiss();
                break;
        }
    }
}
