package naming;

import android.net.Uri;

/**
 * Gives the file name an imported URI is stored under.
 */
public interface DisplayNameResolver {
    String resolve(Uri uri);
}
