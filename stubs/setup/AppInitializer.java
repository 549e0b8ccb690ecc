/*
 * Stand-in for the library initializer the BibTeX screen names as setup.AppInitializer (library not
 * identified, not available): it keeps the application context for the screen; nothing else is set up.
 */
package setup;

import android.content.Context;

public final class AppInitializer {

    public static Context context;

    private AppInitializer() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
