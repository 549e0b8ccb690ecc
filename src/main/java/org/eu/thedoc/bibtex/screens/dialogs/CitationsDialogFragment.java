/*
 * Searches the citations of one repository's database and lets the user pick one. Each search is a
 * SearchRequest of the text criteria and a citation type, pushed into citationSearch's query
 * LiveData. Transformations.switchMap turns every new request into results through
 * SearchPagerMapper and the DAO. CitationsObserver feeds those results to the adapter. Typing
 * reruns the search with the new text, a filter change reruns it with the new type, and a preview
 * request hands the chosen model to the host and closes the dialog. Criteria and type are kept
 * across recreation.
 */
package org.eu.thedoc.bibtex.screens.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.base.BaseDialogFragment;
import app.ui.support.TextWatcherAdapter;
import app.markdown.editor.AndroidUtils;
import bibtex.listeners.CitationsKeyListener;
import bibtex.listeners.CitationsObserver;
import bibtex.listeners.CitationsShowListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import timber.log.Timber;

import java.util.List;

import org.eu.thedoc.bibtex.databases.AppDatabase;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;
import org.eu.thedoc.bibtex.screens.BibTexAdapter;
import org.eu.thedoc.bibtex.utils.SearchPagerMapper;
import org.eu.thedoc.bibtex.utils.SearchViewModelImpl;
import org.eu.thedoc.valbenex.R;

/**
 * Dialog displaying a list of citations available in a bibtex database
 */
public class CitationsDialogFragment extends BaseDialogFragment<CitationsDialogFragment.CitationSelectionListener> {

    /**
     * Empty on first creation; replaced whenever the adapter reports a filter change.
     */
    public String citationType;
    public String repository;
    public TextInputEditText searchField;
    /**
     * Current search text, kept in step with the search field by the text watcher.
     */
    public String criteria;
    public SearchViewModelImpl citationSearch;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The first creation takes its search text from the arguments; after recreation the text
        // comes from saved state, so the user's last query is restored.
        criteria = savedInstanceState == null ? requireArguments().getString("args-criteria") : savedInstanceState.getString("args-criteria");
        citationType = savedInstanceState == null ? "" : savedInstanceState.getString("args-type");
        // The repository is always read from the arguments, and it selects which database is
        // opened.
        repository = requireArguments().getString("args-repository");

        FragmentActivity fm = requireActivity();
        MaterialAlertDialogBuilder dlg = new MaterialAlertDialogBuilder(fm);
        FragmentActivity parent = requireActivity();
        LayoutInflater inflater = parent.getLayoutInflater();
        View citationsView = inflater.inflate(R.layout.dialog_citations_paged, null);
        MaterialAlertDialogBuilder params = dlg;
        params.setView(citationsView);
        RecyclerView citationsList = (RecyclerView) citationsView.findViewById(R.id.rv_citations);

        Context ctx = requireContext();
        LinearLayoutManager manager = new LinearLayoutManager(ctx);
        citationsList.setLayoutManager(manager);

        TextInputLayout searchLayout = citationsView.findViewById(R.id.til_citations_search);
        searchField = citationsView.findViewById(R.id.et_citations_search);
        searchField.setText(criteria);
        searchField.setSingleLine();

        LayoutInflater layoutInflater = getLayoutInflater();
        Context context = requireContext();
        BibTexAdapter.BibTexAdapterListener listener = new BibTexAdapter.BibTexAdapterListener() {

            // Reruns the search with the new type and the unchanged criteria.
            @Override
            public void onFilterChanged(String value) {
                // Init search
                citationType = value;
                citationSearch.search(criteria, citationType);
            }

            @Override
            public void onItemClicked(BibTexModel bibTexModel) {
                // Do nothing
            }

            @Override
            public void onPreviewRequested(BibTexModel bibTexModel) {
                // The qualified name is needed because the local variable called listener hides
                // the fragment's listener field; after selection the dialog closes.
                CitationsDialogFragment.this.listener.onCitationSelected(bibTexModel);
                dismiss();
            }

            @Override
            public void onPathsClicked(List<String> files, View anchor) {
                // Do nothing
            }

            @Override
            public void onOpenRequested(String filePath) {
                // Do nothing
            }

            // Setting the text fires afterTextChanged below, which reruns the search; the cursor
            // is placed at the end of the new text.
            @Override
            public void onQueryRequested(String value) {
                searchField.setText(value);
                searchField.setSelection(value.length());
            }

            // Returning false reports the shortcut as not handled.
            @Override
            public boolean onShortcutRequested(String value) {
                // Do nothing
                return false;
            }
        };
        BibTexAdapter citationsAdapter = new BibTexAdapter(layoutInflater, listener);
        citationsList.setAdapter(citationsAdapter);

        citationSearch = new SearchViewModelImpl();
        // The database instance is tied to the repository read from the arguments.
        AppDatabase db = AppDatabase.getInstance(requireContext(), repository);

        BibTexModelDao dao = db.getBibTexModelDao();
        MutableLiveData<SearchViewModelImpl.SearchRequest> queryLiveData = citationSearch.queryLiveData;
        // switchMap drops the previous result source each time a new request is set, so only the
        // latest query's results reach the observer.
        citationSearch.observer = Transformations.switchMap(queryLiveData, new SearchPagerMapper(citationSearch, dao));
        // Search all citations
        queryLiveData.setValue(new SearchViewModelImpl.SearchRequest(criteria, citationType));
        // The fragment is the lifecycle owner, so updates stop when the fragment is destroyed.
        citationSearch.observer.observe(this, new CitationsObserver(this, citationsAdapter));

        //Update results when text changes
        searchField.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable value) {
                String filterString = value.toString();
                // Each edit replaces the stored criteria before searching, so a later filter
                // change searches this text.
                criteria = filterString;
                citationSearch.search(criteria, citationType);
                // Scroll to top of results list
                citationsList.scrollToPosition(0);
            }
        });

        // CitationsKeyListener receives the fragment to handle key events on the dialog.
        params.setOnKeyListener(new CitationsKeyListener(this));
        AlertDialog builder = dlg.create();
        BaseDialogFragment.setAdjustResize(builder);
        builder.setOnShowListener(new CitationsShowListener(this));
        return builder;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // All three values are saved, though onCreateDialog reads the repository only from the
        // arguments.
        state.putString("args-criteria", criteria);
        state.putString("args-type", citationType);
        state.putString("args-repository", repository);
        super.onSaveInstanceState(state);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Reset keyboard
        Object[] objectArray = new Object[0];
        Timber.d("onDismiss", objectArray);
        // The search field gives the keyboard a window to close from after the dialog goes away.
        AndroidUtils.hideKeyboard(searchField);
    }

    /**
     * Implemented by the host to receive the citation picked through a preview request.
     */
    public interface CitationSelectionListener {
        void onCitationSelected(BibTexModel bibTexModel);
    }
}
