package nativecrash;

import session.NativeSessionInfo;

/**
 * Native crash reporting component.
 */
public interface NativeCrashBridge {

  /**
   * Returns the native session for the given session identifier.
   *
   * @param sessionId the identifier of the session
   * @return a {@link NativeSession} instance
   */
  NativeSession getSession(String sessionId);

  /**
   * In NativeCrashBridgeImpl, this and hasSession return false until the native component has been
   * delivered.
   */
  boolean isAvailable();

  boolean hasSession(String sessionId);

  /**
   * Opens a native session identified by <code>sessionId</code>, started at
   * <code>startTimeMs</code>.
   */
  void openSession(String sessionId, long startTimeMs, NativeSessionInfo info);
}
