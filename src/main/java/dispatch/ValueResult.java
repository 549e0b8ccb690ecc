/*
 * Wraps a successful value: ResultBundles.Factory builds a Bundle from it, the result list and the
 * dispatch state, and ResultDelivery sends that Bundle with Activity.RESULT_OK.
 */
package dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import bundles.ResultBundles;
import delivery.ResultDelivery;
import runtime.Preconditions;

public final class ValueResult<TOutput> extends DispatchResult<TOutput> {
	public final TOutput value;
	public ValueResult(Object value) {
		super();
		// The cast is unchecked under erasure, so any object is accepted here.
		this.value = (TOutput) value;
	}
	@Override
	public final boolean execute(DispatchArgs args) {
		Preconditions.checkParameterNotNull(args, "args");
		Context context = args.context;
        Intent intent = args.intent;
        int defaultCode = ResultBundles.defaultCode;
        Bundle bundle = ResultBundles.Factory.create(context, this.value, args.results, args.state);
        // -1 is Activity.RESULT_OK
        return ResultDelivery.Sender.send(context, intent, -1, bundle);
	}
}
