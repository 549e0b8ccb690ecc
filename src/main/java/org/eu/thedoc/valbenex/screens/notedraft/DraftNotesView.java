/*
 * Builds the draft screen: a markdown editor with live highlighting, an add button, a list of
 * saved drafts and the host's search view. Search text and draft actions are forwarded to every
 * registered DraftNotesListener, so the fragment does the database work. A click on a draft loads
 * it into the editor and stores it as JSON in the editor's tag. addDraft reads that tag back when
 * saving and clears the editor only when the text is non-empty. The editor and its pre-render pool
 * are static, so every later view reuses the first ones built.
 */
package org.eu.thedoc.valbenex.screens.notedraft;

import timber.log.Timber;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.drafts.ui.DraftActionConsumer;
import app.drafts.ui.DraftLoadFunction;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;

import app.notes.MarkdownRepository;
import ui.HostCallbacks;
import app.markdown.editor.AndroidUtils;

import io.noties.markwon.Markwon;
import io.noties.markwon.editor.MarkwonEditor;
import io.noties.markwon.editor.MarkwonEditorTextWatcher;
import io.noties.markwon.editor.handler.EmphasisEditHandler;
import io.noties.markwon.editor.handler.StrongEmphasisEditHandler;

public final class DraftNotesView
        extends DraftNotesBase
        implements DraftNotesAdapter.OnNoteActionListener,
        SearchView.OnQueryTextListener {

    public final HostCallbacks host;
    public final DraftNotesAdapter adapter;
    public final TextInputEditText note;
    public final RecyclerView notes;
    public final SearchView searchView;
    /** The draft editor is built once and kept for every later draft screen. */
    public static MarkwonEditor cachedEditor;
    /** One pool shared by every draft screen's text watcher. */
    private static final ExecutorService PRE_RENDER_SERVICE = Executors.newCachedThreadPool();

    public DraftNotesView(LayoutInflater inflater,
                          ViewGroup container,
                          HostCallbacks host,
                          MarkdownRepository syncRepository) {
        rootView = inflater.inflate(R.layout.fragment_note_draft, container, false);
        this.host = host;
        // Uses the host's search view, not one in this layout, so the fragment must detach its
        // query listener in onStop.
        this.searchView = host.getSearchView();
        this.searchView.setQueryRefinementEnabled(true);
        this.searchView.setVisibility(View.VISIBLE);

        this.note = rootView.findViewById(R.id.fragment_note_draft_edit_text);

        // the editor is built once and cached for later draft screens
        if (cachedEditor == null) {
            Markwon renderer = syncRepository.obtainRenderer(true);
            cachedEditor = MarkwonEditor.builder(renderer)
                    .useEditHandler(new EmphasisEditHandler())
                    .useEditHandler(new StrongEmphasisEditHandler())
                    .useEditHandler(new DraftEditHandlers.Code())
                    .useEditHandler(new DraftEditHandlers.Strikethrough())
                    .useEditHandler(new DraftEditHandlers.BlockQuote())
                    .build();
        }
        MarkwonEditor editor = cachedEditor;
        // All view constructions share one cached pool, used by the editor's text watcher.
        ExecutorService service = PRE_RENDER_SERVICE;

        // Highlighting is computed on the shared pool and applied to the edit text as the user
        // types.
        this.note.addTextChangedListener(MarkwonEditorTextWatcher.withPreRender(editor, service, this.note));
        this.note.requestFocus();

        MaterialButton addPublicationButton = rootView.findViewById(R.id.fragment_note_draft_button);
        this.notes = rootView.findViewById(R.id.fragment_note_draft_recycler_view);
        this.notes.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The list gets its own renderer from a separate obtainRenderer call, not the editor's
        // cached one.
        this.adapter = new DraftNotesAdapter(inflater,
                rootView.getContext(),
                syncRepository.obtainRenderer(true),
                this);
        adapter.addLoadStateListener(new DraftLoadFunction(this, 0));
        this.notes.setAdapter(adapter);

        addPublicationButton.setOnClickListener(v -> addDraft());

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Timber.d("searching for %s", query);
        // A submitted query goes to every listener; returning true marks the submit as handled.
        for (DraftNotesListener listener : Collections.unmodifiableSet(listeners)) {
            listener.onSearchQuery(query);
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text reaches each listener twice, once here and once in the loop below; returning
        // false keeps the SearchView's default handling.
        boolean isClearText = newText.isEmpty();
        if (isClearText) {
            for (DraftNotesListener listener : Collections.unmodifiableSet(listeners)) {
                listener.onSearchQuery("");
            }
        }

        for (DraftNotesListener listener : Collections.unmodifiableSet(listeners)) {
            listener.onSearchQuery(newText);
        }

        return false;
    }

    @Override
    public void onNoteAction(@NonNull NoteDraftModel note, @NonNull String type) {
        switch (type) {
            // Stores the draft as JSON in the tag for addDraft and puts the cursor at the end, so
            // "hello" gives index 5.
            case "click":
                String noteContent = note.path;
                DraftNotesView.this.note.setText(noteContent);
                DraftNotesView.this.note.setTag(new Gson().toJson(note));
                DraftNotesView.this.note.setSelection(note.path.length());
                AndroidUtils.showKeyboard(DraftNotesView.this.note);
                break;
            case "copy-to-clipboard":
            // Copy and delete go unchanged to every listener; other types do nothing here.
            case "delete":
                Collections.unmodifiableSet(this.listeners)
                        .forEach(new DraftActionConsumer(note, type));
                break;
        }
    }

    /**
     * The text in the editor becomes a draft: a draft loaded by a click is saved again under its
     * own id, anything else as a new draft. The editor is cleared for the next one.
     */
    public void addDraft() {
        Object tag = note.getTag();
        NoteDraftModel draft = tag != null
                ? new Gson().fromJson(tag.toString(), NoteDraftModel.class)
                : new NoteDraftModel();
        // A null Editable becomes an empty string, so path is never null.
        draft.path = note.getText() != null ? note.getText().toString() : "";
        // The timestamp is renewed on every save, including a reloaded draft.
        draft.timestamp = System.currentTimeMillis();
        Collections.unmodifiableSet(this.listeners).forEach(new DraftActionConsumer(draft, "add"));
        // Empty text keeps the tag and editor as they are, since the fragment refuses an empty
        // draft.
        if (!draft.path.isEmpty()) {
            note.setTag(null);
            note.setText("");
        }
    }
}
