package markdown;

import org.eu.thedoc.valbenex.common.dialog.plugins.PluginsAdapter;
import org.eu.thedoc.valbenex.common.dialog.plugins.PluginsDialogFragment;
import app.plugins.PluginItem;
import app.markdown.editor.AndroidUtils;

/**
 * target is a PluginsDialogFragment; a click opens the plugin app, or its store page when absent.
 */
public final class LinkRenderer
	implements
		PluginsAdapter.PluginActionListener
{
	public final Object target;

	public LinkRenderer(Object target) {
		this.target = target;
	}

	@Override
	public void onPluginClick(PluginItem item) {
		AndroidUtils.openAppByPackage(
				((PluginsDialogFragment)target).requireContext(),
				item.getPackageName()
				,"https://play.google.com/store/apps/details?id="
				,true);
	}
}
