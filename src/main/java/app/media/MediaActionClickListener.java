package app.media;

import android.net.Uri;
import android.view.View;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AudioPlayerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.YamlKeyFrequency;
import org.eu.thedoc.valbenex.screens.media.MediaAdapter;

import app.yaml.attributes.YamlAttributeAdapter;

/**
 * Unlike the sibling listeners, the constructor takes mode first and then target before data.
 */
public final class MediaActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object data;
    public final Object target;

    public MediaActionClickListener(int mode, Object target, Object data) {
        this.mode = mode;
        this.data = data;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 opens a media item and 1 opens an audio URI. Mode 2 shares a Markdown theme, and
        // any other value runs an attribute search.
        switch (mode) {
            case 0:
                MediaAdapter adapter = (MediaAdapter) target;
                FileModel item = (FileModel) data;
                ((MediaAdapter.MediaGalleryListener) adapter.extra).onClick(item);
                break;
            case 1:
                AudioPlayerDialogFragment dialog = (AudioPlayerDialogFragment) target;
                var launcher = dialog.getComposition().getIntentLauncher();
                String audioPath = ((Uri) data).toString();
                // The audio URI is opened with an empty MIME type string.
                launcher.openLocalFile(dialog.requireContext().getString(R.string.file_provider), audioPath, "");
                break;
            case 2:
                MarkdownThemeBottomSheetDialogFragment themeSheet = (MarkdownThemeBottomSheetDialogFragment) target;
                themeSheet.listener.onThemeShare((MarkdownStyle) data);
                // The listener is told about the theme before the sheet is dismissed.
                themeSheet.dismiss();
                break;
            default:
                YamlAttributeAdapter attributeAdapter = (YamlAttributeAdapter) target;
                YamlKeyFrequency keyFrequency = (YamlKeyFrequency) data;
                // The adapter's listener hands the search to every registered attribute listener.
                attributeAdapter.listener.onItemClick(keyFrequency);
        }
    }

}
