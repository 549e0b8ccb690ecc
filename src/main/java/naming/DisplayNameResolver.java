package naming;

import android.net.Uri;

/**
 * Names the file an imported content URI is copied to.
 */
public interface DisplayNameResolver {
    String resolve(Uri uri);
}
