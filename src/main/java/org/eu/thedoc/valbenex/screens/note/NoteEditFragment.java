package org.eu.thedoc.valbenex.screens.note;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

import links.LinkTouchHandler;

import app.callbacks.ActionConsumer;
import app.callbacks.AutoPairTextWatcher;
import app.callbacks.FontSizeSliderListener;
import app.callbacks.LineSpacingSliderListener;
import app.callbacks.MultiTaskRunnable;
import app.callbacks.UndoRedoRunnable;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.EditorTextUtils;
import org.eu.thedoc.markdown.plugins.emojis.EmojiDialogFragment;
import app.markdown.spans.MarkdownRenderer;
import app.notes.MarkdownUtils;
import app.span.style.DimmedSpan;
import app.text.undo.UndoManager;
import app.toolbar.ButtonGroupAdapter;
import app.ui.support.NoteGestureHandler;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.LinkAndMenuHandler;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.databases.models.ModelIdentity;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.widgets.CustomTextView;
import org.eu.thedoc.valbenex.widgets.editor.Editor;

import textedit.DeleteCallable;
import timber.log.Timber;
import ui.HostCallbacks;

/**
 * View of the note screen, shared by the editor (NoteFragment) and the read-only viewer
 * (MarkdownViewerFragment). It lays out the file name, the editor, the rendered view with the typed
 * item list and the backlinks, the button toolbar and an overlay, and does the text work of the
 * toolbar buttons on the editor.
 */
