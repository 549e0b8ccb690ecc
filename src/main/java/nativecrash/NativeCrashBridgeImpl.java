/*
 * Stands in for a native crash component that may arrive later. Until the provider supplies one,
 * `getSession` returns a shared no-op session and both boolean queries return false. The
 * constructor registers a `ComponentCallbackAdapter` whose callback stores the supplied component
 * in `delegateRef`; from then on calls are forwarded to it. `openSession` never touches the
 * delegate itself; it passes a `DeferredSessionOpener` to the provider instead.
 */
package nativecrash;

import android.util.Log;

import b8.u_2;

import java.util.concurrent.atomic.AtomicReference;

import session.NativeSessionInfo;

public final class NativeCrashBridgeImpl implements NativeCrashBridge {

  public final a9.a_2<NativeCrashBridge> nativeProvider;
  /**
   * Written from the adapter callback and read by every method, so an atomic reference makes the
   * stored component visible across threads; it holds null until then.
   */
  public final AtomicReference<NativeCrashBridge> delegateRef = new AtomicReference<>(null);
  public static final NoOpSession noOpSession = new NoOpSession();

  public NativeCrashBridgeImpl(a9.a_2<NativeCrashBridge> nativeComponent) {
    this.nativeProvider = nativeComponent;

    ((u_2) nativeComponent).a(new ComponentCallbackAdapter(this));
  }

  @Override
  public final NativeSession getSession(String sessionId) {
    // Reading once into a local means the null check and the call use the same value even if the
    // reference is set meanwhile.
    NativeCrashBridge delegate = delegateRef.get();
    if (delegate == null) {
      return noOpSession;
    }
    return delegate.getSession(sessionId);
  }

  @Override
  public final boolean isAvailable() {
    NativeCrashBridge delegate = delegateRef.get();
    return delegate != null && delegate.isAvailable();
  }

  @Override
  public final boolean hasSession(String sessionId) {
    NativeCrashBridge delegate = delegateRef.get();
    return delegate != null && delegate.hasSession(sessionId);
  }

  @Override
  public final void openSession(String sessionId, long startTimeMs, NativeSessionInfo info) {
    String message =
        androidx.datastore.preferences.protobuf.k_2.d("Deferring native open session: ", sessionId);
    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
      Log.v("FirebaseCrashlytics", message, null);
    }
    // The open request goes to the provider rather than to `delegateRef`, so it does not depend on
    // whether the component has already been stored.
    DeferredSessionOpener deferredSessionProvider =
        new DeferredSessionOpener(sessionId, startTimeMs, info);
    ((u_2) nativeProvider).a(deferredSessionProvider);
  }

  public static final class NoOpSession implements NativeSession {}
}
