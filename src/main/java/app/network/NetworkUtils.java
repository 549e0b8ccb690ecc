package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Whether the device has a network that reaches the internet, and whether a host accepts
 * connections on a port.
 */
public final class NetworkUtils {

    public static final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

    /**
     * The shared client; retry says whether a failed connection is tried again.
     */
    public static okhttp3.OkHttpClient getClient(boolean retry) {
        return client.newBuilder().retryOnConnectionFailure(retry).build();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Opens and closes a TCP connection to host:port, waiting at most three seconds.
     */
    public static boolean isHostReachable(int port, String host) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 3000);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
