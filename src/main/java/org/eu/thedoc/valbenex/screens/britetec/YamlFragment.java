/*
 * Hosts the attribute list screen for one attribute type, read from the fragment arguments. Types
 * -2 and -1 pick the tags and authors populators in onViewCreated, and onStart then subscribes
 * this fragment to the chosen populator. Other types get the detail populator only when
 * onAttributeLoaded delivers a model. Each populated list is sorted by sortKey and shown; a tap
 * searches notes for the formatted attribute and opens the notes list, while a long press stores
 * it as a saved search. onStop unsubscribes and saves sortKey under a key built from the type.
 */
package org.eu.thedoc.valbenex.screens.britetec;

import timber.log.Timber;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;

import app.yaml.attributes.BriteTecObserver;
import app.yaml.attributes.YamlAttributeAdapter;
import app.inject.DialogBuilder;
import app.markdown.editor.EditorTextUtils;
import app.tasks.CallbackRunnable;

import formatting.TextFormatter;

import fragments.FragmentNavigator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;


import markdown.SortMenuListener;

import app.notes.NoteListSettings;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import org.eu.thedoc.valbenex.databases.models.YamlKeyFrequency;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesObserver;

import ui.HostCallbacks;

import app.sync.RepositoryViewModel;

import britetec.AttributeDetailPresenter;
import britetec.PopulateAndNotifyTask;
import britetec.YamlAttributePopulator;

public class YamlFragment extends CompositionFragment implements BriteTecPresenter.OnAttributeActionListener, YamlAttributePopulator.PopulateListener, SavedSearchesObserver.ObserverListener, AttributeDetailPresenter.DetailListener {

    /**
     * Value of the args-id argument; it selects the populator and suffixes the preference key for
     * the sort order.
     */
    public int attributeType;
    public BriteTecView attributesView;
    public AppPreferences preferences;
    /**
     * Sort key passed to YamlKeyFrequency.comparatorFor on each update and saved per type in
     * onStop.
     */
    public String sortKey = "";

    public YamlFragment() {
    }

    /**
     * Builds the search text for an item from its key, run through TextFormatter when isKey is
     * true. When the model's value is empty, the model's description and a colon are prefixed. For
     * description d, key k and an empty value the result is d:k; with a non-empty value it is just
     * k. It reads yamlUseCase, so a populator must already be set.
     */
    public final String formatAttribute(YamlKeyFrequency item, boolean isKey) {
        String name;
        if (isKey) {
            name = TextFormatter.format(item.key, false, false);
        } else {
            name = item.key;
        }

        return yamlUseCase.attributeModel.value.isEmpty() ? yamlUseCase.attributeModel.description + ":" + name : name;
    }