public class NoteEditFragment extends ListenerRegistry<Object>
        implements DeleteCallable, CustomTextView.SearchListener, NoteGestureHandler.NoteGestureListener,
        TaskNotesAdapter.TaskActions, AudioAdapter.AudioListener {

    public final View root;
    public final HostCallbacks host;
    public final DialogLauncher dialogLauncher;
    public final MarkdownRenderer rendererProvider;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LinkTouchHandler linkHandler = new LinkTouchHandler();
    public FragmentManager fragmentManager;

    public Editor editor;
    public CustomTextView viewer;
    /**
     * The rendered view again, under the name the gesture handler's pinch zoom reads.
     */
    public CustomTextView customTextView;
    public final AppCompatEditText fileNameInput;
    public final ProgressBar progress;
    public final ScrollView scrollView;
    public final ScrollView viewerContainer;
    public final ScrollView editorContainer;
    public final FrameLayout overlayContainer;
    public final RecyclerView itemsList;
    /**
     * Below a task note's list: asks for a new task (the screen's "Enter Task" dialog).
     */
    public final View addTaskButton;
    public final RecyclerView backlinksList;
    public final RecyclerView buttonsList;
    public final RecyclerView metaKeysList;
    /**
     * The meta keys toolbar (ctrl, alt, shift, arrows, page keys) and the key events it sends to
     * the editor.
     */
    public final app.toolbar.MetaKeyAdapter metaKeyAdapter;
    public final KeySender keySender = new KeySender();
    public android.widget.ListPopupWindow attachMenu;
    public ButtonGroupAdapter buttonsAdapter;
    public BacklinksAdapter backlinksAdapter;
    public NoteAdapter adapter;
    public SearchView searchView;
    public DrawerLayout.DrawerListener drawerListener;
    public final UndoManager undoRedo;
    public final AppPreferences settings;
    public final Navigation navigation = new Navigation();

    public Note currentNote;
    public RepositoryModel repository;

    public boolean editMode;
    public boolean editorHidden = true;
    public boolean editLocked;
    public boolean metaToolbarVisible;
    public boolean hideChecked;
    public boolean fullScreen;
    /**
     * Where the cursor goes when the note is shown: the stored character offset, or -1 for none.
     * An initial selection from the screen's arguments wins over it.
     */
    public int cursorPosition = -1;
    public int[] initialSelection;
    /**
     * The stored scroll position (x, y) of the note; the host's in-memory offsets, when it has
     * some, replace it.
     */
    public int[] scrollPosition;
    public int[] columnOffsets;
    /**
     * The key shortcuts of the editor, as stored.
     */
    public java.util.List<org.eu.thedoc.valbenex.databases.models.KeyModel> keyShortcuts = new ArrayList<>();
    public boolean active;
    public boolean dirty;
    public String searchQuery = "";
    public int viewerSearchIndex = -1;
    public int editorSearchIndex = -1;

    /**
     * The screen showing this view: it receives the hot-word commands typed in the editor, the
     * toolbar buttons the view does not run itself, and the editor's requests to the screen (save,
     * attach, share, ...); a view without a screen ignores those.
     */
    public interface Listener {
        void onHotWordCaptured(String hotword);

        boolean onButtonAction(String name);

        default void setEditMode(boolean editMode) {
        }

        default void saveNote(String origin, boolean loadAfterSave) {
        }

        default void onSearchQueryChanged(String query) {
        }

        default void loadNoteByName(String fileName) {
        }

        default void onCreateNoteFromLink(String requestCode, String text) {
        }

        default void onReplaceContent(String text) {
        }

        default void onInsertImage() {
        }

        default void onCaptureImage() {
        }

        default void onAttachFile(Uri uri) {
        }

        default void onInsertFile(String fileModelType) {
        }

        default void onShowGallery() {
        }

        default void onShowDrafts() {
        }

        default void onOpenEditorToolbar() {
        }

        default void onDownloadImages() {
        }

        default void onShareContent() {
        }

        default void onTextToSpeech(String text) {
        }

        default void setFullScreen(boolean fullScreen) {
        }

        default void onPageKey(int state) {
        }

        default void onEditAlarm(String prefix, int[] indexes) {
        }

        default void onWordCountChanged(int wordCount) {
        }

        default void onHistoryCleared() {
        }

        default void onColorPickerDismissed() {
        }

        default void onItemLongClick(int position, Object item) {
        }

        default void onPlayAudio(org.eu.thedoc.valbenex.databases.models.ImportSourceModel audio, boolean playing) {
        }

        default void onDeleteAudio(org.eu.thedoc.valbenex.databases.models.ImportSourceModel audio) {
        }

        default void onOpenAudio(org.eu.thedoc.valbenex.databases.models.ImportSourceModel audio) {
        }

        default void onOpenImage(org.eu.thedoc.valbenex.databases.models.FileModel image) {
        }
    }

    /**
     * Notes opened from this screen, in the order they were visited.
     */
    public static final class Navigation {
        public final HashSet<String> history = new HashSet<>();
    }

    public NoteEditFragment(LayoutInflater inflater, ViewGroup container, HostCallbacks host,
                            DialogLauncher dialogLauncher, MarkdownRenderer rendererProvider) {
        this.host = host;
        this.dialogLauncher = dialogLauncher;
        this.rendererProvider = rendererProvider;
        root = inflater.inflate(R.layout.fragment_note, container, false);
        fileNameInput = root.findViewById(R.id.fragment_note_file_name);
        progress = root.findViewById(R.id.fragment_note_progress);
        editorContainer = root.findViewById(R.id.fragment_note_editor_container);
        viewerContainer = root.findViewById(R.id.fragment_note_viewer_container);
        overlayContainer = root.findViewById(R.id.fragment_note_overlay);
        itemsList = root.findViewById(R.id.fragment_note_items);
        addTaskButton = root.findViewById(R.id.fragment_note_add_task);
        addTaskButton.setOnClickListener(v -> forEachListener(listener -> listener.onInsertFile("TASK")));
        backlinksList = root.findViewById(R.id.fragment_note_backlinks);
        buttonsList = root.findViewById(R.id.fragment_note_buttons);
        metaKeysList = root.findViewById(R.id.fragment_note_meta_keys);
        scrollView = editorContainer;
        editor = root.findViewById(R.id.fragment_note_editor);
        viewer = root.findViewById(R.id.fragment_note_viewer);
        customTextView = viewer;

        editor.setParent(editorContainer);
        editor.setListener(this);
        editor.setGestureListener(this);
        editor.setOnKeyListener((v, keyCode, event) -> event.getAction() == android.view.KeyEvent.ACTION_DOWN
                && runKeyShortcut(keyCode, event.getMetaState()));
        viewer.setParent(viewerContainer);
        viewer.setListener(this);
        viewer.setGestureListener(this);
        // Links in the rendered note go to the renderer's text action listener; a long press is
        // offered to the interceptor first.
        linkHandler.host = rendererProvider;
        linkHandler.interceptor = new LinkAndMenuHandler(rendererProvider);
        viewer.setMovementMethod(linkHandler);
        undoRedo = new UndoManager(editor);
        // Marks edits as unsaved and turns two-character hot words into commands.
        settings = new AppPreferences(root.getContext(), "_settings");
        // the font size and line spacing last chosen on the text settings sliders
        int fontSize = settings.getInt(0, getString(R.string.prefs_editor_font_size_key));
        if (fontSize > 0) {
            editor.setTextSize(fontSize);
        }
        editor.setLineSpacing(settings.getInt(0, getString(R.string.prefs_line_spacing_key)) * 2f, 1f);
        new org.eu.thedoc.fonts.utils.FontPrefs(root.getContext()).applyFont("editor-key", editor); // the display settings' fonts
        new org.eu.thedoc.fonts.utils.FontPrefs(root.getContext()).applyFont("viewer-key", viewer);
        editor.setSecondaryWatcher(new AutoPairTextWatcher(editor,
                settings.getBoolean(R.string.prefs_note_editor_text_shortcuts_key, true),
                settings.getTextShortcuts(), this));

        Context context = root.getContext();
        itemsList.setLayoutManager(new LinearLayoutManager(context));
        backlinksList.setLayoutManager(new LinearLayoutManager(context));
        buttonsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        buttonsAdapter = new ButtonGroupAdapter(this);
        // Typing in the search field searches the note; the screen shows the search arrows.
        searchView = root.findViewById(R.id.fragment_note_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                forEachListener(listener -> listener.onSearchQueryChanged(query));
                return true;
            }
        });
        backlinksAdapter = new BacklinksAdapter(this);
        backlinksList.setAdapter(backlinksAdapter);
        buttonsList.setAdapter(buttonsAdapter);
        metaKeysList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        metaKeyAdapter = new app.toolbar.MetaKeyAdapter(this);
        metaKeysList.setAdapter(metaKeyAdapter);
    }

    public Context getContext() {
        return root.getContext();
    }

    public String getString(int id) {
        return root.getContext().getString(id);
    }

    /* ---- note and content ---- */

    public void bindNote(Note note) {
        setNote(note);
    }

    public void setNote(Note note) {
        this.currentNote = note;
        // A typed note lists its items in view mode: tasks, audio recordings or drawings.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        switch (note.getNoteType()) {
            case "TASK" -> adapter = new TaskNotesAdapter(inflater, rendererProvider != null
                    ? rendererProvider.obtainRenderer(true) : null, false, this);
            case "AUDIO" -> adapter = new AudioAdapter(AudioAdapter.diffCallback, inflater, getContext(), this);
            case "DRAWING" -> adapter = new DrawingAdapter(DrawingAdapter.diffCallback, inflater, getContext(), this);
            default -> adapter = null;
        }
        itemsList.setAdapter(adapter);
        itemsList.setVisibility(adapter != null ? View.VISIBLE : View.GONE);
        addTaskButton.setVisibility(adapter instanceof TaskNotesAdapter ? View.VISIBLE : View.GONE);
        loadItems();
    }

    /**
     * Shows the bound note read-only (standalone viewer).
     */
    public void load() {
        refreshViews();
        setEditMode(false);
    }

    /**
     * Puts the bound note's name and text into the views; the text then counts as saved.
     */
    public void refreshViews() {
        if (currentNote == null) {
            return;
        }
        fileNameInput.setText(currentNote.origFilename);
        String content = currentNote.content != null ? currentNote.content : "";
        if (!content.equals(getContent())) {
            editor.setText(content);
        }
        render();
        restorePosition();
        setDirty("refreshViews", false);
    }

    /**
     * Puts the cursor and the scroll position back where they were when the note was left.
     */
    public void restorePosition() {
        int length = editor.length();
        if (initialSelection != null) {
            editor.setSelection(Math.min(initialSelection[0], length), Math.min(initialSelection[1], length));
            initialSelection = null;
        } else if (cursorPosition >= 0) {
            editor.setSelection(Math.min(cursorPosition, length));
        }
        int[] scroll = columnOffsets != null ? columnOffsets : scrollPosition;
        if (scroll != null && scroll.length >= 2) {
            ScrollView target = editMode ? editorContainer : viewerContainer;
            target.post(() -> target.scrollTo(scroll[0], scroll[1]));
        }
    }

    public void setTitle(String title) {
        host.setTitle(title);
    }

    public String getContent() {
        Editable text = editor != null ? editor.getText() : null;
        return text != null ? text.toString() : "";
    }

    public void setContent(String content) {
        editor.setText(content);
        setDirty("setContent", true);
        render();
    }

    public String getFileName() {
        return fileNameInput.getText() != null ? fileNameInput.getText().toString().trim() : "";
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(String reason, boolean dirty) {
        Timber.d("setDirty %s: %s", reason, dirty);
        this.dirty = dirty;
    }

    /**
     * Called by the editor's watcher after every change of the text.
     */
    public void onTextEdited(String reason, boolean dirty) {
        setDirty(reason, dirty);
    }

    /**
     * A hot word was typed: the screen runs its command.
     */
    public void runCommand(String command) {
        for (Object listener : listeners) {
            if (listener instanceof Listener) {
                ((Listener) listener).onHotWordCaptured(command);
            }
        }
    }

    private void forEachListener(java.util.function.Consumer<Listener> action) {
        for (Object listener : listeners) {
            if (listener instanceof Listener) {
                action.accept((Listener) listener);
            }
        }
    }

    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Edit mode shows the editor and the button toolbar; view mode renders the text and fills the
     * item list of a typed note.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        editorHidden = !editMode;
        editorContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
        viewerContainer.setVisibility(editMode ? View.GONE : View.VISIBLE);
        buttonsList.setVisibility(editMode ? View.VISIBLE : View.GONE);
        metaKeysList.setVisibility(editMode && metaToolbarVisible ? View.VISIBLE : View.GONE);
        if (!editMode) {
            render();
            loadItems();
        }
    }

    public final void render() {
        String content = getContent();
        if (rendererProvider != null) {
            rendererProvider.obtainRenderer(true).setMarkdown(viewer, content);
            // search matches are highlighted in the theme's colours
            viewer.setHighlightColor(rendererProvider.model.getHighlight());
            viewer.setHighlightColorForeground(rendererProvider.model.getHighlightForeground());
        } else {
            viewer.setText(content);
        }
    }

    /* ---- editing ---- */

    public void insertText(String text) {
        editor.insertAtSelection(text);
    }

    public void wrapSelection(String start, String end) {
        editor.wrapSelection(start, end);
    }

    public void replaceSelection(String text) {
        int[] range = EditorTextUtils.selectionRange(editor);
        editor.replaceRange(text, range);
    }

    public String getSelectedLine() {
        int[] lines = EditorTextUtils.selectedLines(editor);
        return editor.textInRange(lines);
    }

    /**
     * Sets the heading level of the current line: level 1 to 6 puts that many '#' before the
     * text, 0 removes the heading marks.
     */
    public void setHeading(int level) {
        int[] lines = EditorTextUtils.selectedLines(editor);
        String line = editor.textInRange(lines).replaceFirst("^#{1,6}\\s*", "");
        String heading = level > 0 ? "#".repeat(level) + " " + line : line;
        editor.replaceRange(heading, lines);
        editor.setSelection(lines[0] + heading.length());
    }

    public void undo() {
        new UndoRedoRunnable(undoRedo, 0).run();
    }

    public void redo() {
        new MultiTaskRunnable(undoRedo, 0).run();
    }

    @Override
    public boolean acceptsText(CharSequence chars) {
        return !editLocked;
    }

    /* ---- toolbar ---- */

    /**
     * Markup buttons wrap the selection in their opening and closing marks; catalog buttons run
     * their action on the editor; every other button goes to the screen by its title.
     */
    public void onToolbarButtonClick(View view, ButtonModel item) {
        if ("style-start-end-action".equals(item.type)) {
            wrapSelection(item.subtitle, item.hint);
            return;
        }
        if ("type-custom".equals(item.type) && item.extra != null && runButtonAction(item.extra)) {
            return;
        }
        for (Object listener : listeners) {
            if (listener instanceof Listener) {
                ((Listener) listener).onButtonAction(item.title);
            }
        }
    }

    public boolean onToolbarButtonLongClick(View view, ButtonModel item) {
        if ("task-check".equals(item.extra)) {
            // the other task marks; TaskCheckMenuListener writes the chosen one on the line
            android.widget.PopupMenu menu = new android.widget.PopupMenu(getContext(), view);
            menu.getMenu().add(getString(R.string.note_fragment_editor_button_task_check_custom_cancelled));
            menu.getMenu().add(getString(R.string.note_fragment_editor_button_task_check_custom_important));
            menu.getMenu().add(getString(R.string.note_fragment_editor_button_task_check_custom_more_info));
            menu.getMenu().add(getString(R.string.note_fragment_editor_button_task_check_custom_scheduled));
            menu.setOnMenuItemClickListener(new app.callbacks.TaskCheckMenuListener(this));
            menu.show();
            return true;
        }
        if ("citations".equals(item.extra)) {
            // the note's citations formatted and its bibliography appended; the screen takes the text (onTextReady)
            ((app.services.BaseActivity) getContext()).getComponent().getUseCases().bibliographyFormatter
                    .generateBibliography(getContext(), repository.getTitle(), getContent());
            return true;
        }
        return false;
    }

    /**
     * Runs a catalog action (ButtonCatalog) that works on the editor alone.
     *
     * @return false for actions the screen handles
     */
    public boolean runButtonAction(String action) {
        Editable text = editor.getText();
        int[] lines = EditorTextUtils.selectedLines(editor);
        switch (action) {
            case "insert-attachment" -> {
                // the kinds of attachment; InsertMenuItemListener starts the chosen one
                attachMenu = new android.widget.ListPopupWindow(getContext());
                attachMenu.setAnchorView(buttonsList);
                attachMenu.setAdapter(new android.widget.ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                        new String[]{"Image (Camera)", "Select File From Gallery", "Select File From Storage", "Link",
                                "Audio (Record)", "Drawing (Doodle)"}));
                attachMenu.setOnItemClickListener(new app.callbacks.InsertMenuItemListener(this));
                attachMenu.show();
            }
            case "insert-note" -> showNoteList("", "action-note-link");
            case "insert-table" -> showTableOverlay();
            case "insert-heading" -> {
                // the heading levels; HeadingItemClickListener sets the chosen one on the line
                attachMenu = new android.widget.ListPopupWindow(getContext());
                attachMenu.setAnchorView(buttonsList);
                attachMenu.setAdapter(new android.widget.ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                        new String[]{"Remove Heading", "# Heading level 1", "## Heading level 2", "### Heading level 3",
                                "#### Heading level 4", "##### Heading level 5", "###### Heading level 6"}));
                attachMenu.setOnItemClickListener(new app.callbacks.HeadingItemClickListener(this));
                attachMenu.show();
            }
            case "insert-authors" -> forEachListener(new app.callbacks.AuthorShortcutConsumer());
            case "insert-tag" -> runCommand("shortcut-tag");
            case "insert-draft" -> runCommand("shortcut-draft-note");
            // the text snippets: list, add, edit, delete, import, export, reset
            case "text-snippets" -> new app.notes.ui.ButtonClickListener(this, 1).onClick(buttonsList);
            case "text-to-speech" -> forEachListener(listener -> listener.onTextToSpeech(getContent()));
            case "toggle-fullscreen" -> {
                fullScreen = !fullScreen;
                forEachListener(listener -> listener.setFullScreen(fullScreen));
            }
            case "undo" -> undo();
            case "redo" -> redo();
            case "indent-right" -> replaceLines(lines, editor.lineStartPattern, editor.indentString);
            case "indent-left" -> replaceLines(lines, editor.indentPattern, "");
            case "cut" -> editor.onTextContextMenuItem(android.R.id.cut);
            case "copy" -> editor.onTextContextMenuItem(android.R.id.copy);
            case "paste" -> editor.onTextContextMenuItem(android.R.id.paste);
            case "para-select" -> editor.setSelection(lines[0], lines[1]);
            case "para-delete" -> editor.replaceRange("", new int[]{lines[0], Math.min(lines[1] + 1, text.length())});
            case "move-line-up" -> editor.moveByWord(true);
            case "move-line-down" -> editor.moveByWord(false);
            case "scroll-prev-line" -> editor.moveByChar(false);
            case "scroll-next-line" -> editor.moveByChar(true);
            case "scroll-to-top" -> scrollView.post(new app.callbacks.FullScrollRunnable(this, true));
            case "scroll-to-end" -> scrollView.post(new app.callbacks.FullScrollRunnable(this, false));
            case "task-check" -> editor.setCheckboxCurrentLine(
                    editor.textInRange(lines).matches("(?s)\\s*[-*+] \\[ \\].*") ? "x" : " ");
            case "task-uncheck" -> {
                // Checks every task while one is open, else unchecks them all.
                String content = text.toString();
                boolean anyOpen = Pattern.compile("(?m)^(\\s*[-*+] )\\[ \\]").matcher(content).find();
                String toggled = anyOpen
                        ? content.replaceAll("(?m)^(\\s*[-*+] )\\[ \\]", "$1[x]")
                        : content.replaceAll("(?m)^(\\s*[-*+] )\\[[xX]\\]", "$1[ ]");
                editor.replaceRange(toggled, new int[]{0, text.length()});
            }
            case "toggle-ordered-list" -> toggleLinePrefix(lines, "^\\d+\\. ", "1. ");
            case "toggle-unordered-list" -> toggleLinePrefix(lines, "^[-*+] (?!\\[)", "- ");
            case "toggle-blockquote" -> toggleLinePrefix(lines, "^> ?", "> ");
            case "lock" -> editLocked = !editLocked;
            case "text-wrap" -> editor.setHorizontallyScrolling(!editor.getHorizontallyScrolling());
            case "toggle-meta-keys-toolbar" -> toggleToolbar();
            case "go-to-line" -> DialogLauncher.showEditorDialog(fragmentManager, "Go to line", "", true, false, false,
                    android.text.InputType.TYPE_CLASS_NUMBER, "request-code-go-to-line");
            case "insert-color" -> DialogLauncher.showColorPickerDialog(fragmentManager, editor.getId(), "", "editor-button-insert-color");
            case "insert-icon" -> DialogLauncher.showIconDialog(fragmentManager, "editor-button-insert-icon");
            // the picker hands the chosen emoji to the note screen (onEmojiClick)
            case "emojis" -> AndroidUtils.showDialogFragment(fragmentManager, new EmojiDialogFragment(), "emoji-dialog");
            case "history" -> {
                org.eu.thedoc.valbenex.common.dialog.history.HistoryDialogFragment history = new org.eu.thedoc.valbenex.common.dialog.history.HistoryDialogFragment();
                android.os.Bundle args = new android.os.Bundle();
                args.putString("args-repo-model", new com.google.gson.Gson().toJson(repository));
                args.putString("args-note-model", new com.google.gson.Gson().toJson(currentNote));
                args.putString("args-content", getContent());
                history.setArguments(args);
                app.markdown.editor.AndroidUtils.showDialogFragment(fragmentManager, history, "history-dialog");
            }
            case "clean-sync-tags" -> {
                // keep the new or the old side of the sync conflict marks
                android.widget.PopupMenu menu = new android.widget.PopupMenu(getContext(), buttonsList);
                menu.getMenu().add(getString(R.string.note_fragment_editor_button_clean_sync_tags_keep_new_changes));
                menu.getMenu().add(getString(R.string.note_fragment_editor_button_clean_sync_tags_keep_old_changes));
                menu.setOnMenuItemClickListener(new app.callbacks.CleanSyncTagsMenuListener(this));
                menu.show();
            }
            case "citations" -> {
                // the repository's BibTeX entries; the chosen key goes to the screen (onCitationSelected)
                org.eu.thedoc.bibtex.screens.dialogs.CitationsDialogFragment citations = new org.eu.thedoc.bibtex.screens.dialogs.CitationsDialogFragment();
                android.os.Bundle args = new android.os.Bundle();
                args.putString("args-repository", repository.getTitle());
                args.putString("args-criteria", "");
                citations.setArguments(args);
                AndroidUtils.showDialogFragment(fragmentManager, citations, "citations-dialog");
            }
            case "settings" -> forEachListener(Listener::onOpenEditorToolbar);
            case "download-images-locally" -> forEachListener(Listener::onDownloadImages);
            // back to the scroll position stored for the note when it was last left
            case "scroll-last" -> scrollView.post(new app.callbacks.ScrollRunnable(this, 0));
            // the markdown (style) buttons: list, edit, delete, import, export
            case "markdown-buttons" -> AndroidUtils.showDialogFragment(fragmentManager,
                    new org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment(), "markdown-buttons-dialog");
            // a new note from the selected text (the screen's onCreateNote, request code 1)
            case "extract-note" -> forEachListener(listener -> listener.onCreateNoteFromLink("extract-note", ""));
            case "toggle-keyboard" -> ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(0, 0);
            case "coffee" -> {
                if (root.getContext() instanceof android.app.Activity) {
                    android.view.Window window = ((android.app.Activity) root.getContext()).getWindow();
                    if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
            case "toggle-focus-mode" -> {
                // dims the text but the sentence at the cursor (ActionConsumer, TextRunnable)
                boolean focus = editor.sentenceListener == null;
                editor.sentenceListener = focus ? new ActionConsumer(editor, 2) : null;
                for (DimmedSpan span : text.getSpans(0, text.length(), DimmedSpan.class)) {
                    text.removeSpan(span);
                }
                if (focus) {
                    text.setSpan(new DimmedSpan(), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    editor.sentenceListener.accept(text);
                }
            }
            case "text-settings" -> showTextSettings();
            case "rotate-screen" -> ((android.app.Activity) getContext()).setRequestedOrientation(
                    getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            default -> {
                return false;
            }
        }
        return true;
    }

    private void replaceLines(int[] lines, Pattern pattern, String replacement) {
        String block = editor.textInRange(lines);
        String replaced = pattern.matcher(block).replaceAll(replacement);
        editor.replaceRange(replaced, lines);
        editor.setSelection(lines[0], lines[0] + replaced.length());
    }

    /**
     * Removes the prefix from the selected lines when the first one has it, else adds it to each.
     */
    private void toggleLinePrefix(int[] lines, String prefixRegex, String prefix) {
        String block = editor.textInRange(lines);
        Pattern pattern = Pattern.compile(prefixRegex.replace("^", "(?m)^"));
        boolean has = Pattern.compile(prefixRegex).matcher(block).lookingAt();
        replaceLines(lines, has ? pattern : editor.lineStartPattern, has ? "" : prefix);
    }

    /* ---- search ---- */

    public void setSearchQuery(String query) {
        searchQuery = query != null ? query : "";
        viewerSearchIndex = -1;
        editorSearchIndex = -1;
        if (editMode) {
            searchInEditor(searchQuery, editorSearchIndex, false);
        } else {
            viewer.search(searchQuery, viewerSearchIndex, true, false);
        }
    }

    /**
     * Selects the next (or previous) match of the query after (or before) index, wrapping around
     * once; the match offset, or -1, is kept in editorSearchIndex.
     */
    public void searchInEditor(String query, int index, boolean backwards) {
        if (EditorTextUtils.isBlank(query)) {
            editorSearchIndex = -1;
            return;
        }
        String text = getContent().toLowerCase(Locale.ROOT);
        String goal = query.toLowerCase(Locale.ROOT);
        int found = backwards ? text.lastIndexOf(goal, index - 1) : text.indexOf(goal, index + 1);
        if (found == -1) {
            found = backwards ? text.lastIndexOf(goal) : text.indexOf(goal);
        }
        editorSearchIndex = found;
        if (found >= 0) {
            editor.requestFocus();
            editor.setSelection(found, found + goal.length());
        }
    }

    @Override
    public void onSearchResult(int index) {
        viewerSearchIndex = index;
    }

    /* ---- lists, overlays, dialogs ---- */

    /**
     * Fills the item list of a typed note from its text: a task note lists its tasks, without the
     * checked ones while those are hidden.
     */
    public void loadItems() {
        loadItems(null);
    }

    /**
     * As {@link #loadItems()}; a task list runs onLoaded once the adapter shows the new rows.
     */
    public void loadItems(Runnable onLoaded) {
        if (adapter == null) {
            return;
        }
        itemsList.setAdapter(adapter);
        itemsList.setVisibility(View.VISIBLE);
        if (adapter instanceof TaskNotesAdapter) {
            ArrayList<ModelIdentity> tasks = MarkdownUtils.parseTasks(getContent());
            if (hideChecked) {
                tasks.removeIf(task -> task.selected);
            }
            adapter.submitList(tasks, onLoaded);
        } else if (adapter instanceof AudioAdapter && currentNote != null && repository != null) {
            adapter.submitList(MarkdownUtils.parseAudioAttachments(repository.getUri(), currentNote.uri,
                    currentNote.subfolder, getContent()));
        } else if (adapter instanceof DrawingAdapter && currentNote != null && repository != null) {
            adapter.submitList(MarkdownUtils.parseImageAttachments(getContext(), repository.getUri(),
                    currentNote.uri, getContent()));
        }
    }

    /* ---- item list events (typed notes) ---- */

    /**
     * A row's edit button: the task is renamed.
     */
    @Override
    public void onItemUpdated(int position, Object item) {
        if (item instanceof ModelIdentity) {
            onTaskEdit((ModelIdentity) item);
        }
    }

    /**
     * A task's line is removed from the text; audio and drawings go to the screen, which deletes
     * the file.
     */
    @Override
    public void onItemDelete(Object item, String requestType) {
        if (item instanceof ModelIdentity) {
            ModelIdentity task = (ModelIdentity) item;
            Editable text = editor.getText();
            int start = EditorTextUtils.getLineNumber(text, task.colorId);
            int end = Math.min(EditorTextUtils.lineEnd(start, text) + 1, text.length());
            editor.applyEdit(() -> text.delete(start, end));
            loadItems();
            forEachListener(listener -> listener.saveNote("task-deleted", false));
        } else if (item instanceof org.eu.thedoc.valbenex.databases.models.ImportSourceModel) {
            forEachListener(listener -> listener.onDeleteAudio((org.eu.thedoc.valbenex.databases.models.ImportSourceModel) item));
        }
    }

    /**
     * A task was checked or unchecked: its line in the text gets the new mark and the note is
     * saved. Audio and drawings go to the screen, which opens them.
     */
    @Override
    public void onItemShare(Object item, String requestType) {
        if (item instanceof ModelIdentity) {
            ModelIdentity task = (ModelIdentity) item;
            Editable text = editor.getText();
            int start = EditorTextUtils.getLineNumber(text, task.colorId);
            int end = EditorTextUtils.lineEnd(start, text);
            String line = text.subSequence(start, end).toString();
            String marked = task.selected ? line.replaceFirst("\\[ \\]", "[x]") : line.replaceFirst("\\[[xX]\\]", "[ ]");
            editor.applyEdit(() -> text.replace(start, end, marked));
            forEachListener(listener -> listener.saveNote("task-toggled", false));
        } else if (item instanceof org.eu.thedoc.valbenex.databases.models.ImportSourceModel) {
            forEachListener(listener -> listener.onOpenAudio((org.eu.thedoc.valbenex.databases.models.ImportSourceModel) item));
        } else if (item instanceof org.eu.thedoc.valbenex.databases.models.FileModel) {
            forEachListener(listener -> listener.onOpenImage((org.eu.thedoc.valbenex.databases.models.FileModel) item));
        }
    }

    /**
     * A task dragged to another place: its line moves before (or after) the target task's line.
     */
    @Override
    public void onItemMoved(int currentPosition, int targetPosition, String requestType) {
        if (!(adapter instanceof TaskNotesAdapter) || currentPosition == targetPosition) {
            return;
        }
        ModelIdentity moved = (ModelIdentity) adapter.getCurrentList().get(currentPosition);
        ModelIdentity target = (ModelIdentity) adapter.getCurrentList().get(targetPosition);
        java.util.List<String> lines = new ArrayList<>(java.util.Arrays.asList(getContent().split("\n", -1)));
        String line = lines.remove(moved.colorId);
        lines.add(target.colorId, line);
        String content = String.join("\n", lines);
        editor.applyEdit(() -> editor.getText().replace(0, editor.getText().length(), content));
        loadItems();
        forEachListener(listener -> listener.saveNote("task-moved", false));
    }

    /**
     * The audio list's delete button: once confirmed, the audio's link leaves the text and its
     * file is deleted. The task list's delete button removes the task's line.
     */
    @Override
    public void onItemPlay(String requestType, int position, Object item) {
        if (item instanceof org.eu.thedoc.valbenex.databases.models.ImportSourceModel) {
            org.eu.thedoc.valbenex.databases.models.ImportSourceModel audio = (org.eu.thedoc.valbenex.databases.models.ImportSourceModel) item;
            DialogLauncher.showAlertDialog(getContext(), getString(R.string.dialog_title_confirm),
                    String.format(getString(R.string.dialog_delete_confirm_message), audio.path),
                    getString(R.string.dialog_btn_yes), getString(R.string.dialog_btn_no),
                    new app.callbacks.LinkRemovalConfirmation(this, audio, position));
        } else if (item instanceof ModelIdentity) {
            onItemDelete(item, requestType);
        }
    }

    @Override
    public void onAudioStateChanged(org.eu.thedoc.valbenex.databases.models.ImportSourceModel audio, boolean enabled) {
        forEachListener(listener -> listener.onPlayAudio(audio, enabled));
    }

    /**
     * No reminder database is chosen, so tasks show no alarm button.
     */
    @Override
    public ButtonModel getSelectedDatabase() {
        return null;
    }

    @Override
    public void onTaskEdit(ModelIdentity taskItem) {
        int position = adapter.getCurrentList().indexOf(taskItem);
        forEachListener(listener -> listener.onItemLongClick(position, taskItem));
    }

    @Override
    public void refreshList(boolean refresh) {
        loadItems();
    }

    public void filterTasks(boolean hideChecked) {
        this.hideChecked = hideChecked;
        if (adapter instanceof TaskNotesAdapter) {
            ((TaskNotesAdapter) adapter).hideChecked = hideChecked;
        }
        loadItems();
    }

    public void toggleToolbar() {
        metaToolbarVisible = !metaToolbarVisible;
        metaKeysList.setVisibility(metaToolbarVisible && editMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends key presses to the editor with the modifiers chosen on the meta keys toolbar, which
     * are released after one key. Page up and page down (92, 93) scroll the screen instead.
     */
    public final class KeySender {
        public void sendKey(int keyCode) {
            send(keyCode, metaKeyAdapter.modifierState);
        }

        public void sendShiftedKey(int keyCode) {
            send(keyCode, metaKeyAdapter.modifierState | android.view.KeyEvent.META_SHIFT_ON);
        }

        private void send(int keyCode, int metaState) {
            if (keyCode == android.view.KeyEvent.KEYCODE_PAGE_UP || keyCode == android.view.KeyEvent.KEYCODE_PAGE_DOWN) {
                forEachListener(listener -> listener.onPageKey(keyCode));
            } else {
                long now = android.os.SystemClock.uptimeMillis();
                editor.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, keyCode, 0, metaState));
                editor.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_UP, keyCode, 0, metaState));
            }
            // the modifiers hold for one key only
            metaKeyAdapter.metaKeyCodes.forEach(new app.toolbar.MetaKeyResetConsumer(metaKeyAdapter));
            metaKeyAdapter.metaKeyCodes.clear();
            metaKeyAdapter.modifierState = 0;
        }
    }

    public void clearOverlay() {
        overlayContainer.removeAllViews();
        overlayContainer.setVisibility(View.GONE);
    }

    /**
     * Asks for the number of columns and rows (last choice preselected) and inserts an empty
     * markdown table at the selection.
     */
    public void showTableOverlay() {
        View table = LayoutInflater.from(getContext()).inflate(R.layout.overlay_insert_table, overlayContainer, false);
        NumberPicker columns = table.findViewById(R.id.overlay_insert_table_columns);
        NumberPicker rows = table.findViewById(R.id.overlay_insert_table_rows);
        columns.setMinValue(1);
        columns.setMaxValue(10);
        columns.setValue(settings.getInt(3, getString(R.string.prefs_view_table_column_default)));
        rows.setMinValue(1);
        rows.setMaxValue(20);
        rows.setValue(settings.getInt(2, getString(R.string.prefs_view_table_row_default)));
        table.findViewById(R.id.overlay_insert_table_insert).setOnClickListener(
                new app.callbacks.TableInsertClickListener(this, columns, rows));
        overlayContainer.removeAllViews();
        overlayContainer.addView(table);
        overlayContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The editor's font size and line spacing sliders, set to the stored values.
     */
    public void showTextSettings() {
        View panel = LayoutInflater.from(getContext()).inflate(R.layout.overlay_text_settings, overlayContainer, false);
        Slider fontSize = panel.findViewById(R.id.overlay_text_settings_font_size);
        fontSize.setValue(settings.getInt(Math.round(editor.getTextSize() / getContext().getResources().getDisplayMetrics().scaledDensity),
                getString(R.string.prefs_editor_font_size_key)));
        fontSize.addOnChangeListener(new FontSizeSliderListener(this));
        Slider lineSpacing = panel.findViewById(R.id.overlay_text_settings_line_spacing);
        lineSpacing.setValue(settings.getInt(0, getString(R.string.prefs_line_spacing_key)));
        lineSpacing.addOnChangeListener(new LineSpacingSliderListener(this));
        overlayContainer.removeAllViews();
        overlayContainer.addView(panel);
        overlayContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the cursor at the end of the selection and closes the overlay.
     */
    public void clearSelection() {
        editor.setSelection(editor.getSelectionEnd());
        clearOverlay();
    }

    public void closeEmojiPicker() {
        clearOverlay();
    }

    /**
     * Lists the repository's notes filtered by the query; the chosen note goes to the action.
     */
    public void showNoteList(String query, String action) {
        if (fragmentManager != null && repository != null) {
            DialogLauncher.showNoteLinksDialog(fragmentManager, repository.getTitle(), query, true, action);
        }
    }

    /**
     * A stored key shortcut (key code with Ctrl, Alt and Shift) runs its button on the screen.
     */
    public boolean runKeyShortcut(int keyCode, int metaState) {
        int modifiers = metaState & (android.view.KeyEvent.META_CTRL_ON | android.view.KeyEvent.META_ALT_ON
                | android.view.KeyEvent.META_SHIFT_ON);
        return keyShortcuts.stream().filter(new app.callbacks.NoteIdPredicate(keyCode, modifiers))
                .peek(new app.callbacks.MatchLogger()).anyMatch(new app.callbacks.ModelMatchPredicate(this));
    }

    public void dismissMenu() {
        if (attachMenu != null) {
            attachMenu.dismiss();
        }
    }

    /**
     * The note's info dialog; its menu shares, renames or deletes the note through the screen.
     */
    public void showNoteInfo() {
        if (fragmentManager != null && currentNote != null) {
            org.eu.thedoc.valbenex.common.dialog.NoteInfoDialogFragment dialog = new org.eu.thedoc.valbenex.common.dialog.NoteInfoDialogFragment();
            android.os.Bundle args = new android.os.Bundle();
            args.putString("args-note-model", new com.google.gson.Gson().toJson(currentNote));
            dialog.setArguments(args);
            app.markdown.editor.AndroidUtils.showDialogFragment(fragmentManager, dialog, "note-info-dialog");
        }
    }

    public boolean onGesture(String gesture, String source) {
        Timber.d("onGesture %s %s", gesture, source);
        return false;
    }

    /**
     * The notes that link to the shown note, one row each (their document URI); a tap opens the
     * note by its file name.
     */
    public static final class BacklinksAdapter extends ListAdapter<String, RecyclerView.ViewHolder> {
        public final NoteEditFragment view;

        public BacklinksAdapter(NoteEditFragment view) {
            super(new androidx.recyclerview.widget.DiffUtil.ItemCallback<String>() {
                @Override
                public boolean areItemsTheSame(String oldItem, String newItem) {
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areContentsTheSame(String oldItem, String newItem) {
                    return oldItem.equals(newItem);
                }
            });
            this.view = view;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String name = android.net.Uri.decode(String.valueOf(getItem(position)));
            name = name.substring(name.lastIndexOf('/') + 1);
            ((android.widget.TextView) holder.itemView).setText(name);
            String fileName = name;
            holder.itemView.setOnClickListener(v -> view.forEachListener(listener -> listener.loadNoteByName(fileName)));
        }
    }
}
