/*
 * Groups the context, intent, result list and dispatch state in final fields, handed together to a
 * DispatchResult's execute method.
 */
package dispatch;

import android.content.Context;
import android.content.Intent;

public final class DispatchArgs {
	public final Context context;
	public final Intent intent;
	public final ResultList results;
	public final DispatchState state;

	public DispatchArgs(Context context, Intent intent, ResultList results, DispatchState state) {
		this.context = context;
		this.intent = intent;
		this.results = results;
		this.state = state;
	}
}
