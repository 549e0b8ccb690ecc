/*
 * Response code whose getCode always returns the constant 17.
 */
package dispatch;

public final class DefaultResponseCode<TOutput> extends ResponseCode<TOutput> {
	@Override
	public final int getCode() { return 17; }
}
