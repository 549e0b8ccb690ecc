/*
 * Creates a note file or folder inside a repository's storage tree and returns a Note row
 * describing it. addNoteAsync runs createNote on a background executor. It hands the resulting
 * Note to registered listeners on the main executor, or passes them the error text. createNote
 * resolves the target folder, derives a file name, and refuses targets that already exist or
 * cannot be written. It then builds the initial body from the account's default text, an optional
 * template and extra text. It adds a note_type YAML property for special types, encrypts the body
 * when the account asks for it, and writes it.
 */
package app.notes;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;

import app.crypto.ServiceContainer;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import androidx.documentfile.provider.DocumentFile;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;
import storage.FileItem;
import yaml.utils.YamlUtils;

public final class AddNoteUseCase extends ListenerNotifier<AddNoteUseCase.AddNoteCallback>
{
    public final Context context;
    public final ServiceContainer encryption;

    public AddNoteUseCase(Context context, ServiceContainer encryption) {
        this.context = context;
        this.encryption = encryption;
    }

    /**
     * Appends the account's default extension unless the entry is a folder or the name already
     * ends with it, then sanitizes the result. With extension "md", "Idea" becomes "Idea.md",
     * while "Idea.md" and any FOLDER name keep their form before sanitizing.
     */
    public static String ensureExtension(RepositoryModel account, String noteType, String fileName) {
        return EditorTextUtils.sanitizeFileName(
                !noteType.equals("FOLDER") && !fileName.endsWith("." + account.getDefaultExtension())
                ? fileName + "." + account.getDefaultExtension()
                : fileName);
    }

    /**
     * Fire-and-forget wrapper around createNote: nothing is returned, and openAfterCreate is only
     * passed through to onNoteCreated so listeners decide whether to open the note.
     */
    public final void addNoteAsync(final RepositoryModel account, final String filename, final String defaultText,
        final String fileName, final String prefillTitle, final FileItem noteTemplate, final boolean openAfterCreate,
        final boolean uniqueName, final boolean appendDefaultText, final String noteType) {
        
        Runnable snip = () -> {
            try {
                Note note = createNote(account, filename, defaultText, fileName, prefillTitle, noteTemplate,
                        appendDefaultText, uniqueName, noteType);
                // The success notice is posted to the main executor so listeners run there, while
                // the failure path below goes through notifyListeners instead.
                mainExecutor.execute(() -> {
                    for (AddNoteCallback callback : java.util.Collections.unmodifiableSet(listeners)) {
                        callback.onNoteCreated(note, openAfterCreate);
                    }
                });
            } catch (Exception e) {
                Timber.e(e);
                // Any failure, including the exceptions with localized messages that createNote
                // throws for invalid input, reaches listeners as the exception's toString text.
                notifyListeners(e.toString());
            }
        };
        executor.execute(snip);
    }

