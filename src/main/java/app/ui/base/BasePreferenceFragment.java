/*
 * Base for preference screens, with the same listener and menu wiring as BaseFragment but no
 * stored fields. Each use of a registry or the data store calls the matching abstract factory
 * again. It subscribes to the primary and secondary registries in onStart and unsubscribes in
 * onStop. It adds itself as menu provider for the view's lifetime and passes non-blank messages to
 * the data store as errors.
 */
package app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceFragmentCompat;

import app.events.ListenerRegistry;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.ThreadPools;
import storage.DataStore;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import share.IntentLauncher;
import timber.log.Timber;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat implements
        IntentLauncher.ResultListener,
        ListenerRegistry.Gate,
        ListenerNotifier.Listener,
        MenuProvider {
    public BasePreferenceFragment() {
        ThreadPools.MainThreadExecutor mainExecutor = ThreadPools.getInstance().mainExecutor;
        ThreadPools.getInstance();
    }

    @NonNull
    public abstract ListenerRegistry createSecondaryRegistry();

    @NonNull
    public abstract DataStore createDataStore();

    @NonNull
    public abstract IntentLauncher createPrimaryRegistry();

    /**
     * Final, so subclasses cannot change this order: base setup first, then the secondary factory,
     * then the primary one.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createSecondaryRegistry();
        createPrimaryRegistry();
    }

    /**
     * The message is shown as the activity's toolbar subtitle.
     */
    public final void showSnackbar(String message) {
        // The cast requires the hosting activity to implement ToolbarController.
        ToolbarController toolbarHolder = (ToolbarController) requireActivity();
        toolbarHolder.setToolbarSubtitle(message);
    }

    public final void showInfo(String message) {
        createDataStore().showMessage(message, "information");
    }

    @Override
    public void onMessage(String message) {
        if (!EditorTextUtils.isBlank(message)) {
            Timber.e(message);
            createDataStore().showMessage(message, "error");
        }
    }

    /**
     * Blank error messages are dropped, because onMessage filters them.
     */
    public void onError(String errorMessage) {
        onMessage(errorMessage);
    }

    /**
     * Results are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {}

    @Override
    public void onStart() {
        super.onStart();
        createPrimaryRegistry().addListener(this);
        createSecondaryRegistry().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        createPrimaryRegistry().removeListener(this);
        createSecondaryRegistry().removeListener(this);
    }

    /**
     * Final, so subclasses cannot override it; the menu provider is active only while the view is
     * at least RESUMED.
     */
    @Override
    @CallSuper
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requireActivity().addMenuProvider(this, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /**
     * Empty by default, so the screen adds no menu items.
     */
    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        return false;
    }
}
