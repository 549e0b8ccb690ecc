/*
 * Private key holding key bytes for one usage.
 */
package crypto.keys;

public final class PrivateKeyParameters extends KeyParameters
{

	public final byte[] keyBytes;

	public PrivateKeyParameters(KeyUsage keyUsage, byte[] keyBytes)
	{
		super(true, keyUsage);
		// Stores the result of zm.a_2.b applied to the given bytes.
		this.keyBytes = zm.a_2.b(keyBytes);
	}
}
