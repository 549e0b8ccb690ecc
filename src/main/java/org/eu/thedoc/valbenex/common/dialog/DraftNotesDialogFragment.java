/*
 * Shows a searchable list of draft notes. Text typed in the search field becomes the query in the
 * shared DraftViewModel. Transformations.switchMap turns each new query into a fresh result source
 * built by NotesListActionFunction from the draft DAO. DraftNotesObserver feeds each result into
 * the adapter. The search text is kept in criteria, saved across recreation, and the keyboard is
 * hidden on dismiss.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import app.ui.base.BaseDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesAdapter;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftViewModel;
import app.notes.breadcrumbs.NotesListActionFunction;
import app.markdown.editor.AndroidUtils;
import app.ui.support.TextWatcherAdapter;

public class DraftNotesDialogFragment extends CompositionDialogFragment<DraftNotesDialogFragment.DraftSelectionListener> {
    public String criteria;
    public TextInputEditText searchEditText;

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle state) {
        // A new dialog starts with an empty search. A recreated one restores the last typed text.
        criteria = state == null ? "" : state.getString("args-criteria");

        Context dialogContext = requireActivity();

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(dialogContext);

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_draft_notes, null);
        builder.setView(view);

        searchEditText = view.findViewById(R.id.dialog_draft_notes_edit_text);
        searchEditText.setText(criteria);
        searchEditText.setSingleLine();

        RecyclerView recyclerView = view.findViewById(R.id.dialog_draft_notes_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        DraftNotesAdapter adapter = new DraftNotesAdapter(
            getLayoutInflater(),
            requireContext(),
            getComposition().getImageLoaderProvider().obtainRenderer(true),
            new DraftNoteActionListener(this)
        );
        // After loads, the list scrolls back to position 0, so new results are seen from the top.
        adapter.addLoadStateListener(new ScrollToTopOnLoadFunction(recyclerView, 0));

        recyclerView.setAdapter(adapter);

        // The view model is shared through the composition's tasks, so each dialog creation
        // replaces its owner LiveData with a new switchMap over the same query.
        DraftViewModel draftViewModel = getComposition().getTasks().draftComponents.viewModel;

        NoteDraftDao draftDao = getComposition().getNoteRepository().getMetaDatabase().getNoteDraftDao();
        String initialCriteria = criteria;

        // results follow the search query
        MutableLiveData<String> query = draftViewModel.messages;
        // With switchMap, each new query value drops the previous result source and observes the
        // one built for the new text.
        draftViewModel.owner = Transformations.switchMap(query, (kotlin.jvm.functions.Function1) new NotesListActionFunction(3, draftViewModel, draftDao));
        // The query is set before observing, so the first results for the restored text load as
        // soon as observation begins.
        query.setValue(initialCriteria);

        // The observer is bound to this fragment's lifecycle and stops receiving results once the
        // fragment is destroyed.
        getComposition().getTasks().draftComponents.viewModel.owner.observe(this, new DraftNotesObserver(this, adapter));

        searchEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // criteria is updated on every edit, so onSaveInstanceState always holds the
                // latest search text.
                criteria = s.toString();

                DraftViewModel draftViewModel = getComposition().getTasks().draftComponents.viewModel;
                draftViewModel.messages.setValue(criteria);
                recyclerView.scrollToPosition(0);
            }
        });
        builder.setOnKeyListener(new DraftNotesKeyListener(this));

        AlertDialog dialog = builder.create();
        // The adjust-resize setting lets the dialog make room for the soft keyboard instead of
        // being covered by it.
        BaseDialogFragment.setAdjustResize(dialog);

        dialog.setOnShowListener(new DraftNotesShowListener(this, adapter));
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("args-criteria", criteria);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Timber.d("onDismiss");
        // The keyboard is hidden on dismiss, because the search field may still hold focus.
        AndroidUtils.hideKeyboard(searchEditText);
    }

    public interface DraftSelectionListener {
        void onDraftSelected(NoteDraftModel note);
    }
}
