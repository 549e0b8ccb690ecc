/*
 * Shows a dialog that lists YAML attributes from the current database in a paged RecyclerView, and
 * handles their edit, delete, undo and save. onCreateDialog connects a BriteTecAdapter to a Pager
 * over the DAO's getPagedAll source, observed with this fragment as lifecycle owner. Deletes and
 * saves run on the presenters' background executors. onDeleted and onClearValues are callbacks
 * from the listener sets this fragment joins in onAttach and leaves in onDestroyView. The model
 * being deleted is held in yamlModel, written as JSON under "args-model-delete" on state save and
 * read back when the dialog is recreated.
 */
package org.eu.thedoc.valbenex.common.dialog.britetec;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import timber.log.Timber;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import androidx.paging.PagingConfig;

import dialogs.DialogShowListener;
import dialogs.BriteTecObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;



import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeDao;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import org.eu.thedoc.valbenex.databases.models.YamlKeyFrequency;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

import britetec.AttributeDeletePresenter;
import presenters.AttributeSavePresenter;
import britetec.DefaultBounds;
import britetec.DeleteAttributeTask;
import britetec.YamlAttributePopulator;


public class BriteTecDialogFragment extends CompositionDialogFragment<Object>
        implements YamlAttributeEditDialog.OnAttributeSavedListener, AttributeSavePresenter.SaveListener, AttributeDeletePresenter.DeleteListener {

    /**
     * Holds the model during a delete: it is set at the start of onDelete, cleared at its end, and
     * restored from saved state in onCreateDialog.
     */
    public YamlAttributeModel yamlModel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The pending delete model is restored only when onSaveInstanceState wrote this key. A
        // first creation has no saved state and leaves yamlModel null.
        if (savedInstanceState != null && savedInstanceState.containsKey("args-model-delete")) {
            final Gson jsonMapper = new Gson();
            final String jsonString = savedInstanceState.getString("args-model-delete");
            yamlModel = jsonMapper.fromJson(jsonString, YamlAttributeModel.class);
        }

        final Context context = requireContext();
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        final String title = getString(R.string.action_nav_attributes);
        dialogBuilder.setTitle(title);
        final View buttonsView = getComposition().getLayoutInflater().inflate(R.layout.dialog_horizontal_buttons, null);
        dialogBuilder.setView(buttonsView);
        final RecyclerView recyclerButtons = buttonsView.findViewById(R.id.rv_btn);
        final LayoutInflater layoutInflater = getComposition().getLayoutInflater();

        final BriteTecAdapter.AttributeActionListener actionListener = new BriteTecAdapter.AttributeActionListener() {
            @Override
            public void onEdit(YamlAttributeModel model) {
                // The edit dialog is opened in the child fragment manager. This fragment
                // implements YamlAttributeEditDialog.OnAttributeSavedListener, whose
                // onAttributeSaved inserts the model it receives.
                DialogLauncher.showYamlAttributeEditDialog(
                        getChildFragmentManager(), model
                );
            }

            @Override
            public void onDelete(final YamlAttributeModel model) {
                yamlModel = model;
                AttributeDeletePresenter attributeDeletePresenter = getComposition().getControllers().attributes.deletePresenter;
                YamlAttributeDao yamlAttributeDao = getComposition().getNoteRepository().getCurrentDatabase().yamlAttributeDao();
                // The delete runs on the presenter's executor, so the snackbar below is shown
                // without waiting for the delete to finish.
                attributeDeletePresenter.executor.execute(
                        new DeleteAttributeTask(attributeDeletePresenter, yamlAttributeDao, yamlModel)
                );
                final String successMsg = getString(R.string.dialog_style_deleted);
                final Snackbar snackbar = Snackbar.make(recyclerButtons, successMsg, Snackbar.LENGTH_LONG);
                // Undo keeps its own reference to the model, because yamlModel is cleared right
                // after.
                // Undo stores the deleted model again.
                snackbar.setAction(getString(R.string.action_undo), v -> onAttributeSaved(model));
                snackbar.show();
                yamlModel = null;
            }
        };
        final BriteTecAdapter briteTecAdapter = new BriteTecAdapter(
                layoutInflater, actionListener);

        recyclerButtons.setAdapter(briteTecAdapter);
        recyclerButtons.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerButtons.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        // A null listener registers the Add button without a click handler here.
        dialogBuilder.setPositiveButton(getString(R.string.action_add), null);
        DefaultBounds defaultBounds = getComposition().getControllers().attributes.defaultBounds;
        AppDatabase database = getComposition().getNoteRepository().getCurrentDatabase();
        PagingConfig cacheConfig = defaultBounds.bounds;
        YamlAttributeDao attributeDao = database.yamlAttributeDao();
        // The Pager takes the configured PagingConfig and a fresh paging source from getPagedAll.
        // Observing with this fragment as owner stops updates once the fragment is destroyed.
        androidx.paging.PagingLiveData.getLiveData(new androidx.paging.Pager<>(cacheConfig, attributeDao::getPagedAll))
                .observe(this, new BriteTecObserver(this, briteTecAdapter));
        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener(new DialogShowListener(this, 0));
        return alertDialog;
    }

    @Override
    public void onDeleted() {
        showInfoMessage(getString(R.string.toast_success));
    }

    @Override
    public void onClearValues(long id) {
        showInfoMessage(getString(R.string.toast_success));
        YamlAttributePopulator yamlAttributePopulator = getComposition().getControllers().attributes.populator;
        // The long row id is cast to int to match the cache key type, e.g. 42L becomes 42. Ids
        // above Integer.MAX_VALUE would wrap when cast.
        Integer key = (int) id;
        HashMap<Integer, List<YamlKeyFrequency>> valuesCache = yamlAttributePopulator.attributesById;
        // Only ids already present in the populator cache are reset to an empty list. Absent ids
        // are not added.
        if (valuesCache.containsKey(key)) {
            valuesCache.put(key, new ArrayList<>());
            Timber.i("> cleared values for id:%s", key);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listeners added here are removed in onDestroyView. Both calls must stay paired, or the presenters
        // keep calling a detached fragment.
        getComposition().getControllers().attributes.savePresenter.addListener(this);
        getComposition().getControllers().attributes.deletePresenter.addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getComposition().getControllers().attributes.savePresenter.removeListener(this);
        getComposition().getControllers().attributes.deletePresenter.removeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (yamlModel != null) {
            // Written under the same key that onCreateDialog reads, and only while yamlModel is
            // non-null.
            outState.putString("args-model-delete", new Gson().toJson(yamlModel));
        }
        super.onSaveInstanceState(outState);
    }

    // Callback
    @Override
    public void onAttributeSaved(YamlAttributeModel yamlAttributeModel) {
        AttributeSavePresenter savePresenter = getComposition().getControllers().attributes.savePresenter;
        YamlAttributeDao yamlAttributeDao = getComposition().getNoteRepository().getCurrentDatabase().yamlAttributeDao();
        // The insert runs on the background executor. A positive row id counts as success and is
        // passed to every save listener on the main executor. Any other id sends a failure message
        // through notifyListeners.
        savePresenter.executor.execute(() -> {
            long id = yamlAttributeDao.insert(yamlAttributeModel);
            if (id > 0) {
                savePresenter.mainExecutor.execute(() -> {
                    for (AttributeSavePresenter.SaveListener listener : Collections.unmodifiableSet(savePresenter.listeners)) {
                        listener.onClearValues(id);
                    }
                });
            } else {
                savePresenter.notifyListeners("Can't save attribute " + yamlAttributeModel.key);
            }
        });
    }
}
