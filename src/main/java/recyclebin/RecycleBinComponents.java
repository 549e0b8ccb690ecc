/*
 * Bundles the shared RecycleBin singleton with a new presenter and loader, both built from the
 * same context.
 */
package recyclebin;

import android.content.Context;

public final class RecycleBinComponents {
    /**
     * The field initializer runs before the constructor body and creates the singleton lazily on
     * first use.
     */
    public final RecycleBin manager = RecycleBin.getInstance();
    public final RecycleBinPresenter presenter;
    public final RecycleBinLoader loader;

    public RecycleBinComponents(Context context) {
        presenter = new RecycleBinPresenter(context);
        loader = new RecycleBinLoader(context);
    }
}
