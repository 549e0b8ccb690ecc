/*
 * Matches only the backtick code point as an int character.
 */
package markdown;

import chars.CharPredicate;

public final class BacktickPredicate implements CharPredicate {
	@Override
	public final boolean test(int ch) { return ch == '`'; }
}
