// Stand-in for Play services' ProviderInstaller.installIfNeededAsync: an AsyncTask that would have
// Play services patch the platform security provider. Without Play services nothing is installed;
// the task reports which JCE provider is in force (BouncyCastle, inserted by the Application).
package app.security;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import java.security.Provider;
import java.security.Security;

import timber.log.Timber;

public final class SecurityProviderTask extends AsyncTask<Void, Void, String> {
    public final Context context;
    public final Application application;

    public SecurityProviderTask(Context context, Application application) {
        this.context = context;
        this.application = application;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Provider[] providers = Security.getProviders();
        return providers.length == 0 ? "" : providers[0].getName();
    }

    @Override
    protected void onPostExecute(String provider) {
        if (SecurityHolder.instance.playServicesAvailable) {
            Timber.i("security provider updated");
        } else {
            Timber.i("no provider update available; first provider %s", provider);
        }
    }
}
