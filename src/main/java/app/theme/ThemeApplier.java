package app.theme;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import app.services.BaseActivity;
import app.markdown.editor.AndroidUtils;

import org.eu.thedoc.valbenex.R;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Applies the selected theme to the window of a single Activity.
 *
 * Key responsibilities:
 *  • Hold the style resource IDs for fonts, accents, toolbars and surfaces, and the selected indices.
 *  • Apply the status bar and navigation bar colors to the window.
 *  • Choose light or dark system bar appearance from the selected toolbar and surface.
 *  • Clear the window background to a transparent drawable.
 */
public final class ThemeApplier {
    // ── Dependencies ──────────────────────────────────────────────────────────

    public final BaseActivity activity;

    /**
     * All indices start at -1. applyTheme reads toolbarIndex and surfaceIndex as array positions,
     * so both must be in range before it runs, or it throws ArrayIndexOutOfBoundsException.
     */
    public int fontIndex = -1;

    public int accentIndex = -1;

    /** Index into {@link #toolbarStyles}. */
    public int toolbarIndex = -1;

    /** Index into {@link #surfaceStyles}. */
    public int surfaceIndex = -1;

    public int fallbackIndex = -1;

    public String languageCode = "";

    // ── Static resource arrays ────────────────────────────────────────────────
    public static final int[] fontStyles = new int[]{
            R.style.Font, R.style.Font_Lato, R.style.Font_Roboto
    };

    public static final int[] accentStyles = new int[]{
            R.style.Accent_Blue, R.style.Accent_Brown, R.style.Accent_Cyan,
            R.style.Accent_Green, R.style.Accent_Grey, R.style.Accent_Orange,
            R.style.Accent_Pink, R.style.Accent_Purple, R.style.Accent_Red,
            R.style.Accent_Teal
    };

    public static final int[] toolbarStyles = new int[]{
            R.style.Toolbar, R.style.Toolbar_Black, R.style.Toolbar_Blue,
            R.style.Toolbar_Brown, R.style.Toolbar_Cyan, R.style.Toolbar_Green,
            R.style.Toolbar_Grey, R.style.Toolbar_Orange, R.style.Toolbar_Pink,
            R.style.Toolbar_Purple, R.style.Toolbar_Red, R.style.Toolbar_Teal,
            R.style.Toolbar_White
    };

    /**
     * Entry order matters: surfaceIndex and the light-surface checks in applyTheme depend on these
     * positions, so reordering changes what an existing index selects.
     */
    public static final int[] surfaceStyles = new int[]{
            R.style.ColorSurface_Light_White, R.style.ColorSurface_Dark_Black,
            R.style.ColorSurface_Dark_Blue, R.style.ColorSurface_Light_Blue,
            R.style.ColorSurface_Dark_Green, R.style.ColorSurface_Dark_Teal,
            R.style.ColorSurface_Dark_Red, R.style.ColorSurface_Light_Newspaper,
            R.style.ColorSurface_Dark_Terminal, R.style.ColorSurface_Dark_Charcoal
    };

    public ThemeApplier(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets the bar colors from the activity's theme attributes, then passes two separate lightness
     * flags to the insets controller.
     */
    public final void applyTheme(WindowInsetsControllerCompat scheme) {
        Activity act = this.activity;

        act.getWindow().setStatusBarColor(AndroidUtils.resolveThemeColor(act, R.attr.toolbarColorVariant));
        act.getWindow().setNavigationBarColor(AndroidUtils.resolveThemeColor(act, android.R.attr.colorBackground));

        // A toolbar is light only when it is Toolbar_White, or the plain Toolbar over one of the
        // three light surfaces. Every colored toolbar counts as dark.
        boolean isLightToolbar = false;
        int toolbarId = toolbarStyles[this.toolbarIndex];

        if (toolbarId == R.style.Toolbar_White) {
            isLightToolbar = true;
        } else if (toolbarId == R.style.Toolbar) {
            int surfaceId = surfaceStyles[this.surfaceIndex];
            if (surfaceId == R.style.ColorSurface_Light_White ||
                    surfaceId == R.style.ColorSurface_Light_Blue ||
                    surfaceId == R.style.ColorSurface_Light_Newspaper) {
                isLightToolbar = true;
            }
        }
        scheme.setAppearanceLightStatusBars(isLightToolbar);

        // Surface lightness does not depend on the toolbar. For example, Toolbar_Black over
        // ColorSurface_Light_Newspaper gives dark status bars and light navigation bars.
        int currentSurfaceId = surfaceStyles[this.surfaceIndex];
        boolean isLightSurface = (currentSurfaceId == R.style.ColorSurface_Light_White ||
                currentSurfaceId == R.style.ColorSurface_Light_Blue ||
                currentSurfaceId == R.style.ColorSurface_Light_Newspaper);
        scheme.setAppearanceLightNavigationBars(isLightSurface);
    }

    /**
     * Replaces the Activity's window background with a transparent color drawable.
     */
    public final void clearWindowBackground() {
        Window window = this.activity.getWindow();
        ColorDrawable transparentDrawable = new ColorDrawable(0);

        window.setBackgroundDrawable(transparentDrawable);
    }
}
