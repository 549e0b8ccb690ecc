package assets;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;

import app.markdown.editor.DocumentFiles;

import timber.log.Timber;

/**
 * Copies the bundled citation styles (assets/styles) into the app's ".styles" folder and the
 * bundled scripts (assets/scripts) into ".scripts".
 */
public final class AssetInstaller {
    public final Context context;

    public AssetInstaller(Context context) {
        this.context = context;
    }

    /**
     * Styles already installed are kept, so a style the user changed is not replaced.
     */
    public final void installStyles() {
        copyAssetDir("styles", ".styles", false);
    }

    public final void installScripts(boolean overwrite) {
        copyAssetDir("scripts", ".scripts", overwrite);
    }

    private void copyAssetDir(String assetDir, String targetName, boolean overwrite) {
        try {
            AssetManager assets = context.getAssets();
            String[] names = assets.list(assetDir);
            if (names == null || names.length == 0) {
                return;
            }
            File targetDir = new File(context.getFilesDir(), targetName);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            for (String name : names) {
                File target = new File(targetDir, name);
                if (overwrite || !target.exists()) {
                    DocumentFiles.copyStream(assets.open(assetDir + "/" + name), new FileOutputStream(target));
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