    /**
     * Synchronous creation, also callable directly. As used here, filename is the subfolder path,
     * defaultText is the file name and title source, and fileName is extra text appended after the
     * template. Throws with a localized message when the name is empty, the target exists, the
     * folder is not both readable and writable, or the provider returns no document.
     */
    public final Note createNote(RepositoryModel account, String filename, String defaultText, String fileName, 
        String prefillTitle, FileItem noteTemplate, boolean appendDefaultText, boolean uniqueName, String noteType) 
        throws Exception {

        Note note;
        DocumentFile rootDocumentFile;
        
        Timber.d("fileName: %s, subFolder: %s",new Object[]{defaultText, filename});
        
        rootDocumentFile = DocumentFiles.fromTreeUri(context, Uri.parse(account.getUri()));
        
        // An empty filename means the repository root. Otherwise the direct child lookup is tried
        // first, and a path search is the fallback when that child is missing.
        if(!filename.isEmpty())
        {
            DocumentFile subFolderFile = DocumentFiles.getChild(context, rootDocumentFile.getUri(), filename);
            if ((subFolderFile == null) || !subFolderFile.exists()) {
                subFolderFile = DocumentFiles.findDocumentByPath(context, rootDocumentFile.getUri(), filename);
            }
            rootDocumentFile = subFolderFile;
        }

        // Checked after the folder lookup, so an empty name fails whether or not a subfolder was
        // given.
        if (defaultText.isEmpty()) {
            Timber.e("fileName empty");
            throw new Exception(context.getString(R.string.use_case_add_note_error_filename_empty));
        }

        String noteFileName = ensureExtension(account, noteType, defaultText);
        
        Timber.d(".fileName %s", new Object[]{noteFileName});

        boolean fileExists = DocumentFiles.exists(context, rootDocumentFile.getUri(), noteFileName);

        // With uniqueName, an existing name is replaced by one generated from its base name and
        // the default extension. The existence check is repeated so the branch below still rejects
        // a clash if the new name is also taken.
        if (fileExists && uniqueName) {
            String baseName = DocumentFiles.stripExtension(noteFileName);
            noteFileName = DocumentFiles.uniqueFileName(context, rootDocumentFile.getUri(), baseName, account.getDefaultExtension());
            fileExists = DocumentFiles.exists(context, rootDocumentFile.getUri(), noteFileName);
        }

        if (!fileExists) {
            // Both read and write access are required on the target folder before anything is
            // created.
            if (rootDocumentFile.canRead() && rootDocumentFile.canWrite()) {
                String note_type = noteType;
                DocumentFile result;
                if (note_type.equals("FOLDER")) {
                    result = rootDocumentFile.createDirectory(noteFileName);
                } else {
                    // Regular notes are created with a custom MIME type; the name passed already
                    // carries its extension from ensureExtension.
                    result = rootDocumentFile.createFile("custom/zettel.notes", noteFileName);
                }

                if (result == null) {
                    Timber.e("Document File null");
                    throw new Exception(String.format(context.getString(R.string.use_case_add_note_error), noteFileName));
                } else {
                    Timber.i("created new file: %s, note_type:%s", new Object[]{result.getName(), noteType});
                    note = new Note();
                    note.uri = String.valueOf(result.getUri());
                    note.modifiedDate = String.valueOf(result.lastModified());
                    note.origFilename = result.getName();
                    // With an empty subfolder this yields a leading slash, e.g. "" and "Idea.md"
                    // give "/Idea.md".
                    note.relativeFilename = filename + "/" + result.getName();
                    note.subfolder = filename;
                    if (noteType.equals("FOLDER")) {
                        // Folders get their name as title, no date and no written content; the
                        // returned Note is their only record.
                        note.title = noteFileName;
                        note.setNoteType("FOLDER");
                    } else {
                        // Title and date come from the name before the body is built, so they are
                        // already set on the note when it is passed to expandVariables below.
                        note.title = MarkdownUtils.extractNoteTitle(defaultText);
                        note.date = MarkdownUtils.parseNoteId(noteFileName);
                        note.setNoteType("NOTE");
                        boolean prependDefaultText = false;
                        int offsetByCodePoints = 0;
                        String noteTemplateContent;
                        if (noteTemplate != null) {
                            noteTemplateContent = noteTemplate.getContent();
                        } else {
                            noteTemplateContent = "";
                        }
                        int length = noteTemplateContent.length();
                        // a blank template follows appendDefaultText, otherwise it must start with the default text variable
                        while (true) {
                            if (offsetByCodePoints >= length) {
                                prependDefaultText = appendDefaultText;
                                break;
                            }
                            // Code points are read so a supplementary character advances by two
                            // chars. For example, the template "\n\nBody" skips two newlines,
                            // meets "B", and so gets no prefix even with appendDefaultText set.
                            int codepoint = noteTemplateContent.codePointAt(offsetByCodePoints);
                            if (Character.isWhitespace(codepoint)) {
                                offsetByCodePoints += Character.charCount(codepoint);
                                continue;
                            }
                            if (noteTemplateContent.startsWith(VariableExpander.TemplateVariable.DEFAULT_TEXT.regexExact, offsetByCodePoints) && appendDefaultText) {
                                prependDefaultText = true;
                            }
                            break;
                        }
                        // The body is assembled as the optional account default text, then the
                        // template, then the extra text, and only then expanded, so variables in
                        // all three parts are replaced.
                        String defaultTextContent = prependDefaultText ? account.getDefaultText() : "";
                        StringBuilder sb = new StringBuilder(defaultTextContent);
                        sb.append(noteTemplateContent);
                        sb.append(fileName == null ? "" : fileName);
                        defaultTextContent = VariableExpander.expandVariables(sb.toString(), note, true);
                        
                        // check yaml prop
                        String yamlContent = defaultTextContent;
                        String preFillTitleLate = prefillTitle;

                        // Special types add a note_type property only when the content does not
                        // already declare it, and they replace the NOTE type set above.
                        // prefillTitle is applied only in the final branch, so it is ignored for
                        // these types.
                        if (noteType.equals("TASK")) {
                            String yamlVar = yamlContent != null ? yamlContent : "";
                            yamlContent = !YamlUtils.isTask(yamlVar) ? YamlUtils.setYamlVariable(yamlVar, "note_type: task") : yamlVar;
                            note.setNoteType("TASK");
                        } else if (noteType.equals("AUDIO")) {
                            String yamlVar = yamlContent != null ? yamlContent : "";
                            yamlContent = !YamlUtils.matches(RegexPatterns.MarkdownSyntax.YAML_PROP_AUDIO.pattern, yamlVar)
                                    ? YamlUtils.setYamlVariable(yamlVar, "note_type: audio") : yamlVar;
                            note.setNoteType("AUDIO");
                        } else if (noteType.equals("DRAWING")) {
                            String yamlVar = yamlContent != null ? yamlContent : "";
                            yamlContent = !YamlUtils.matches(RegexPatterns.MarkdownSyntax.YAML_PROP_DRAWING.pattern, yamlVar)
                                    ? YamlUtils.setYamlVariable(yamlVar, "note_type: drawing") : yamlVar;
                            note.setNoteType("DRAWING");
                        } else if (noteType.equals("LOG")) {
                            String yamlVar = yamlContent != null ? yamlContent : "";
                            yamlContent = !YamlUtils.matches(RegexPatterns.MarkdownSyntax.YAML_PROP_LOG.pattern, yamlVar)
                                    ? YamlUtils.setYamlVariable(yamlVar, "note_type: log") : yamlVar;
                            note.setNoteType("LOG");
                        } else if (noteType.equals("BOOKMARK")) {
                            String yamlVar = yamlContent != null ? yamlContent : "";
                            yamlContent = !YamlUtils.matches(RegexPatterns.MarkdownSyntax.YAML_PROP_BOOKMARK.pattern, yamlVar)
                                    ? YamlUtils.setYamlVariable(yamlVar, "note_type: bookmark") : yamlVar;
                            note.setNoteType("BOOKMARK");
                        } else if (!preFillTitleLate.isEmpty()) {
                            yamlContent = YamlUtils.setYamlVariable(yamlContent, preFillTitleLate);
                        }

                        // Encryption runs last, on the complete text including front matter, using
                        // the account title. Any other method writes plain text.
                        if (account.getEncryptionMethod().equals("E2E")) {
                            Timber.i("encrypting %s", new Object[]{result.getUri().toString()});
                            yamlContent = encryption.passwordCipher.encryptText(yamlContent, account.getTitle());
                        } else if (account.getEncryptionMethod().equals("PGP")) {
                            Timber.i("encrypting %s", new Object[]{result.getUri().toString()});
                            yamlContent = encryption.pgpKeyring.encrypt(yamlContent, account.getTitle(), "AddNoteUseCase::run");
                        }

                        DocumentFiles.writeToUri(context, result.getUri().toString(), yamlContent);
                    }
                    return note;
                }
            } else {
                throw new Exception(context.getString(R.string.use_case_add_note_write_error));
            }
        } else {
            throw new Exception(context.getString(R.string.use_case_add_note_error_already_exist));
        }
    }


	public interface AddNoteCallback
		extends ListenerNotifier.Listener
	{
		/**
		 * onNoteCreated.
		 *
		 * @param note a {@link Note} object.
		 * @param openAfterCreate a boolean.
		 */
		void onNoteCreated(Note note, boolean openAfterCreate);
	}

}
