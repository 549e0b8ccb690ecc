/*
 * Robolectric tests of button-plugin discovery. installPlugin registers fake packages with the
 * shadow package manager. Each one gets an activity that answers the buttons action, an API
 * version in its meta-data and a self-signed certificate. The tests then run a reload through the
 * PluginManager, or a search straight on its ButtonPluginLoader, and check which packages land in
 * the loaded, detected, mismatched and valid collections.
 */
package app.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.interfaces.ButtonInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.inject.AppComponents;

/**
 * A fake plugin package (this package, whose ".Button" class is below) is registered with the
 * package manager, signed by a key that is not one of the trusted four.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginDiscoveryTest {

    /**
     * Both packages answer the buttons action. Only the one whose version meta-data is "11" is
     * loaded, while the "10" package shows up only in detectedPackages. The loaded package is also
     * listed in mismatchedPlugins, so a plugin with an unknown signer is loaded yet kept apart.
     */
    @Test
    public void reloadFindsButtonPluginsByActionAndApiKeyAndKeepsUnknownSignersApart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installPlugin(app, "app.plugins", "org.eu.thedoc.valbenex.intent.buttons", "org.eu.thedoc.valbenex.interfaces.version", "11");
        installPlugin(app, "org.example.oldplugin", "org.eu.thedoc.valbenex.intent.buttons", "org.eu.thedoc.valbenex.interfaces.version", "10");

        PluginManager manager = new AppComponents(app).getPluginManager();
        List<PluginItem> loaded = new ArrayList<>();
        // The latch makes the assertions wait until onPluginsLoaded has run, failing after ten
        // seconds if it never does.
        CountDownLatch done = new CountDownLatch(1);
        manager.addListener(new PluginManager.PluginListener() {
            @Override
            public void onPluginsLoaded(ArrayList<PluginItem> pluginItems, boolean refresh) {
                loaded.addAll(pluginItems);
                done.countDown();
            }

            @Override
            public void onMessage(String message) {
            }
        });
        // The task runs on the test thread here, and its result still arrives through the listener
        // added above.
        new PluginReloadTask(manager, false).run();
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(1, loaded.size());
        assertEquals("Fake Button", loaded.get(0).getTitle());
        assertEquals("app.plugins", loaded.get(0).getPackageName());
        assertTrue(manager.buttonPlugins.detectedPackages.contains("org.example.oldplugin"));
        assertTrue(manager.buttonPlugins.mismatchedPlugins.containsKey("app.plugins"));
    }

    @Test
    public void unknownSignerDisabledByTheUserIsNotLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installPlugin(app, "app.plugins", "org.eu.thedoc.valbenex.intent.buttons", "org.eu.thedoc.valbenex.interfaces.version", "11");
        // The disabled list is a JSON array of package names in the "_settings" preferences.
        // commit() writes it before returning, so the search below already reads it.
        app.getSharedPreferences("_settings", 0).edit()
                .putString(app.getString(R.string.prefs_editor_button_plugin_disabled_key), "[\"app.plugins\"]").commit();

        ButtonPluginLoader loader = new AppComponents(app).getPluginManager().buttonPlugins;
        // searchPlugins fills the loader's maps directly, so no listener or wait is needed.
        loader.searchPlugins();

        assertTrue(loader.mismatchedPlugins.containsKey("app.plugins"));
        assertFalse(loader.validPlugins.containsKey("app.plugins"));
    }

    /**
     * Only package name, source path, version meta-data and signature are set, which is what
     * discovery reads in these tests. The activity is named packageName + ".PluginActivity".
     */
    private static void installPlugin(Application app, String packageName, String action, String apiKey, String api) throws Exception {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.sourceDir = "/data/app/" + packageName + "/base.apk";
        info.metaData = new Bundle();
        info.metaData.putString(apiKey, api);
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = info;
        pkg.signatures = new Signature[]{new Signature(selfSignedCertificate())};
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).installPackage(pkg);
        ComponentName activity = new ComponentName(packageName, packageName + ".PluginActivity");
        shadowOf(pm).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        // The default category lets the activity match an implicit intent for the action.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(activity, filter);
    }

    /**
     * Each call makes a new EC key and a certificate whose issuer is its own subject, so every
     * installed package gets a different signer.
     */
    private static byte[] selfSignedCertificate() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=plugin");
        return new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(0), new Date(4102444800000L), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate())).getEncoded();
    }
}

/** The fake plugin's button class, found as package name + ".Button". */
class Button extends ButtonInterface {
    @Override
    public Listener getListener() {
        return null;
    }

    @Override
    public String getName() {
        // The loaded PluginItem's title is taken from this name, as the first test asserts.
        return "Fake Button";
    }

    @Override
    public void registerCallback(Callback callback) {
    }
}
