/*
 * Insets listener that turns system bar and keyboard insets into margins on the content view and
 * places a status-bar-high strip in the toolbar variant colour at the back of the decor view. The
 * strip is tagged so each insets pass replaces the previous one instead of adding another. The
 * entry factory callback hands each listed file to RestoreBackupTask.createBackupItem.
 */
package app.services;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.utils.tasks.backup.RestoreBackupTask;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DocumentFiles;
import timber.log.Timber;

/**
 * Implements two callbacks, and each one casts target differently. An instance serves only the
 * callback that matches its target: BaseActivity for onApplyWindowInsets, RestoreBackupTask for
 * create.
 */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener, DocumentFiles.EntryFactory {

    public final Object target;

    private static final String STATUS_BAR_BACKGROUND_TAG = "statusBarBackGround";

    public WindowInsetsListener(Object target) {
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View mView, WindowInsetsCompat windowInsets) {
        BaseActivity activity = ((BaseActivity) this.target);
        Timber.i("setOnApplyWindowInsetsListener");
        // The bottom margin follows the keyboard while it is visible, otherwise the system bars
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        // For example, with the keyboard open and ime.bottom at 800 while the navigation bar is
        // 48, the bottom margin becomes 800. With the keyboard closed, it is 48.
        int insetBottom = windowInsets.isVisible(WindowInsetsCompat.Type.ime()) ? ime.bottom : systemBars.bottom;

        mlp.topMargin = systemBars.top;
        mlp.leftMargin = systemBars.left;
        mlp.rightMargin = systemBars.right;
        mlp.bottomMargin = insetBottom;

        mView.setLayoutParams(mlp);

        ViewGroup v = (ViewGroup) activity.getWindow().getDecorView();
        View previousStrip = v.findViewWithTag(STATUS_BAR_BACKGROUND_TAG);
        // The strip is removed only when it is a direct child of the decor view, which is where it
        // is added below.
        if (previousStrip != null && previousStrip.getParent() == v) {
            v.removeView(previousStrip);
        }

        View statusBarBackGround = new View(activity);
        statusBarBackGround.setTag(STATUS_BAR_BACKGROUND_TAG);
        // The height equals the top system bar inset, so the strip covers the area behind the
        // status bar.
        statusBarBackGround.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            systemBars.top));
        statusBarBackGround.setBackgroundColor(AndroidUtils.resolveThemeColor(activity, R.attr.toolbarColorVariant));

        // Index 0 places the strip behind the other decor children.
        v.addView(statusBarBackGround, 0);

        // Returning CONSUMED stops the insets from reaching child views, because the margins above
        // already account for them.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public Object create(String filename, Uri uri, String mimeType, long lastModified, long date,
                         boolean isDirectory) {
        final RestoreBackupTask task = (RestoreBackupTask) this.target;

        // Only the name, URI, last-modified value and directory flag are passed. mimeType and date
        // are not used.
        return RestoreBackupTask.createBackupItem(
            filename, uri,
            lastModified, isDirectory);
    }
}
