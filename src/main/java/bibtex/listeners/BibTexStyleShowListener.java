/*
 * When the style dialog is shown, it gets a hint message and its three buttons are rewired.
 * Positive picks a style file to import, neutral opens the style download screen, and negative
 * resets the styles folder. Because the handlers replace the button listeners after show, pressing
 * a button does not by itself dismiss the dialog.
 */
package bibtex.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import assets.AssetInstaller;
import fragments.ContainerProvider;
import fragments.FragmentNavigator;

import java.io.File;

import org.eu.thedoc.bibtex.screens.dialogs.BibTexStyleDialogFragment;
import org.eu.thedoc.valbenex.R;

import org.eu.thedoc.bibtex.screens.styles.TexStyleFragment;

public final class BibTexStyleShowListener implements DialogInterface.OnShowListener {
	public final BibTexStyleDialogFragment dialog;

	public BibTexStyleShowListener(BibTexStyleDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		this.dialog.showInfoMessage(this.dialog.getString(R.string.dialog_style_long_press_hint));
		AlertDialog alertDialog = (AlertDialog) dialog;
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				v -> this.dialog.intentResultHandler.pickContent(987, false, "*/*"));
		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
			// Download opens the style download screen in place of the current one.
			BibTexStyleDialogFragment fragment = this.dialog;
			new FragmentNavigator(fragment.requireActivity(), (ContainerProvider) fragment.requireActivity(),
					fragment.requireActivity().getSupportFragmentManager())
					.replaceFragment(new TexStyleFragment(), true, false, "tex-style-fragment", false);
		});
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
			// Reset: the styles folder is emptied, the bundled styles are copied back and the list
			// is scanned again.
			BibTexStyleDialogFragment fragment = this.dialog;
			// listFiles returns null when the folder is missing, so the null check skips straight
			// to reinstalling.
			File[] styles = new File(fragment.requireContext().getFilesDir(), ".styles").listFiles();
			if (styles != null) {
				for (File style : styles) {
					style.delete();
				}
			}
			// Deleting comes before installing, so the bundled styles are written into an empty
			// folder. The scan must follow both steps so the list shows the reinstalled files.
			new AssetInstaller(fragment.requireContext()).installStyles();
			fragment.styleTasks.scanTask.scanFiles(true);
		});
	}
}
