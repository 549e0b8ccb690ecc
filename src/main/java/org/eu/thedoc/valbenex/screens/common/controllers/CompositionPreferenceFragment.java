package org.eu.thedoc.valbenex.screens.common.controllers;

import app.services.BaseActivity;

import app.ui.base.BasePreferenceFragment;

import app.inject.ComponentAccessors;
import app.inject.FragmentComponents;

import registry.ScopedRegistry;

import share.IntentLauncher;

import store.DataStore;

public abstract class CompositionPreferenceFragment extends BasePreferenceFragment {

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
        return getComposition().getSessionManager();
    }

    @Override
    public final ScopedRegistry createSecondaryRegistry() {
        FragmentComponents fragmentComponents = getComposition().fragmentComponents;
        // Filled with ScopedRegistry.DEFAULT the first time. After that, the same instance is
        // shared through fragmentComponents.
        if (fragmentComponents.scopedRegistry == null) {
            fragmentComponents.scopedRegistry = ScopedRegistry.DEFAULT;
        }
        return fragmentComponents.scopedRegistry;
    }

    @Override
    public final DataStore createDataStore() {
        return getComposition().getRecentsStore();
    }
}
