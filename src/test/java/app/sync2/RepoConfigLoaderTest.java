package app.sync2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eu.thedoc.valbenex.databases.models.RepositoryConfig;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A repository's .zettel-notes/config.toml: created when missing, read with unknown keys ignored. */
@RunWith(RobolectricTestRunner.class)
public class RepoConfigLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsOrCreatesTheConfig() throws Exception {
        File dir = tmp.newFolder("repo");
        File config = new File(dir, ".zettel-notes/config.toml");

        RepositoryConfig created = RepoConfigLoader.readConfig(context, Uri.fromFile(dir));
        assertTrue(config.isFile());
        assertTrue(created.mount);

        Files.write(config.toPath(), "mount = false\nuid_regex = \"^[0-9]{8}\"\nother = 1\n".getBytes(StandardCharsets.UTF_8));
        RepositoryConfig read = RepoConfigLoader.readConfig(context, Uri.fromFile(dir));
        assertFalse(read.mount);
        assertEquals("^[0-9]{8}", read.uidRegex);

        Files.write(config.toPath(), "mount = [".getBytes(StandardCharsets.UTF_8));
        assertNull(RepoConfigLoader.readConfig(context, Uri.fromFile(dir)));
        assertNull(RepoConfigLoader.readConfig(context, Uri.fromFile(new File(dir, "missing"))));
    }
}
