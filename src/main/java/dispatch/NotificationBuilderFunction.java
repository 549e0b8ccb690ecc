/*
 * Two-argument function that takes a Notification.Builder and a Context, checks both are non-null,
 * and returns the same builder without changing it.
 */
package dispatch;

import android.app.Notification;
import android.content.Context;

import functions.TwoArgFunction;
import runtime.ArityLambda;
import runtime.Preconditions;

public final class NotificationBuilderFunction extends ArityLambda implements TwoArgFunction {
	public static final NotificationBuilderFunction instance = new NotificationBuilderFunction(2);
	@Override
	public final Object invoke(final Object fe, final Object se) {
		// Arguments are cast without type checks, so a wrong argument type throws
		// ClassCastException here.
		Notification.Builder builder = (Notification.Builder) fe;
		Context context = (Context) se;
		Preconditions.checkParameterNotNull(builder, "$this$null");
		Preconditions.checkParameterNotNull(context, "it");
		return builder;
	}
	public NotificationBuilderFunction(int __) { super(__); }
}
