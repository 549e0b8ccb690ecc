package naming;

import android.net.Uri;

/**
 * Gives the name an imported file is stored under.
 */
public interface DisplayNameResolver {
    String resolve(Uri uri);
}
