package dropbox;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;

/** The one Dropbox client of the app, built from the signed-in credential. */
public final class DropboxSession {
    /** Where the Dropbox API is reached; a setting may point it elsewhere (another server). */
    public static DbxHost host = DbxHost.DEFAULT;
    public static DbxRequestConfig requestConfig;
    public static DbxClientV2 client;

    private DropboxSession() {
    }

    public static synchronized void configure(DbxCredential credential, String identifier) {
        if (requestConfig == null) {
            requestConfig = DbxRequestConfig.newBuilder(identifier)
                    .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                    .build();
        }
        // The SDK takes a host only with a bare access token; the default host keeps the
        // credential so that an expired token is refreshed.
        client = DbxHost.DEFAULT.equals(host)
                ? new DbxClientV2(requestConfig, credential)
                : new DbxClientV2(requestConfig, credential.getAccessToken(), host);
    }
}
