package app.yaml.attributes;

import androidx.lifecycle.Observer;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.britetec.YamlFragment;

import britetec.FetchAttributeTask;
import britetec.PopulateAndNotifyTask;

/**
 * Observes {@link RepositoryModel} updates and loads the YAML front matter attributes
 *
 * <p>
 * On each change it sets up the repository preferences, restores the sort setting of the
 * attribute type and starts loading the attributes, then shows the refresh indicator.
 * </p>
 */
public final class BriteTecObserver implements Observer {
    public final YamlFragment fragment;
    public BriteTecObserver(YamlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // The observer is raw; values other than RepositoryModel throw here.
        RepositoryModel mModel = (RepositoryModel) o;
        YamlFragment self = fragment;
        // Preferences are scoped by repository title and kept on the fragment for later use.
        AppPreferences preferences = new AppPreferences(self.requireContext(), mModel.getTitle());
        self.preferences = preferences;
        
        String currentSort = self.getString(R.string.action_sort_asc);
        // One sort setting per attribute type; the ascending label is the default when none is
        // stored.
        String prefKey = "prefs_sort_yaml_attribute_" + self.attributeType;
        self.sortKey = preferences.getString(prefKey, currentSort);

        // no use case yet, fetch data from the database
        if (self.yamlUseCase == null) {
            var attributePresenter = self.getComposition().getAppComponent().getYamlComponent().getDataRegistry();
            // The database is opened by repository title as well.
            AppDatabase database = self.getComposition().getNoteRepository().getDatabaseNamed(mModel.getTitle());
            attributePresenter.executor.execute(
                    new FetchAttributeTask(attributePresenter, database, self.attributeType));
        }
        // otherwise populate through the existing use case
        else {
            final var attributeModelDao = self.getComposition().getNoteRepository().getCurrentDatabase().noteDao();
            self.yamlUseCase.executor.execute(
                    new PopulateAndNotifyTask(self.yamlUseCase, self.attributeType, attributeModelDao, "mLiveData"));
        }

        // Set after the tasks are handed to their executors; the indicator is switched on for
        // every change.
        self.attributesView.searchHolder.setRefreshing(true, false);
    }
}
