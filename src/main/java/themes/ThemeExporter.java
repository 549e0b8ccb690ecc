package themes;

import android.content.Context;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.markdown.models.MarkdownStyle;


/**
 * The ThemeExporter is a presenter class that writes markdown themes
 * to JSON files in the cache directory.
 * It extends {@link ListenerNotifier} to notify listeners about
 * exported and loaded files.
 */
public final class ThemeExporter extends ListenerNotifier<ThemeExporter.ExportCallback> {

    /**
     * The application context, used for accessing the cache directory.
     */
    public final Context context;

    /**
     * Constructor for ThemeExporter.
     *
     * @param context The application context, used for accessing the cache directory.
     */
    public ThemeExporter(Context context) {
        this.context = context;
    }

    /**
     * Writes the content to "name.json" in the cache directory, replacing an existing file.
     */
    public File writeToCache(MarkdownStyle model, String content) throws IOException {
        // The file name comes only from the theme name and the JSON extension. Two themes with the
        // same name share one cache file, and the later export replaces the earlier one.
        File cached = new File(context.getCacheDir(), model.getName() + "." + ArchiveFormat.JSON.extension);
        // An existing file is removed before writing. The boolean from delete() is ignored.
        if (cached.exists()) {
            cached.delete();
        }

        DocumentFiles.writeFile(cached, content);

        return cached;
    }

    /**
     * Callback interface for theme export operations.
     */
    public interface ExportCallback extends Listener {

        /**
         * Called with a theme file that has been exported.
         *
         * @param file The exported theme file.
         */
        void onExported(File file);

        /**
         * Receives an untyped list of files.
         */
        void onFilesLoaded(ArrayList files);
    }
}
