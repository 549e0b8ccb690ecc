package org.eu.thedoc.valbenex.screens.note;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Locale;

import links.LinkTouchHandler;

import app.callbacks.MultiTaskRunnable;
import app.callbacks.UndoRedoRunnable;
import app.markdown.editor.EditorTextUtils;
import app.markdown.spans.MarkdownRenderer;
import app.text.undo.UndoManager;
import app.toolbar.ButtonGroupAdapter;
import app.ui.support.NoteGestureHandler;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.LinkAndMenuHandler;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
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
        implements DeleteCallable, CustomTextView.SearchListener, NoteGestureHandler.NoteGestureListener {

    public final View root;
    public final HostCallbacks host;
    public final DialogLauncher dialogLauncher;
    public final MarkdownRenderer rendererProvider;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LinkTouchHandler linkHandler = new LinkTouchHandler();
    public FragmentManager fragmentManager;

    public Editor editor;
    public CustomTextView viewer;
    public final AppCompatEditText fileNameInput;
    public final ProgressBar progress;
    public final ScrollView scrollView;
    public final ScrollView viewerContainer;
    public final ScrollView editorContainer;
    public final FrameLayout overlayContainer;
    public final RecyclerView itemsList;
    public final RecyclerView backlinksList;
    public final RecyclerView buttonsList;
    public ButtonGroupAdapter buttonsAdapter;
    public RecyclerView.Adapter<?> backlinksAdapter;
    public NoteAdapter adapter;
    public SearchView searchView;
    public DrawerLayout.DrawerListener drawerListener;
    public final UndoManager undoRedo;
    public final Navigation navigation = new Navigation();

    public Note currentNote;
    public RepositoryModel repository;

    public boolean editMode;
    public boolean editorHidden = true;
    public boolean editLocked;
    public boolean metaToolbarVisible;
    public boolean hideChecked;
    public boolean active;
    public boolean dirty;
    public String searchQuery = "";
    public int viewerSearchIndex = -1;
    public int editorSearchIndex = -1;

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
        backlinksList = root.findViewById(R.id.fragment_note_backlinks);
        buttonsList = root.findViewById(R.id.fragment_note_buttons);
        scrollView = editorContainer;
        editor = root.findViewById(R.id.fragment_note_editor);
        viewer = root.findViewById(R.id.fragment_note_viewer);

        editor.setParent(editorContainer);
        editor.setListener(this);
        editor.setGestureListener(this);
        viewer.setParent(viewerContainer);
        viewer.setListener(this);
        viewer.setGestureListener(this);
        // Links in the rendered note go to the renderer's text action listener; a long press is
        // offered to the interceptor first.
        linkHandler.host = rendererProvider;
        linkHandler.interceptor = new LinkAndMenuHandler(rendererProvider);
        viewer.setMovementMethod(linkHandler);
        undoRedo = new UndoManager(editor);
        // Any change of the text after binding marks the note as unsaved.
        editor.setSecondaryWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editMode) {
                    setDirty("afterTextChanged", true);
                }
            }
        });

        Context context = root.getContext();
        itemsList.setLayoutManager(new LinearLayoutManager(context));
        backlinksList.setLayoutManager(new LinearLayoutManager(context));
        buttonsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        buttonsAdapter = new ButtonGroupAdapter(this);
        buttonsList.setAdapter(buttonsAdapter);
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
        fileNameInput.setText(currentNote.fileName);
        String content = currentNote.content != null ? currentNote.content : "";
        if (!content.equals(getContent())) {
            editor.setText(content);
        }
        render();
        setDirty("refreshViews", false);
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

    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Edit mode shows the editor and the button toolbar; view mode renders the text.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        editorHidden = !editMode;
        editorContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
        viewerContainer.setVisibility(editMode ? View.GONE : View.VISIBLE);
        buttonsList.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (!editMode) {
            render();
        }
    }

    public final void render() {
        String content = getContent();
        if (rendererProvider != null) {
            rendererProvider.obtainRenderer(false).setMarkdown(viewer, content);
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

    public void loadItems() {
        if (adapter != null) {
            itemsList.setAdapter(adapter);
            itemsList.setVisibility(View.VISIBLE);
        }
    }

    public void filterTasks(boolean hideChecked) {
        this.hideChecked = hideChecked;
        if (adapter instanceof TaskNotesAdapter) {
            ((TaskNotesAdapter) adapter).hideChecked = hideChecked;
            adapter.notifyDataSetChanged();
        }
    }

    public void toggleToolbar() {
        metaToolbarVisible = !metaToolbarVisible;
        buttonsList.setVisibility(metaToolbarVisible || editMode ? View.VISIBLE : View.GONE);
    }

    public void clearOverlay() {
        overlayContainer.removeAllViews();
        overlayContainer.setVisibility(View.GONE);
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

    public void showNoteInfo() {
        if (fragmentManager != null && currentNote != null) {
            DialogLauncher.showTextDialog(fragmentManager, currentNote.title, currentNote.filePath);
        }
    }

    public boolean onGesture(String gesture, String source) {
        Timber.d("onGesture %s %s", gesture, source);
        return false;
    }
}
