/*
 * Generates random bytes by encrypting an incrementing 16-byte counter under a 32-byte key. The
 * constructor cuts or stretches the seed to 48 bytes and mixes it in through update, which
 * rewrites key and counter in place. nextBytes encrypts one counter value per 16 output bytes,
 * then calls update again so the next call starts from a new key and counter. encryptBlocks builds
 * a new engine for each call, so only key and counter carry state between calls.
 */
package crypto.drbg;

import ciphers.BlockEngine;

import hashes.HashFunction;

import java.security.SecureRandom;

import keyparams.KeyMaterial;

import org.bouncycastle.crypto.u_2;

import util.KeyUtils;

public final class CtrDrbgRandom extends SecureRandom {
    public final u_2 digest;
    public final byte[] counter;
    public final byte[] key;

    public CtrDrbgRandom(byte[] seed, HashFunction hash) {
        this.digest = hash;
        // A seed of 48 bytes or more is cut to its first 48 bytes, and the rest is ignored.
        if (seed.length >= 48) {
            byte[] seedMaterial = new byte[48];
            System.arraycopy(seed, 0, seedMaterial, 0, 48);
            this.key = new byte[32];
            byte[] initialCounter = new byte[16];
            this.counter = initialCounter;
            update(seedMaterial, this.key, initialCounter);
            return;
        }
        // Short seeds are extended with hash output up to 48 bytes.
        int remaining = 48 - seed.length;
        int digestSize = hash.getDigestSize();
        hash.update(seed, 0, seed.length);
        byte[] extension = new byte[digestSize];
        hash.doFinal(extension, 0);
        if (remaining != digestSize) {
            // Take a 10-byte seed and a 32-byte digest: remaining is 38, and collected takes the
            // first digest. The loop lowers remaining to 6 and stops, and the tail branch appends
            // the first 6 bytes of a second digest computed over the first.
            if (remaining >= digestSize) {
                byte[] collected = KeyUtils.copyOf(digestSize, extension);
                while (true) {
                    remaining -= digestSize;
                    if (remaining < digestSize) {
                        break;
                    }
                    // Each further block is the hash of the previous block, not of the seed.
                    hash.update(extension, 0, digestSize);
                    extension = new byte[digestSize];
                    hash.doFinal(extension, 0);
                    collected = KeyUtils.concatenate(collected, extension);
                }
                if (remaining > 0) {
                    hash.update(extension, 0, digestSize);
                    byte[] last = new byte[digestSize];
                    hash.doFinal(last, 0);
                    int length = collected.length;
                    extension = KeyUtils.copyOf(length + remaining, collected);
                    System.arraycopy(last, 0, extension, length, remaining);
                } else {
                    extension = collected;
                }
            } else {
                extension = KeyUtils.copyOf(remaining, extension);
            }
        }
        byte[] seedMaterial = new byte[48];
        System.arraycopy(KeyUtils.concatenate(seed, extension), 0, seedMaterial, 0, 48);
        this.key = new byte[32];
        byte[] initialCounter = new byte[16];
        this.counter = initialCounter;
        update(seedMaterial, this.key, initialCounter);
    }

    /**
     * Increments the counter three times and encrypts each value into its own 16-byte slot of a
     * 48-byte buffer. It XORs in seed material when given, then splits the buffer into the new
     * 32-byte key and 16-byte counter, overwriting both arrays in place.
     */
    public static void update(byte[] seedMaterial, byte[] key, byte[] counter) {
        byte[] output = new byte[48];
        for (int block = 0; block < 3; block++) {
            int index = 15;
            while (true) {
                if (index < 0) {
                    break;
                }
                // This is a big-endian increment: a 0xFF byte wraps to zero and carries left, and
                // an all-0xFF counter wraps to all zeros.
                if ((counter[index] & 255) == 255) {
                    counter[index] = 0;
                    index--;
                } else {
                    counter[index] = (byte) (counter[index] + 1);
                    break;
                }
            }
            encryptBlocks(block * 16, key, counter, output);
        }
        if (seedMaterial != null) {
            for (int i = 0; i < 48; i++) {
                output[i] = (byte) (output[i] ^ seedMaterial[i]);
            }
        }
        System.arraycopy(output, 0, key, 0, key.length);
        System.arraycopy(output, 32, counter, 0, counter.length);
    }

    public static void encryptBlocks(int outputOffset, byte[] key, byte[] input, byte[] output) {
        try {
            BlockEngine engine = new BlockEngine();
            engine.init(true, new KeyMaterial(key));
            // The input length must be a multiple of 16, because the loop ends only when i equals
            // it exactly; any failure is rethrown as an IllegalStateException.
            for (int i = 0; i != input.length; i += 16) {
                engine.processBlock(input, i, output, outputOffset + i);
            }
        } catch (Throwable th) {
            throw new IllegalStateException("drbg failure: " + th.getMessage(), th);
        }
    }

    @Override // java.security.SecureRandom
    public final void nextBytes(byte[] bytes) {
        int length = bytes.length;
        int offset = 0;
        while (length > 0) {
            byte[] block = new byte[16];
            int index = 15;
            while (true) {
                if (index < 0) {
                    break;
                }
                byte[] counter = this.counter;
                if ((counter[index] & 255) == 255) {
                    counter[index] = 0;
                    index--;
                } else {
                    counter[index] = (byte) (counter[index] + 1);
                    break;
                }
            }
            encryptBlocks(0, this.key, this.counter, block);
            // Full blocks are copied whole; a final partial request, such as the last 4 of 20
            // bytes, takes the front of the block and drops the rest.
            if (length > 15) {
                System.arraycopy(block, 0, bytes, offset, 16);
                offset += 16;
                length -= 16;
            } else {
                System.arraycopy(block, 0, bytes, offset, length);
                length = 0;
            }
        }
        // This runs even for an empty array, so every call changes key and counter.
        update(null, this.key, this.counter);
    }
}
