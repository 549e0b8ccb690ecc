/*
 * Fragment base that reaches the shared app components through the hosting BaseActivity. It gives
 * them to BaseFragment as its intent launcher, listener registry and data store. The components
 * are cached on first use and cleared in onDestroy. Between onStart and onStop, each fragment is
 * registered as a listener of the app-wide KeyShortcutPresenter, which is created lazily if
 * absent. Lifecycle steps are also logged to Crashlytics as breadcrumbs.
 */
package org.eu.thedoc.valbenex.screens.common.controllers;

import app.services.BaseActivity;

import android.os.Bundle;
import android.view.View;

import app.ui.base.BaseFragment;

import app.inject.AppComponents;
import app.inject.ComponentAccessors;
import app.inject.FragmentComponents;

import app.presenter.KeyShortcutPresenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.events.ListenerRegistry;

import share.IntentLauncher;

import storage.DataStore;

public abstract class CompositionFragment extends BaseFragment implements KeyShortcutPresenter.ShortcutView {

    public ComponentAccessors composition;

    /**
     * Cached on first use. Whatever requireActivity() returns must be a BaseActivity, otherwise the cast throws
     * ClassCastException.
     */
    public final ComponentAccessors getComposition() {
        if (composition == null) {
            composition = ((BaseActivity) requireActivity()).getComponent();
        }
        return composition;
    }

    @Override
    public final IntentLauncher createPrimaryRegistry() {
        return getComposition().getIntentLauncher();
    }

    @Override
    public final ListenerRegistry createSecondaryRegistry() {
        FragmentComponents fragmentComponents = getComposition().fragmentComponents;
        // Filled with ListenerRegistry.INSTANCE the first time. After that, every fragment sharing
        // these fragmentComponents gets the same instance.
        if (fragmentComponents.scopedRegistry == null) {
            fragmentComponents.scopedRegistry = ListenerRegistry.INSTANCE;
        }
        return fragmentComponents.scopedRegistry;
    }

    @Override
    public final DataStore createDataStore() {
        return getComposition().getRecentsStore();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Breadcrumb log so crash reports show which screens went through which lifecycle step.
        FirebaseCrashlytics.getInstance().log("> onStart: " + getClass().getSimpleName());
        AppComponents app = getComposition().app;
        // The presenter lives on AppComponents, so every fragment using the same components shares
        // it; one is created here if none exists yet.
        if (app.shortcutPresenter == null) {
            app.shortcutPresenter = new KeyShortcutPresenter();
        }
        // Added here and removed in onStop, so only started fragments receive shortcut callbacks.
        app.shortcutPresenter.addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseCrashlytics.getInstance().log("> onViewCreated: " + getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        FirebaseCrashlytics.getInstance().log("> onStop: " + getClass().getSimpleName());
        AppComponents app = getComposition().app;
        // The same lazy creation keeps removeListener from running on a null presenter.
        if (app.shortcutPresenter == null) {
            app.shortcutPresenter = new KeyShortcutPresenter();
        }
        app.shortcutPresenter.removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FirebaseCrashlytics.getInstance().log("> onDestroy: " + getClass().getSimpleName());
        // Cleared so that getComposition asks the activity again if it is used after re-creation.
        composition = null;
    }

    @Override
    public boolean isValidName(String name) {
        // Default ShortcutView answer rejects every name; subclasses may override it.
        return false;
    }

    @Override
    public void selectPosition(int pos) {
    }
}
