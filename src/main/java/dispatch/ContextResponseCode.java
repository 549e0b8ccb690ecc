/*
 * Response code that keeps the Context it was built with and always reports the fixed code 16 from
 * getCode.
 */
package dispatch;

import android.content.Context;

public final class ContextResponseCode<TOutput> extends ResponseCode<TOutput> {
	public final Context context;
	public final int code;
	public ContextResponseCode(
		Context context) {
		super();
		this.context = context;
		this.code = 16;
	}
	@Override
	public final int getCode() { return code; }
}
