package org.eu.thedoc.valbenex.screens.common.controllers;

import app.services.BaseActivity;

import app.ui.base.BasePreferenceFragment;

import app.inject.ComponentAccessors;
import app.inject.FragmentComponents;

import app.events.ListenerRegistry;

import share.IntentLauncher;

import storage.DataStore;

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
        return getComposition().getIntentLauncher();
    }

    @Override
    public final ListenerRegistry createSecondaryRegistry() {
        FragmentComponents fragmentComponents = getComposition().fragmentComponents;
        // Filled with ListenerRegistry.INSTANCE the first time. After that, the same instance is
        // shared through fragmentComponents.
        if (fragmentComponents.scopedRegistry == null) {
            fragmentComponents.scopedRegistry = ListenerRegistry.INSTANCE;
        }
        return fragmentComponents.scopedRegistry;
    }

    @Override
    public final DataStore createDataStore() {
        return getComposition().getRecentsStore();
    }
}
