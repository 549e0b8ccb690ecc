// Stand-in for openpgp-api (not served by Maven Central): the API client.
package org.openintents.openpgp.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;

import org.openintents.openpgp.IOpenPgpService2;
import org.openintents.openpgp.OpenPgpError;

/** Stand-in for openpgp-api's OpenPgpApi: runs API intents on the bound provider service. */
public class OpenPgpApi {
    public static final String ACTION_SIGN_AND_ENCRYPT = "org.openintents.openpgp.action.SIGN_AND_ENCRYPT";
    public static final String ACTION_DECRYPT_VERIFY = "org.openintents.openpgp.action.DECRYPT_VERIFY";
    public static final String ACTION_GET_SIGN_KEY_ID = "org.openintents.openpgp.action.GET_SIGN_KEY_ID";
    public static final String EXTRA_SIGN_KEY_ID = "sign_key_id";
    public static final String EXTRA_KEY_IDS = "key_ids";
    public static final String EXTRA_REQUEST_ASCII_ARMOR = "ascii_armor";
    public static final String RESULT_CODE = "result_code";
    public static final String RESULT_ERROR = "error";
    public static final String RESULT_INTENT = "intent";
    public static final int RESULT_CODE_ERROR = 0;
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_USER_INTERACTION_REQUIRED = 2;

    private final Context context;
    private final IOpenPgpService2 service;

    public interface IOpenPgpCallback {
        void onReturn(Intent result);
    }

    public OpenPgpApi(Context context, IOpenPgpService2 service) {
        this.context = context;
        this.service = service;
    }

    public Intent executeApi(Intent data, InputStream is, OutputStream os) {
        if (service == null) {
            return new Intent()
                    .putExtra(RESULT_CODE, RESULT_CODE_ERROR)
                    .putExtra(RESULT_ERROR, new OpenPgpError(OpenPgpError.CLIENT_SIDE_ERROR, "service not bound"));
        }
        // The streams go straight to the service and no API version extra is added, whereas
        // openpgp-api pipes the data through ParcelFileDescriptors and tags the intent with its
        // API version.
        return service.execute(data, is, os);
    }

    public void executeApiAsync(Intent data, InputStream is, OutputStream os, IOpenPgpCallback callback) {
        new AsyncTask<Void, Integer, Intent>() {
            @Override
            protected Intent doInBackground(Void... unused) {
                return executeApi(data, is, os);
            }

            @Override
            protected void onPostExecute(Intent result) {
                callback.onReturn(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
