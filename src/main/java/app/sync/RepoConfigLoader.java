/*
 * Locates the file .zettel-notes/config.toml under a tree URI, creating the folder and file when
 * they are absent, and parses its TOML into a RepositoryConfig. readConfig calls
 * findOrCreateConfig first, then reads the text and maps it. Every failure along the way is logged
 * and turned into a null result rather than thrown.
 */
package app.sync;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.dataformat.toml.TomlMapper;

import app.markdown.editor.DocumentFiles;
import org.eu.thedoc.valbenex.databases.models.RepositoryConfig;

public final class RepoConfigLoader {
    /**
     * Shared mapper that ignores TOML keys with no matching RepositoryConfig property instead of
     * failing the whole parse.
     */
    public static final TomlMapper tomlMapper = TomlMapper.builder().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).build();


    /**
     * Read a config from the given folder
     * @param parentUri folder where we initiate import from
     */
    public static RepositoryConfig readConfig(Context context, Uri parentUri){
        RepositoryConfig repositoryConfig;
        String toml = null;
        try {
            DocumentFile configFile = findOrCreateConfig(context, parentUri);
            // Null here means the root folder was missing or the lookup or creation failed.
            if (configFile == null) return null;
            String uri = configFile.getUri().toString();

            toml  = DocumentFiles.readUriText(context, uri);

            Timber.i("uri %s \ntext %s", configFile.getUri(), toml);

        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
        // Parsing has its own try so read errors and parse errors are logged separately, though
        // both return null.
        try {
            repositoryConfig = tomlMapper.readerFor(RepositoryConfig.class).readValue(toml);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
        return repositoryConfig;
    }

    /**
     * @param parentUri root folder of the import
     */
    public static DocumentFile findOrCreateConfig(Context context, Uri parentUri) {
        try {

            DocumentFile parentFile = DocumentFiles.fromTreeUri(context, parentUri);

            if (parentFile == null || !parentFile.exists()) {
                Timber.w("parent folder %s is null", parentUri.toString());
                return null;
            }

            // (1) check for .zettel-notes
            DocumentFile zettelFolder = DocumentFiles.getChild(context, parentFile.getUri(), ".zettel-notes");

            // If createDirectory returns null, the getUri call on it throws and the catch at the
            // end returns null.
            if (zettelFolder == null || !zettelFolder.exists()) {
                zettelFolder = parentFile.createDirectory(".zettel-notes");
                Timber.i("created .zettel-notes folder %s", zettelFolder.getUri().toString());
            }

            // (2) check for config.toml inside .zettel-notes, create it if missing
            DocumentFile configFile = DocumentFiles.getChild(context, zettelFolder.getUri(), "config.toml");

            // A child that exists but is a directory fails isFile, so createFile is still
            // attempted.
            if (configFile == null || !configFile.isFile()) {
                configFile = zettelFolder.createFile("custom/zettel.notes", "config.toml");
                Timber.i("created config file %s", configFile.getUri().toString());

            }
            return configFile;

        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }
}
