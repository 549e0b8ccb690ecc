/*
 * Tests typed WebDAV settings once, on a worker thread. It first checks for a network with
 * internet access. It then builds a short-lived Sardine client from the model and asks whether the
 * base folder exists. It reports one result code to the controller, which posts it to the main
 * thread.
 */
package webdav;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.github.sardine.Sardine;
import com.github.sardine.impl.SardineImpl;

import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.ssl.SSLContextBuilder;
import org.eu.thedoc.valbenex.databases.models.ImageFilter;

import timber.log.Timber;

/**
 * Checks the WebDAV settings typed in the dialog (not yet saved): the base folder must exist for
 * the given user. The model carries URL (path), username (name), password (subfolder) and the
 * trust-private-certificate flag (encrypted).
 */
public final class WebdavCheckTask implements Runnable {
    public final WebdavController controller;
    public final ImageFilter model;
    public final Context context;
    public final String requestCode;

    public WebdavCheckTask(WebdavController controller, ImageFilter model, Context context, String requestCode) {
        this.controller = controller;
        this.model = model;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // A missing connectivity service, no active network or no internet capability all report
        // code 0 without contacting the server.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            controller.notifyResult(0, "", requestCode);
            return;
        }
        try {
            HttpClientBuilder builder = HttpClientBuilder.create();
            if (model.encrypted) {
                builder.setSSLSocketFactory(new SSLConnectionSocketFactory(
                        SSLContextBuilder.create().loadTrustMaterial(new TrustSelfSignedStrategy()).build(),
                        NoopHostnameVerifier.INSTANCE));
            }
            Sardine sardine = new SardineImpl(builder, model.name, model.subfolder);
            try {
                String url = model.path.endsWith("/") ? model.path : model.path + "/";
                if (sardine.exists(url)) {
                    controller.notifyResult(2, "", requestCode);
                } else {
                    // A missing folder reports code 1 with the checked URL as extras.
                    controller.notifyResult(1, url, requestCode);
                }
            } finally {
                // The client is shut down whether or not the check threw; a failure here is only
                // logged.
                try {
                    sardine.shutdown();
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        } catch (Exception e) {
            Timber.e(e);
            // Errors while building the client or reaching the server also give code 1, with the
            // exception text as extras.
            controller.notifyResult(1, e.toString(), requestCode);
        }
    }
}
