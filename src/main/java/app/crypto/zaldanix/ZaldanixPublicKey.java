/*
 * Public key object whose identity is the byte concatenation of the a and b fields of
 * params.components. equals compares that joined array and hashCode hashes it, so the two stay
 * consistent. The algorithm name appends the formatted parameter-set name to the family prefix.
 * getEncoded returns null when encoding throws IOException.
 */
package app.crypto.zaldanix;

import androidx.appcompat.widget.k_2;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import encoders.PublicKeyEncoder;

import keyparams.PublicKeyParams;

import util.AlgorithmNames;
import util.KeyUtils;

/**
 * ZALDANIX+ public key whose params are set by ZaldanixKeyFactory.generatePublic after construction.
 */
public final class ZaldanixPublicKey implements PublicKey, Key {

    public transient PublicKeyParams params;

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (!(o instanceof ZaldanixPublicKey)) {
            return false;
        }

        ZaldanixPublicKey other = (ZaldanixPublicKey) o;
        k_2 components = params.components;
        k_2 otherComponents = other.params.components;

        // Both fields are cast to byte[], so components that hold any other type throw
        // ClassCastException here and in hashCode.
        return Arrays.equals(
                KeyUtils.concatenate((byte[]) components.a, (byte[]) components.b),
                KeyUtils.concatenate((byte[]) otherComponents.a, (byte[]) otherComponents.b)
        );
    }

    @Override
    public String getAlgorithm() {
        return "ZALDANIX+-".concat(AlgorithmNames.format(params.parameters.name));
    }

    @Override
    public byte[] getEncoded() {
        try
        {
            return PublicKeyEncoder.encode(params).getEncoded();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public int hashCode() {
        k_2 components = params.components;
        return KeyUtils.arrayHashCode(KeyUtils.concatenate((byte[]) components.a, (byte[]) components.b));
    }
}
