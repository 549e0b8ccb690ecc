/*
 * Public key holding key bytes for one usage.
 */
package crypto.keys;

public final class PublicKeyParameters extends KeyParameters
{

	public final byte[] keyBytes;

	public PublicKeyParameters(KeyUsage keyUsage, byte[] keyBytes)
	{
		super(false, keyUsage);
		// Stores the result of zm.a_2.b applied to the given bytes.
		this.keyBytes = zm.a_2.b(keyBytes);
	}
}
