/*
 * Shows a searchable list of a repository's media files and hands the picked FileModel to the
 * listener. The repository arrives as JSON in "args-repo", and its title names the database whose
 * note DAO answers the queries. Every filter change (name, text, size, unused toggle) changes one
 * SearchCriteria object and pushes it into the shared SearchState's filterLiveData. A switchMap
 * turns each push into a new QueryFunction result, which GalleryModelsObserver follows. A click
 * reports the file and dismisses the dialog, and dismissal hides the keyboard.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import timber.log.Timber;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import dialogs.DialogShowListener;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.screens.media.MediaAdapter;
import app.repo.scan.QueryFunction;
import app.repo.scan.SearchCriteria;
import app.repo.scan.SearchState;
import app.markdown.editor.AndroidUtils;
import app.ui.support.TextWatcherAdapter;

public class GalleryModelsDialogFragment extends
	CompositionDialogFragment<GalleryModelsDialogFragment.GalleryListener> {

  public MediaAdapter adapter;
  /**
   * Taken from the composition's shared view models, so its filter LiveData and owner outlive this
   * dialog instance and are wired up again on each onCreateDialog.
   */
  public SearchState searchState;
  public SearchCriteria criteria;
  public TextInputEditText searchInput;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
	// A fresh criteria object each time. It is not restored from saved state, so a recreated
	// dialog starts from SearchCriteria's defaults.
	this.criteria = new SearchCriteria();

	this.searchState = getComposition().getViewModels().media.gallery;

	var reString = requireArguments().getString("args-repo");
	var reMapper = new Gson();
	var repo = reMapper.fromJson(reString, RepositoryModel.class);

	var activityContext = requireActivity();
	var dialog = new MaterialAlertDialogBuilder(activityContext);

	var contentView = requireActivity().getLayoutInflater()
		.inflate(R.layout.dialog_gallery, null);
	dialog.setView(contentView);

	LinearLayoutCompat emptyView = contentView.findViewById(R.id.dialog_empty_view);
	searchInput = contentView.findViewById(R.id.dialog_search);
	// The text is set before the watcher below is attached, so this does not trigger a filter
	// update.
	searchInput.setText(criteria.name);
	searchInput.setSingleLine();

	RecyclerView recyclerView = contentView.findViewById(R.id.dialog_recycler_view);
	var inflater = getLayoutInflater();
	var context = getContext();

	var galleryListener = new MediaAdapter.MediaGalleryListener() {
	  @Override
	  public void onFilter(String text) {
		criteria.text = text;
		// The same criteria reference is set again. LiveData.setValue dispatches even for an
		// identical object, so the switchMap still reruns the query.
		searchState.filterLiveData.setValue(criteria);
	  }

	  @Override
	  public void onDecryptRequest(FileModel fileModel, int index) {

	  }

	  @Override
	  public void onClick(FileModel fileModel) {
		Timber.i("clicked %s", fileModel.uid);
		// The listener is notified before dismiss, while the fragment is still attached.
		listener.onFileSelected(fileModel);
		dismiss();
	  }

	  @Override
	  public void onFilterSize(long size) {
		criteria.size = size;
		searchState.filterLiveData.setValue(criteria);
	  }

	  @Override
	  public void onFilterUnused() {
		// Each call flips the flag: the first call turns unused on, the next turns it back off.
		var unused = !criteria.unused;
		criteria.unused = unused;
		searchState.filterLiveData.setValue(criteria);
	  }

	  @Override
	  public void onLongClick(FileModel fileModel) {

	  }
	};

	adapter = new MediaAdapter(inflater, context, galleryListener);
	var loadState = new GalleryLoadStateFunction(this, recyclerView,
		emptyView);
	adapter.addLoadStateListener(loadState);
	var manager = new LinearLayoutManager(requireContext());
	recyclerView.setLayoutManager(manager);

	recyclerView.setAdapter(adapter);
	// The repository title is the name passed to getDatabaseNamed.
	var uid = repo.getTitle();
	var db = getComposition().getNoteRepository();
	var noteDao = db.getDatabaseNamed(uid);

	var noteParentDao = noteDao.noteDao();
	// Results follow every new search criteria value
	androidx.lifecycle.MutableLiveData query = searchState.filterLiveData;
	// switchMap drops the previous query's LiveData whenever a new criteria arrives, so only the
	// latest result reaches the observer.
	searchState.owner = androidx.lifecycle.Transformations.switchMap(query,
		(kotlin.jvm.functions.Function1) new QueryFunction(0, searchState, noteParentDao));
	// Seeding the source gives switchMap a value to map as soon as the observer below makes it
	// active.
	query.setValue(criteria);
	// Observed with this fragment as lifecycle owner, so updates stop once the fragment is
	// destroyed.
	searchState.owner.observe(this, new GalleryModelsObserver(this));

	searchInput.addTextChangedListener(new TextWatcherAdapter() {
	  @Override
	  public void afterTextChanged(Editable editable) {
		// Typing changes only the name part of the criteria; size, text and unused settings carry
		// over between keystrokes.
		criteria.name = editable.toString();
		searchState.filterLiveData.setValue(criteria);
	  }
	});
	dialog.setOnKeyListener(new BackKeyDismissListener(this));
	var models = dialog.create();
	BaseDialogFragment.setAdjustResize(models);
	models.setOnShowListener(new DialogShowListener(this, 1));
	return models;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
	super.onDismiss(dialog);
	Timber.d("onDismiss");
	// Hides any keyboard the search field opened, after the base class has finished dismissal.
	AndroidUtils.hideKeyboard(searchInput);
  }

  public interface GalleryListener {
	void onFileSelected(FileModel fileModel);
  }
}