    public YamlAttributePopulator yamlUseCase;

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // The popup is anchored to the toolbar item's view, looked up in the activity by the same
        // id; choices go to a SortMenuListener given this fragment.
        if (item.getItemId() == R.id.menu_yaml_sort) {
            // Setup Popup Menu
            SortMenuListener listener = new SortMenuListener(this);
            View view = requireActivity().findViewById(R.id.menu_yaml_sort);
            PopupMenu menu = new PopupMenu(requireContext(), view);
            menu.getMenuInflater().inflate(R.menu.menu_popup_sort_attributes, menu.getMenu());
            menu.setOnMenuItemClickListener(listener);
            menu.show();

            return true;
        }
        // Other menu items are left for other handlers.
        return false;
    }

    @Override
    public void onCreateNoteFromAttribute(YamlKeyFrequency item) {
        // Formatted with isKey true, so the stored uid carries the TextFormatter form while the
        // name keeps the raw key.
        String formattedAttribute = formatAttribute(item, true);
        SavedSearchesObserver helper = getComposition().getAppComponent().getSavedSearchesComponent().observer;
        AppDatabase db = getComposition().getNoteRepository().getCurrentDatabase();
        SortableItemModel faveModel = new SortableItemModel(0);
        faveModel.name = item.key;
        faveModel.uid = formattedAttribute;
        faveModel.position = 999;
        faveModel.iconName = "miro build";
        faveModel.parentId = "0";
        // The insert runs on the saved-searches executor; when the observer reports a change,
        // onSearchesChanged shows the success message.
        helper.executor.execute(new CallbackRunnable(helper, db, Collections.singletonList(faveModel), 2));
    }

    @Override
    public void onSearchesChanged() {
        showInformation(getString(R.string.fragmen_yaml_success_added_to_saved_searches));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogBuilder builder = getComposition().getDialogBuilder();
        HostCallbacks searchHolder = getComposition().getHostActivity();
        attributesView = new BriteTecView(builder.inflater, container, searchHolder);
        // Read after the view is built; requireArguments throws if the fragment was created
        // without arguments.
        attributeType = requireArguments().getInt("args-id");
        return attributesView.rootView;
    }

    @Override
    public boolean onQuerySubmit(String query) {
        if (!EditorTextUtils.isBlank(query)) {
            YamlAttributeAdapter adapter = attributesView.adapter;
            YamlKeyFrequency attribute;
            // An empty list, for example one fully filtered out, returns false. Otherwise the
            // first item currently shown is searched, so submitting ab searches whichever match is
            // listed first.
            if (adapter.getItemCount() == 0) {
                attribute = null;
            } else {
                attribute = adapter.getCurrentList().get(0);
            }
            if (attribute != null) {
                onAttributeSearch(attribute);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // For types -2 and -1 the populator is set in onViewCreated, which runs before onStart.
        // For other types it may still be null here, and the fragment subscribes in
        // onAttributeLoaded instead.
        if (yamlUseCase != null) {
            yamlUseCase.addListener(this);
        }
        registerListeners(Arrays.asList(
                attributesView,
                getComposition().getAppComponent().getYamlComponent().getDataRegistry(),
                getComposition().getAppComponent().getSavedSearchesComponent().observer
        ));

        attributesView.searchHolder.setLoadingState(true, true);
        attributesView.searchHolder.setBackVisible(true);
        // Starts each visible session with an empty, collapsed search.
        attributesView.resetSearch();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (yamlUseCase != null) {
            yamlUseCase.removeListener(this);
        }
        if (preferences != null) {
            // Sort order is stored per type, for example under prefs_sort_yaml_attribute_-2 for
            // tags.
            preferences.putString("prefs_sort_yaml_attribute_" + attributeType, sortKey);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.i("mId %s", attributeType);
        // Any other type leaves yamlUseCase as it was until onAttributeLoaded sets it.
        if (attributeType == -2) {
            String title = getString(R.string.action_tags);
            attributesView.searchHolder.setTitle(title);
            yamlUseCase = getComposition().getAppComponent().getYamlComponent().getTagsPopulator();
        } else if (attributeType == -1) {
            String title = getString(R.string.action_authors);
            attributesView.searchHolder.setTitle(title);
            yamlUseCase = getComposition().getAppComponent().getYamlComponent().getAuthorsPopulator();
        }

        BriteTecObserver observer = new BriteTecObserver(this);
        RepositoryViewModel viewModel = new ViewModelProvider(requireActivity()).get(RepositoryViewModel.class);
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed.
        viewModel.liveData.observe(getViewLifecycleOwner(), observer);
    }

    @Override
    public void onAttributeLoaded(YamlAttributeModel attribute) {
        String title = attribute.key;
        attributesView.searchHolder.setTitle(title);
        // Switches to the detail populator and hands it the loaded model before the populate task
        // is queued; formatAttribute later reads this model.
        yamlUseCase = getComposition().getAppComponent().getYamlComponent().getDetailPopulator();
        yamlUseCase.setYamlAttributeModel(attribute);
        NoteDao noteDao = getComposition().getNoteRepository().getCurrentDatabase().noteDao();
        yamlUseCase.executor.execute(new PopulateAndNotifyTask(yamlUseCase, attributeType, noteDao, "onGetYamlAttributeDBUseCaseSuccess"));
        yamlUseCase.addListener(this);
    }

    @Override
    public void onAttributesUpdated(String mId, List<YamlKeyFrequency> attributes) {
        Timber.i("onYamlAttributeSuccess > %s", mId);
        attributesView.searchHolder.setDrawerEnabled(true);

        // An empty result only shows a message; the empty list is still sorted and submitted.
        if (attributes.isEmpty()) {
            showInformation(getString(R.string.fragment_yaml_error_no_attribute_found));
        }

        Timber.d("got %s, sort: %s", attributes.size(), sortKey);
        // Sorts the given list in place, so the caller must pass a modifiable list.
        attributes.sort(YamlKeyFrequency.comparatorFor(attributesView.rootView.getContext(), sortKey));
        attributesView.adapter.submitItems(attributes, true);
        attributesView.searchHolder.setDrawerEnabled(false);
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_yaml_attributes, menu);
    }

    @Override
    public void onAttributeSearch(YamlKeyFrequency attribute) {
        // Formatted with isKey false, so the raw key is used, prefixed as in formatAttribute.
        String name = formatAttribute(attribute, false);
        Timber.d("submit query: %s", name);
        HostCallbacks searchHolder = attributesView.searchHolder;
        searchHolder.getSearchView().setIconified(false);
        // The view is expanded first, so this text change passes the view's not-iconified check
        // and filters the list by this text; false keeps onQueryTextSubmit from running again.
        searchHolder.getSearchView().setQuery(name, false);
        ((MainActivity) requireActivity()).noteSearchModel.setQuery(name);

        ((FragmentNavigator) getComposition().getDrawerController().holder).openFragment(new NotesListFragment(), "notes-list");
    }

    @Override
    public boolean isOpen() {
        // Returns true only when it cleared a non-empty query; a later call with the search
        // already empty returns false.
        if (!attributesView.searchHolder.getSearchView().getQuery().toString().isEmpty()) {
            attributesView.resetSearch();
            return true;
        }
        return false;
    }
}
