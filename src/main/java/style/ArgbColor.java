/*
 * Holds one packed ARGB int as an immutable value, built from a packed int, from 0–255 integer
 * channels or from 0–1 float channels, with named constants for common colours.
 */
package style;

import android.graphics.Color;

public final class ArgbColor {

    public static final ArgbColor BLACK = new ArgbColor(Color.BLACK);
    public static final ArgbColor WHITE = new ArgbColor(Color.WHITE);
    public static final ArgbColor RED = new ArgbColor(Color.RED);
    public static final ArgbColor GREEN = new ArgbColor(Color.GREEN);
    public static final ArgbColor BLUE = new ArgbColor(Color.BLUE);
    public static final ArgbColor CYAN = new ArgbColor(Color.parseColor("cyan"));
    public static final ArgbColor MAGENTA = new ArgbColor(Color.parseColor("magenta"));
    public static final ArgbColor YELLOW = new ArgbColor(Color.parseColor("yellow"));
    /**
     * The default fill and stroke are aliases of the BLACK and RED instances, not new objects.
     */
    public static final ArgbColor DEFAULT_FILL = BLACK, DEFAULT_STROKE = RED;
    public final int argb;

    public ArgbColor(int argb) {
        this.argb = argb;
    }

    public ArgbColor(int red, int green, int blue) {
        this(Color.rgb(red, green, blue));
    }

    /**
     * Each channel is scaled by 255 and rounded half up before truncation, so 0.5f gives 127.5 +
     * 0.5 = 128; Color.rgb makes the result fully opaque.
     */
    public ArgbColor(float red, float green, float blue) {
        this((int) (red * 255 + 0.5f), (int) (green * 255 + 0.5f), (int) (blue * 255 + 0.5f));
    }
}
