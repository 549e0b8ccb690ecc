/*
 * Holds a byte array as key material and passes false to the KeyMaterial constructor.
 */
package app.crypto.encoding;

import keys.KeyMaterial;

import util.KeyUtils;

public final class ByteArrayKey extends KeyMaterial
{
	public final byte[] bytes;

	public ByteArrayKey(byte[] bytes)
	{
		super(false);
		this.bytes = KeyUtils.cloneBytes(bytes);
	}
}
