/*
 * Wraps a supplied ExecutorService in a SerialExecutor, builds one Dispatcher over it, and keeps a
 * main-looper Handler and a MainThreadPoster.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

import dispatch.Dispatcher;
import dispatch.DispatcherFactory;

import java.util.concurrent.ExecutorService;

import serial.SerialExecutor;

public final class DefaultTaskExecutor implements TaskExecutor {
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Field initializers run before the constructor body, so the poster gets this while
    * serialExecutor and dispatcher are still null.
    */
   public final MainThreadPoster mainExecutor = new MainThreadPoster(this);
   public final SerialExecutor serialExecutor;
   public final Dispatcher dispatcher;

   public DefaultTaskExecutor(ExecutorService executor) {
      this.serialExecutor = new SerialExecutor(executor);
      // Cached here, so getDispatcher returns one instance instead of the interface default's new
      // one per call.
      this.dispatcher = DispatcherFactory.fromExecutor(this.serialExecutor);
   }

   @Override
   public final Dispatcher getDispatcher() {
      return this.dispatcher;
   }

   @Override
   public final MainThreadPoster getMainExecutor() {
      return this.mainExecutor;
   }

   @Override
   public final SerialExecutor getSerialExecutor() {
      return this.serialExecutor;
   }
}
