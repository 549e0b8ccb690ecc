package app.ui.icons;

import org.eu.thedoc.icons.screens.IconDialogFragment;

import iconfont.FontTag;

/**
 * Forwards a selected icon to the dialog's listener under the dialog's request code and closes
 * the dialog.
 */
public final class IconSelectionForwarder implements IconDialogFragment.IconPickListener {
	public final IconDialogFragment context;

	public IconSelectionForwarder(IconDialogFragment context) {
		this.context = context;
	}

	@Override
	public void onIconSelected(String label, FontTag tag) {
		// The label is dropped; the listener gets the tag with the request code stored under
		// "args-req-code".
		context.listener.onIconSelected(
				context.requireArguments().getString("args-req-code"), tag);
		context.dismiss();
	}
}
