package app.services;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.utils.tasks.backup.RestoreBackupTask;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DocumentFiles;
import i0.b_2;

/**
 * Implements three callbacks, and each one casts target differently. An instance serves only the
 * callback that matches its target: d8.c_2 for a, BaseActivity for d, RestoreBackupTask for
 * create.
 */
public final class WindowInsetsListener implements t0.v_2, f8.a_2, DocumentFiles.EntryFactory {

    public final Object target;

    public WindowInsetsListener(Object obj) {
        this.target = obj;
    }

    @Override
    public void a(Bundle out) {
        ((d8.c_2) this.target).a.a(out);
    }

    @Override
    public t0.y0_2 d(View mView, t0.y0_2 windowInsets) {
        BaseActivity activity = ((BaseActivity) this.target);
        int defaultValue = BaseActivity.defaultValue;
        Object[] defaultArgs = new Object[0];
        hv.a_2.a.i("setOnApplyWindowInsetsListener", defaultArgs);
        // The bottom margin follows the keyboard while it is visible, otherwise the system bars
        t0.y0_2.n_2 mInsets = windowInsets.a;
        b_2 systemBars = mInsets.f(519);
        b_2 ime = mInsets.f(8);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        int insetBottom = mInsets.o(8) ? ime.d : systemBars.d;

        // Top, left and right margins always follow the system bars.
        mlp.topMargin = systemBars.b;
        mlp.leftMargin = systemBars.a;
        mlp.rightMargin = systemBars.c;
        mlp.bottomMargin = insetBottom;

        mView.setLayoutParams(mlp);

        ViewGroup v = (ViewGroup) activity.getWindow().getDecorView();

        // A strip as tall as the top system-bar inset, tinted with toolbarColorVariant.
        View statusBarBackGround = new View(activity);
        statusBarBackGround.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            systemBars.b));
        statusBarBackGround.setBackgroundColor(AndroidUtils.resolveThemeColor(activity, R.attr.toolbarColorVariant));

        // Index 0 makes the strip the first child of the decor view, so later children draw over
        // it.
        v.addView(statusBarBackGround, 0);

        return t0.y0_2.b;
    }

    @Override
    public Object create(String filename, Uri uri, String mimeType, long lastModified, long date,
                         boolean isDirectory) {
        final RestoreBackupTask task = (RestoreBackupTask) this.target;

        // Only the name, URI, modification time and directory flag reach the backup item; mimeType
        // and date are ignored.
        return RestoreBackupTask.createBackupItem(
            filename, uri,
            lastModified, isDirectory);
    }
}
