/*
 * Defines six fixed usage tags that are compared by identity, because the class has no fields and
 * no equals override.
 */
package crypto.keys;

import org.bouncycastle.crypto.j_2;

public final class KeyUsage implements j_2
{

	public static final KeyUsage SIGN = new KeyUsage();
	public static final KeyUsage VERIFY = new KeyUsage();
	public static final KeyUsage ENCRYPT = new KeyUsage();
	public static final KeyUsage DECRYPT = new KeyUsage();
	public static final KeyUsage AGREE = new KeyUsage();
	public static final KeyUsage WRAP = new KeyUsage();
}
