/*
 * Base type for objects that report an integer response code through getCode.
 */
package dispatch;

public abstract class ResponseCode<TOutput> {
	public abstract int getCode();
}
