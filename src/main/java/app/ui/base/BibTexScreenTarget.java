package app.ui.base;

import android.content.Context;
import android.view.View;

import org.eu.thedoc.basemodule.common.BaseObservable;

/**
 * Observable view of the view-MVC screens: holds the inflated root view and the listeners (the
 * controller) that the view reports user actions to.
 */
public abstract class BibTexScreenTarget<LISTENER_CLASS> extends BaseObservable<LISTENER_CLASS> {

    public View rootView;

    public final Context getContext() {
        return rootView.getContext();
    }

    public final String getString(int resId) {
        return getContext().getString(resId);
    }

    public final <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
