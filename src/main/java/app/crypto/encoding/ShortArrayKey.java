/*
 * Holds a short array as key material and passes true to the KeyMaterial constructor, where
 * ByteArrayKey passes false.
 */
package app.crypto.encoding;

import keys.KeyMaterial;

import util.KeyUtils;

public final class ShortArrayKey extends KeyMaterial
{
	public final short[] values;

	public ShortArrayKey(short[] values)
	{
		super(true);
		this.values = KeyUtils.cloneShorts(values);
	}

}
