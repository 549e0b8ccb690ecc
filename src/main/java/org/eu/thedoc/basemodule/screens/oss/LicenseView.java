/*
 * A RecyclerView subclass with the attribute constructor, so layouts can inflate it as the license
 * list.
 */
package org.eu.thedoc.basemodule.screens.oss;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

class LicenseView extends RecyclerView {

    public LicenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
