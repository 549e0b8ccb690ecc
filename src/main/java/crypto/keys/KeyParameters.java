/*
 * Pairs a private-or-public flag, handed to the superclass, with a usage tag.
 */
package crypto.keys;

public abstract class KeyParameters extends nj.c_2
{

	public final KeyUsage type;

	public KeyParameters(boolean isPrivate, KeyUsage type)
	{
		super(isPrivate);
		this.type = type;
	}
}
