/*
 * Dialog fragment base that finds the shared ComponentAccessors and caches it in a field. The
 * lookup uses the attached context cast to BaseActivity first. If there is no context, it asks a
 * parent fragment of one of the three composition base classes. onAttach fills the cache and
 * onDestroy clears it, so each attach looks it up again.
 */
package org.eu.thedoc.valbenex.screens.common.controllers;

import timber.log.Timber;

import app.services.BaseActivity;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.ui.base.BaseDialogFragment;


import app.inject.ComponentAccessors;

public class CompositionDialogFragment<LISTENER_CLASS> extends BaseDialogFragment<LISTENER_CLASS> {

    public ComponentAccessors composition;

    public final ComponentAccessors getComposition() {
        if (composition == null) {
            // Taken from the hosting activity, else from the parent fragment
            if (getContext() != null) {
                Timber.d("getActivity");
                // The cast throws ClassCastException if the context is not a BaseActivity.
                composition = ((BaseActivity) getContext()).getComponent();
            } else if (getParentFragment() != null) {
                Timber.d("getFragment");
                Fragment fragment = getParentFragment();
                // A parent of any other type leaves composition null.
                if (fragment instanceof CompositionDialogFragment) {
                    composition = ((CompositionDialogFragment) fragment).getComposition();
                } else if (fragment instanceof CompositionFragment) {
                    composition = ((CompositionFragment) fragment).getComposition();
                } else if (fragment instanceof CompositionPreferenceFragment) {
                    composition = ((CompositionPreferenceFragment) fragment).getComposition();
                }
            } else {
                // Only logged: composition stays null, so the next call tries the lookup again.
                Timber.e("%s fragment not attached", getClass().getSimpleName());
            }
        }
        return composition;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        composition = getComposition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a later attach fetches the components afresh.
        composition = null;
    }
}
