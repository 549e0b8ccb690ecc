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
import androidx.lifecycle.Lifecycle;

import app.events.ListenerRegistry;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.ThreadPools;
import messages.DataStore;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import share.IntentLauncher;
import app.views.p_2;

/**
 * Preference-screen counterpart of BaseFragment with the same listener interfaces. It holds no
 * fields and calls the factory methods each time it needs a registry or data store.
 */
public abstract class BasePreferenceFragment extends androidx.preference.f_2 implements
        IntentLauncher.ResultListener,
        ListenerRegistry.Gate,
        ListenerNotifier.Listener,
        p_2 {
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
     * Final, so subclasses cannot drop the factory calls. The returned registries are not stored.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createSecondaryRegistry();
        createPrimaryRegistry();
    }

    public final void showSnackbar(String message) {
        // The cast requires the object p6 returns to implement ToolbarController.
        ToolbarController toolbarHolder = (ToolbarController) p6();
        toolbarHolder.showSnackbar(message);
    }

    public final void showInfo(String message) {
        createDataStore().showMessage(message, "information");
    }

    @Override
    public void onMessage(String message) {
        if (!EditorTextUtils.isBlank(message)) {
            hv.a_2.a.c(message);
            createDataStore().showMessage(message, "error");
        }
    }

    /**
     * Routed through onMessage, so blank errors are ignored as well.
     */
    public void onError(String errorMessage) {
        onMessage(errorMessage);
    }

    @Override
    public void onActivityResultHelperSuccess(int requestCode, int resultCode, @Nullable Intent data) {}

    /**
     * onStop unregisters through fresh factory calls. That reaches this registration only if each
     * factory returns the same instance every time.
     */
    @Override
    public void onStart() {
        super.onStart();
        createPrimaryRegistry().registerListener(this);
        createSecondaryRegistry().registerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        createPrimaryRegistry().unregisterListener(this);
        createSecondaryRegistry().unregisterListener(this);
    }

    @Override
    @CallSuper
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        p6().d1(this, R5(), Lifecycle.State.RESUMED);
    }

    @Override
    public void r4(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    }

    @Override
    public boolean J0(@NonNull MenuItem item) {
        return false;
    }
}
