/*
 * Implementers supply a MainThreadPoster and a SerialExecutor, and the default methods derive a
 * Dispatcher and task submission from the latter.
 */
package executors;

import dispatch.Dispatcher;
import dispatch.DispatcherFactory;

import serial.SerialExecutor;

public interface TaskExecutor {
   /**
    * Builds a new Dispatcher on every call unless overridden.
    */
   public default Dispatcher getDispatcher() {
      return DispatcherFactory.fromExecutor(this.getSerialExecutor());
   }

   // Runs the task on the serial executor.
   public default void executeOnSerialExecutor(Runnable runnable) {
      this.getSerialExecutor().execute(runnable);
   }

   MainThreadPoster getMainExecutor();

   SerialExecutor getSerialExecutor();
}
