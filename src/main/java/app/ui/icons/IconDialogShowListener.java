package app.ui.icons;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;

import org.eu.thedoc.icons.screens.IconAdapter;
import org.eu.thedoc.icons.screens.IconDialogFragment;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DensityUtils;

/**
 * Show listener of the icon dialog: opens the keyboard for the search field, wires its editor
 * action and fits the icon grid's span count to the container width.
 */
public final class IconDialogShowListener implements DialogInterface.OnShowListener {
	public final IconDialogFragment fragment;
	public final AppCompatEditText searchField;
	public final IconAdapter iconAdapter;
	public final View gridContainer;
	public final GridLayoutManager gridLayoutManager;

	public IconDialogShowListener(IconDialogFragment fragment, AppCompatEditText searchField, IconAdapter iconAdapter,
			View gridContainer, GridLayoutManager gridLayoutManager) {
		this.fragment = fragment;
		this.searchField = searchField;
		this.iconAdapter = iconAdapter;
		this.gridContainer = gridContainer;
		this.gridLayoutManager = gridLayoutManager;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		AndroidUtils.showKeyboard(searchField);

		// A fresh editor listener is attached each time the dialog is shown, replacing the
		// previous one.
		searchField.setOnEditorActionListener(
				new IconSearchEditorListener(fragment, iconAdapter, dialogInterface, searchField)
		);

		int containerDimensions = gridContainer.getWidth();
		// The width is 0 until the container has been laid out, and in that case the grid keeps
		// its current span count.
		if (containerDimensions > 0) {
// calculate responsive span count
			int density = DensityUtils.dpToPx(fragment.requireContext(), 64);
			// Each column is 64 dp wide. At 1080 px and 2.75 px per dp, a column is 176 px, which
			// gives 6 columns.
			int spanCount = containerDimensions / density;
			gridLayoutManager.setSpanCount(spanCount);
		}
	}
}
