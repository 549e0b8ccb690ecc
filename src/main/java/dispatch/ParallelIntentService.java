/*
 * Service base class that runs handleIntent for each started intent on a lazily created cached
 * thread pool, so several intents are handled at once. onStart counts pending work, and each task,
 * when it ends, posts stopIfIdle to the main thread, which stops the service with the latest start
 * id once the count reaches zero. A RuntimeException from handleIntent is rethrown on the main
 * thread, and onDestroy shuts the pool down.
 */
package dispatch;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import functions.NoArgFunction;
import lazy.LazyValue;
import runtime.ArityLambda;
import runtime.Preconditions;

public abstract class ParallelIntentService extends Service {
	public final String name;
	public final LazyValue binder;
	public final Handler mainHandler;
	public final LazyValue executor;
	public final AtomicInteger pendingCount;
	public Integer lastStartId;

	public abstract void handleIntent(Intent intent);

	public ParallelIntentService(String name) {
		this.name = name;
		binder = new LazyValue<>(BinderProvider.INSTANCE);
		mainHandler = new Handler(Looper.getMainLooper());
		final class ExecutorInitializer extends ArityLambda implements NoArgFunction {
			public ExecutorInitializer() {
				super(0);
			}

			@Override
			public final Object invoke() {
				return Executors.newCachedThreadPool(new ServiceThreadFactory(ParallelIntentService.this));
			}
		}
		executor = new LazyValue<>(new ExecutorInitializer());
		pendingCount = new AtomicInteger(0);
	}

	@Override
	public final void onStart(Intent intent, int startId) {
		// Null intents are neither counted nor submitted, so they never post a stop.
		if (intent == null) return;
		pendingCount.addAndGet(1);
		lastStartId = startId;
		((ExecutorService) executor.getValue()).submit(() -> {
			try {
				try {
					handleIntent(intent);
				} catch (RuntimeException e) {
					// A failure is rethrown on the main thread; stopIfIdle is posted after it.
					mainHandler.post(() -> {
						throw e;
					});
				}
			} finally {
				mainHandler.post(() -> stopIfIdle(this));
			}
		});
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// START_NOT_STICKY keeps the system from restarting the service with a null intent after
		// it is killed.
		return START_NOT_STICKY;
	}

	@Override
	public final IBinder onBind(Intent intent) {
		Preconditions.checkParameterNotNull(intent, "intent");
		return (Binder) binder.getValue();
	}

	public static void stopIfIdle(ParallelIntentService self) {
		// Example: with three tasks pending, the first two completions bring the count to 2 and 1
		// and return; the third reaches 0 and stops the service.
		if (self.pendingCount.decrementAndGet() > 0) return;
		Integer startId = self.lastStartId;
		if (startId != null) self.stopSelf(startId);
		else self.stopSelf();
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		((ExecutorService) executor.getValue()).shutdown();
	}

}
