/*
 * Supplies a fresh android.os.Binder each time invoke runs; the shared INSTANCE serves as the lazy
 * initializer for a service's binder.
 */
package dispatch;

import android.os.Binder;

import functions.NoArgFunction;
import runtime.ArityLambda;

public final class BinderProvider extends ArityLambda implements NoArgFunction {
	public static final BinderProvider INSTANCE = new BinderProvider(0);
	@Override
	public final Object invoke() { return new Binder(); }
	public BinderProvider(int dummy) { super(dummy); }
}
