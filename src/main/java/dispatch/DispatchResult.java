/*
 * Base type for dispatch outcomes; each subclass implements execute against the given
 * DispatchArgs.
 */
package dispatch;

public abstract class DispatchResult<TOutput> {
	public abstract boolean execute(DispatchArgs context);
}
