/*
 * Base for the app's plain fragments. In onCreate it builds two listener registries and a data
 * store, which subclasses supply through the abstract factories. It subscribes itself to both
 * registries while started. In onStop it unsubscribes from them and from any sources given to
 * registerListeners. It also adds itself as the activity's menu provider for the view's lifetime,
 * shows non-blank messages in an error dialog, and asks the hosting activity to refresh through
 * ChangeListener.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.events.ChangeListener;
import app.events.ListenerRegistry;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.ThreadPools;
import storage.DataStore;
import org.eu.thedoc.basemodule.common.BaseObservable;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import share.IntentLauncher;
import timber.log.Timber;

import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class BaseFragment extends Fragment implements
        IntentLauncher.ResultListener,
        ListenerRegistry.Gate,
        ListenerNotifier.Listener,
        MenuProvider {
    /**
     * Main-thread executor from the shared ThreadPools instance, fixed at construction.
     */
    public final ThreadPools.MainThreadExecutor appSettings;
    /**
     * Worker pool taken from the same ThreadPools instance.
     */
    public final ExecutorService executor;
    /**
     * primaryRegistry, secondaryRegistry and dataStore stay null until onCreate fills them, so
     * they must not be used before it runs.
     */
    public IntentLauncher primaryRegistry;
    public ListenerRegistry secondaryRegistry;
    public DataStore dataStore;
    /**
     * Set only by registerListeners and null otherwise, which onStop checks for.
     */
    public List<BaseObservable> registeredListeners;

    public BaseFragment() {
        appSettings = ThreadPools.getInstance().mainExecutor;
        executor = ThreadPools.getInstance().workers;
    }

    @NonNull
    public abstract ListenerRegistry createSecondaryRegistry();

    @NonNull
    public abstract DataStore createDataStore();

    @NonNull
    public abstract IntentLauncher createPrimaryRegistry();

    /**
     * Final, so the order stays fixed: base Fragment setup first, then the secondary registry, the
     * primary registry and the data store, all before onStart subscribes to the registries.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("> onCreate: %s", getClass().getSimpleName());
        secondaryRegistry = createSecondaryRegistry();
        primaryRegistry = createPrimaryRegistry();
        dataStore = createDataStore();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        Timber.d("> onDestroy: %s", getClass().getSimpleName());
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        Timber.d("> onDestroyView: %s in %s", getClass().getSimpleName(),
                requireActivity().getClass().getSimpleName());
    }

    /**
     * Closing progress only asks the activity to refresh via refreshPresenter; no progress view is
     * touched here.
     */
    public void dismissProgress() {
        refreshPresenter();
    }

    /**
     * The cast requires the hosting activity to implement ChangeListener; otherwise this throws
     * ClassCastException.
     */
    public final void refreshPresenter() {
        ((ChangeListener) requireActivity()).onChanged();
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
        Timber.d("> onPause: %s in %s ", getClass().getSimpleName(),
                requireActivity().getClass().getSimpleName());
    }

    /**
     * Only logs the request and result codes; the intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Timber.i("onActivityResult .reqCode %s .resultCode %s", requestCode, resultCode);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        Timber.d("> onResume: %s in %s", getClass().getSimpleName(),
                requireActivity().getClass().getSimpleName());
    }

    /**
     * Subscribes to both registries on each start; onStop undoes this, so the fragment listens
     * only while started.
     */
    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        Timber.d("> onStart: %s in %s", getClass().getSimpleName(),
                requireActivity().getClass().getSimpleName());
        primaryRegistry.addListener(this);
        secondaryRegistry.addListener(this);
    }

    @Override
    @CallSuper
    public void onStop() {
        super.onStop();
        Timber.d("> onStop: %s in %s", getClass().getSimpleName(),
                requireActivity().getClass().getSimpleName());

        secondaryRegistry.removeListener(this);
        primaryRegistry.removeListener(this);
        // Sources from registerListeners are removed here, but onStart re-adds only the two
        // registries. After a stop and restart these sources stay unheard unless registerListeners
        // is called again.
        if (registeredListeners != null) {
            for (BaseObservable listenerSource : registeredListeners) {
                listenerSource.removeListener(this);
            }
        }
    }

    /**
     * Ties the menu to the view lifecycle. The provider is added when the view reaches RESUMED,
     * taken off when it falls below that state, and dropped when the view is destroyed. Overrides
     * must call super.
     */
    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        requireActivity().addMenuProvider(this, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /**
     * Adds no items by default; subclasses add them here.
     */
    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        return false;
    }

    /**
     * Keeps the list for onStop and subscribes to each source at once. A null list throws here. A
     * later call replaces the kept list without unsubscribing from the earlier one's sources.
     */
    public final void registerListeners(List<BaseObservable> listeners) {
        registeredListeners = listeners;
        for (BaseObservable listenerSource : listeners) {
            listenerSource.addListener(this);
        }
    }

    /**
     * Shows the message with type information through a store from createDataStore.
     */
    public void showInformation(String message) {
        createDataStore().showMessage(message, "information");
    }

    public void showNoteDialog(String message, String type) {
        createDataStore().showMessage(message, type);
    }

    /**
     * Messages that EditorTextUtils.isBlank rejects are dropped; the rest are logged as errors and
     * shown with type error.
     */
    @Override
    public void onMessage(String message) {
        if (!EditorTextUtils.isBlank(message)) {
            Timber.e(message);
            showNoteDialog(message, "error");
        }
    }
}
