/*
 * Thread factory for the ParallelIntentService pool; each thread is named by k_2.d applied to a
 * fixed prefix and the owning service's name.
 */
package dispatch;

import androidx.datastore.preferences.protobuf.k_2;

import java.util.concurrent.ThreadFactory;

import runtime.Preconditions;

public final class ServiceThreadFactory implements ThreadFactory {
	public final ParallelIntentService service;
	public ServiceThreadFactory(ParallelIntentService service) { this.service = service; }
	@Override
	public final Thread newThread(Runnable runnable) {
		Preconditions.checkParameterNotNull(this.service, "this$0");
		return new Thread(runnable, k_2.d("IntentServiceParallel", service.name));
	}
}
