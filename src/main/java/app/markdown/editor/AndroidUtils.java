package app.markdown.editor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import timber.log.Timber;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import java.io.File;
import java.text.StringCharacterIterator;
import java.util.Locale;
import java.util.Random;

public final class AndroidUtils {

    public static Uri getSharedFileUri(Context context, String authority, String fileUri) {
        Uri uri = Uri.parse(fileUri);
        if (uri.toString().startsWith("file://")) {
            File file = new File(uri.getPath());
            String filename;
            filename = file.getName();
            uri = FileProvider.getUriForFile(context, authority, file)
                    .buildUpon()
                    .appendQueryParameter("displayName", filename)
                    .build();
        }
        return uri;
    }

    /**
     * Does nothing below API 25, when iconRes is not a positive resource id, or when the launcher
     * cannot pin shortcuts. No callback is passed, so the caller is not told whether the user
     * accepted the pin.
     */
    public static void createPinnedShortcut(Context context, Intent intent, String shortLabel, String longLabel, int iconRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (iconRes > 0 && ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

                // A fresh random id on each call, so pinning the same intent twice asks for two
                // separate shortcuts rather than updating one.
                final String id = String.valueOf(randomPositiveInt());
                // build() checks the label and the intent before the request, so an invalid
                // shortcut throws here instead.
                final ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(context, id)
                        .setShortLabel(shortLabel)
                        .setLongLabel(longLabel)
                        .setIcon(IconCompat.createWithResource(context, iconRes))
                        .setIntents(new Intent[]{intent})
                        .build();

                ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, null);
            }
        }
    }

    public static void openPlayStore(Context context) {
        // The market: scheme opens the store app; if no activity handles it, the catch retries
        // with the web URL so a browser can show the same listing.
        String url = "market://details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // CLEAR_TASK applies only to the store app launch; the browser fallback carries NEW_TASK
        // alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            url = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * filePath must already be a URI string, since it goes straight to Uri.parse; any failure,
     * such as no app for the type, is logged and swallowed.
     */
    public static void openFile(Context context, String filePath) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(filePath)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    public static void hideKeyboard(View view) {

        // A null view is ignored, so callers may pass a view that has not been found yet.
        if (view == null) {
            return;
        }
        Timber.i("hiding keyboard");
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was forced open with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(View view) {
        // The keyboard is requested only if the view actually takes focus, because the input
        // method attaches to the focused view.
        if (view != null && view.requestFocus()) {
            Timber.i("showing keyboard");
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * An earlier dialog with the same tag is first popped off the back stack, so repeated calls
     * leave one instance. The new dialog is then added to the back stack under tag, so Back
     * removes it.
     */
    public static void showDialogFragment(final FragmentManager fm, final DialogFragment dialogFragment, final String tag) {
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Timber.d("removing prev dialog frag: %s", tag);
        }
        ft.addToBackStack(tag);

        // Adds the dialog through the transaction and runs it right away.
        dialogFragment.show(ft, tag);
        // Once this returns, findFragmentByTag(tag) already finds the new dialog.
        fm.executePendingTransactions();
    }

    public static int getDrawableResourceId(Context context, String imageIdName) {
        // Searches the app's own package; Resources.getIdentifier returns 0 when no drawable has
        // that name.
        return context.getResources().getIdentifier(imageIdName, "drawable", context.getPackageName());
    }

    public static int resolveThemeColor(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so an attribute pointing at another resource is followed to its
        // final value; if the attribute is missing, the new TypedValue keeps data at 0.
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue.data;
    }

    public static String formatColorHex(int color) {
        // Prints all 32 bits as eight uppercase hex digits, alpha first: 0xFF00FF00 gives
        // "#FF00FF00" and 0x80 gives "#00000080".
        return String.format("#%08X", color);
    }

    public static void openAppByPackage(final Context context, String pkg, String storeUrl, boolean openStoreUrlIfAbsent) {
        // Null when the package is not installed or has no launcher activity; then the store URL
        // is tried only if openStoreUrlIfAbsent is set, else nothing starts.
        Intent i = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (i == null && openStoreUrlIfAbsent) {
            i = new Intent(Intent.ACTION_VIEW);
            // pkg is appended directly, so storeUrl must end where the package id goes.
            i.setData(Uri.parse(storeUrl + pkg));
        }
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    public static int randomPositiveInt() {

        Random r = new Random();

        return Math.abs(r.nextInt());
    }

    public static String randomColorHex() {
        Random random = new Random();
        // The bound is exclusive, so values run from 0 to 0xFFFFFF and print as six lowercase
        // digits without alpha: 255 gives "#0000ff".
        int i = random.nextInt(0x1000000);
        return String.format("#%06x", i);
    }

    /**
     * Uses decimal units of 1000. Values strictly between -1000 and 1000 print as plain bytes,
     * e.g. 999 gives "999 B".
     */
    public static String formatFileSize(final long bytes) {
        final long unit = 1000;
        if (bytes > -unit && bytes < unit) return bytes + " B";

        // The iterator starts on 'k', matching the one division that the format line always
        // applies.
        StringCharacterIterator i = new StringCharacterIterator("kMGTPE");

        // Values that would round up to 1000.0 move on to the next unit.
        long num = bytes;
        // Each pass divides by 1000 and moves to the next prefix. 1500 stays below the limit and
        // prints "1.5 kB"; 1_500_000 divides once to 1500 and prints "1.5 MB"; 999_950 divides to
        // 999 and prints "1.0 MB" rather than "1000.0 kB".
        while (num <= -999_950L || num >= 999_950L) {
            num /= unit;
            i.next();
        }
        // The format uses the default locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(), "%.1f %cB", num / 1000.0, i.current());
    }

    public static void tintDrawable(Drawable drawable, int colorId) {
        // SRC_IN keeps the drawable's alpha shape and replaces its color with colorId, which is
        // used directly as a color value; null drawables are skipped.
        if (drawable != null)
            drawable.setColorFilter(colorId, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    public static DelayedRunnable postDelayedTask(Handler handler, long delayMillis, Runnable action) {
        // A null handler falls back to one on the main looper, so the action then runs on the UI
        // thread.
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        // Each call gets its own lock object. Nothing is scheduled until run() is called on the
        // returned object.
        return new DelayedRunnable(new Object(), handler, action, delayMillis);
    }
}
