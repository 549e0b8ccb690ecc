/*
 * Callback interface that receives a result Bundle through its single accept method.
 */
package callback;

import android.os.Bundle;

public interface BundleCallback {
	void accept(Bundle result);
}
