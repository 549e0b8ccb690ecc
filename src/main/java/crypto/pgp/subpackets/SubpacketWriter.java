/*
 * Builds OpenPGP signature subpackets into a PacketBuffer, with one add method for each kind of
 * subpacket. Each add method turns its typed arguments into numeric ids or bytes. It then calls
 * removeByType with the type number of the packet it makes and appends a newly built packet to the
 * buffer's subpackets list, so a second call replaces the earlier subpacket of that type instead
 * of adding another. Companion.forIssuer starts a writer with the issuer subpackets that the
 * issuer key's version calls for.
 */
package crypto.pgp.subpackets;

import collections.CollectionUtils;
import collections.IntArrays;

import keys.PacketBuffer;
import keys.SigningKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import serial.AbstractCodec;

import checks.Preconditions;

import algorithms.AeadAlgorithmPair;
import algorithms.CompressionAlgorithm;
import algorithms.HashAlgorithm;
import algorithms.KeyFeature;
import algorithms.KeyFlag;
import algorithms.PgpVersion;
import algorithms.SymmetricAlgorithm;

import packets.AeadAlgorithmsPacket;
import packets.AlgorithmListPacket;
import packets.IssuerFingerprintPacket;
import packets.IssuerKeyIdPacket;
import packets.KeyFeaturesPacket;
import packets.KeyFlagsPacket;
import packets.PrimaryUserIdPacket;

import binary.BinaryCodec;

public final class SubpacketWriter {
    public final PacketBuffer packets;

    public static final class Companion {
        /**
         * Version 3 gets only the key id, version 4 gets the key id and then the fingerprint, and
         * librePgp and v6 get only the fingerprint; any other version yields a writer with an
         * empty buffer.
         */
        public static SubpacketWriter forIssuer(SigningKey issuer) {
            Preconditions.checkNotNullParameter(issuer, "issuer");
            SubpacketWriter subpacketWriter = new SubpacketWriter(new PacketBuffer());
            PgpVersion.Companion companion = PgpVersion.Companion;
            int version = issuer.publicKey.version;
            companion.getClass();
            PgpVersion pgpVersion = PgpVersion.Companion.fromVersion(version);
            switch (pgpVersion) {
                case v3:
                    subpacketWriter.addIssuerKeyId(issuer.keyIdentifier.id);
                    return subpacketWriter;
                case v4:
                    subpacketWriter.addIssuerKeyId(issuer.keyIdentifier.id);
                    subpacketWriter.addIssuerFingerprint(issuer);
                    return subpacketWriter;
                case librePgp:
                case v6:
                    subpacketWriter.addIssuerFingerprint(issuer);
                    return subpacketWriter;
                default:
                    return subpacketWriter;
            }
        }
    }

    public SubpacketWriter(PacketBuffer packetBuffer) {
        this.packets = packetBuffer;
    }

    /**
     * Stores all features as one byte that ORs their ids together.
     */
    public final void addKeyFeatures(KeyFeature... features) {
        Preconditions.checkNotNullParameter(features, "features");
        KeyFeature[] copyOf = Arrays.copyOf(features, features.length);
        Preconditions.checkNotNullParameter(copyOf, "features");
        KeyFeature[] copyOf2 = Arrays.copyOf(copyOf, copyOf.length);
        KeyFeature.Companion.getClass();
        Preconditions.checkNotNullParameter(copyOf2, "features");
        ArrayList arrayList = new ArrayList(copyOf2.length);
        for (KeyFeature keyFeature : copyOf2) {
            arrayList.add(Integer.valueOf(keyFeature.getId()));
        }
        // Folds the ids with bitwise OR, e.g. ids 0x01 and 0x08 give 0x09; an empty array leaves
        // combined null.
        Iterator iterator = arrayList.iterator();
        Object combined = null;
        if (iterator.hasNext()) {
            Object next = iterator.next();
            while (iterator.hasNext()) {
                int intValue = ((Number) iterator.next()).intValue();
                int intValue2 = ((Number) next).intValue();
                next = Integer.valueOf(intValue | intValue2);
            }
            combined = next;
        }
        Integer mask = (Integer) combined;
        // A null mask, which comes from an empty array, becomes 0, and the byte cast keeps only
        // the low 8 bits, so 0x101 would be stored as 0x01.
        byte[] featureBytes = {(byte) (mask != null ? mask.intValue() : 0)};
        PacketBuffer packetBuffer = this.packets;
        packetBuffer.removeByType(30);
        byte feature = featureBytes[0];
        packetBuffer.removeByType(30);
        packetBuffer.subpackets.add(new KeyFeaturesPacket(30, true, false, new byte[]{feature}));
    }

    public final void addIssuerFingerprint(SigningKey issuer) {
        Preconditions.checkNotNullParameter(issuer, "issuer");
        PacketBuffer packetBuffer = this.packets;
        packetBuffer.removeByType(33);
        packetBuffer.subpackets.add(new IssuerFingerprintPacket(issuer.publicKey.version, issuer.getFingerprint()));
    }

    /**
     * Passes the id through an 8-byte big-endian buffer and reads it back, so the packet gets the
     * same value; e.g. 0x0102030405060708 becomes bytes 01 to 08 and then the same long again.
     */
    public final void addIssuerKeyId(long keyId) {
        byte[] bytes = new byte[8];
        AbstractCodec.writeLongBE(keyId, 0, bytes);
        PacketBuffer packetBuffer = this.packets;
        packetBuffer.removeByType(16);
        long issuerKeyId = BinaryCodec.readLongBE(0, bytes);
        packetBuffer.removeByType(16);
        packetBuffer.subpackets.add(new IssuerKeyIdPacket(issuerKeyId, false));
    }

    /**
     * The list elements must be KeyFlag instances; any other type makes toArray into a KeyFlag
     * array throw ArrayStoreException.
     */
    public final void addKeyFlags(List keyFlags) {
        Preconditions.checkNotNullParameter(keyFlags, "keyFlags");
        Object[] array = keyFlags.toArray(new KeyFlag[0]);
        KeyFlag[] keyFlagArr = (KeyFlag[]) Arrays.copyOf(array, array.length);
        Preconditions.checkNotNullParameter(keyFlagArr, "keyFlags");
        KeyFlag.Companion companion = KeyFlag.Companion;
        KeyFlag[] copyOf = Arrays.copyOf(keyFlagArr, keyFlagArr.length);
        companion.getClass();
        int flags = KeyFlag.Companion.combine(copyOf);
        // The flags are combined into a first packet, then read back from it to build the packet
        // that is actually stored.
        KeyFlagsPacket keyFlagsPacket = new KeyFlagsPacket(true, flags);
        PacketBuffer packetBuffer = this.packets;
        packetBuffer.removeByType(27);
        int packetFlags = keyFlagsPacket.getFlags();
        packetBuffer.removeByType(27);
        packetBuffer.subpackets.add(new KeyFlagsPacket(true, packetFlags));
    }

    /**
     * Each pair becomes one entry holding its cipher id and AEAD id, in the set's iteration order;
     * an empty set gives a packet with zero entries.
     */
    public final void addAeadAlgorithms(Set aeadAlgorithms) {
        Preconditions.checkNotNullParameter(aeadAlgorithms, "aeadAlgorithms");
        ArrayList arrayList = new ArrayList();
        Iterator iterator = aeadAlgorithms.iterator();
        while (iterator.hasNext()) {
            AeadAlgorithmPair aeadAlgorithmPair = (AeadAlgorithmPair) iterator.next();
            arrayList.add(new AeadAlgorithmsPacket.Entry(aeadAlgorithmPair.cipher.getId(), aeadAlgorithmPair.aead.getId()));
        }
        Object[] array = arrayList.toArray(new AeadAlgorithmsPacket.Entry[0]);
        AeadAlgorithmsPacket aeadAlgorithmsPacket = new AeadAlgorithmsPacket(false, (AeadAlgorithmsPacket.Entry[]) array);
        PacketBuffer packetBuffer = this.packets;
        packetBuffer.removeByType(39);
        AeadAlgorithmsPacket.Entry[] entryArr = aeadAlgorithmsPacket.entries;
        // The stored packet gets its own copy of the entries, so it shares no array with the
        // temporary packet.
        AeadAlgorithmsPacket.Entry[] entryArr2 = new AeadAlgorithmsPacket.Entry[entryArr.length];
        System.arraycopy(entryArr, 0, entryArr2, 0, entryArr.length);
        packetBuffer.removeByType(39);
        packetBuffer.subpackets.add(new AeadAlgorithmsPacket(false, entryArr2));
    }

    /**
     * The ids keep the set's iteration order, and 11 serves as both the packet type and the type
     * that is removed first.
     */
    public final void addSymmetricAlgorithms(Set algorithms) {
        Preconditions.checkNotNullParameter(algorithms, "algorithms");
        ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(algorithms, 10));
        Iterator iterator = algorithms.iterator();
        while (iterator.hasNext()) {
            arrayList.add(Integer.valueOf(((SymmetricAlgorithm) iterator.next()).getId()));
        }
        int[] ids = IntArrays.toIntArray(arrayList);
        AlgorithmListPacket algorithmListPacket = new AlgorithmListPacket(11, false, ids);
        PacketBuffer packetBuffer = this.packets;
        packetBuffer.removeByType(11);
        int[] packetIds = algorithmListPacket.getAlgorithms();
        packetBuffer.removeByType(11);
        packetBuffer.subpackets.add(new AlgorithmListPacket(11, false, packetIds));
    }

    /**
     * Built in the same way as the symmetric list, but under type 21 with hash algorithm ids.
     */
    public final void addHashAlgorithms(Set algorithms) {
        Preconditions.checkNotNullParameter(algorithms, "algorithms");
        ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(algorithms, 10));
        Iterator iterator = algorithms.iterator();
        while (iterator.hasNext()) {
            arrayList.add(Integer.valueOf(((HashAlgorithm) iterator.next()).getId()));
        }
        int[] ids = IntArrays.toIntArray(arrayList);
        AlgorithmListPacket algorithmListPacket = new AlgorithmListPacket(21, false, ids);
        PacketBuffer packetBuffer = this.packets;
        packetBuffer.removeByType(21);
        int[] packetIds = algorithmListPacket.getAlgorithms();
        packetBuffer.removeByType(21);
        packetBuffer.subpackets.add(new AlgorithmListPacket(21, false, packetIds));
    }

    /**
     * Built in the same way as the symmetric list, but under type 22 with compression algorithm
     * ids.
     */
    public final void addCompressionAlgorithms(Set algorithms) {
        Preconditions.checkNotNullParameter(algorithms, "algorithms");
        ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(algorithms, 10));
        Iterator iterator = algorithms.iterator();
        while (iterator.hasNext()) {
            CompressionAlgorithm compressionAlgorithm = (CompressionAlgorithm) iterator.next();
            arrayList.add(Integer.valueOf(compressionAlgorithm.getId()));
        }
        int[] ids = IntArrays.toIntArray(arrayList);
        AlgorithmListPacket algorithmListPacket = new AlgorithmListPacket(22, false, ids);
        PacketBuffer packetBuffer = this.packets;
        packetBuffer.removeByType(22);
        int[] packetIds = algorithmListPacket.getAlgorithms();
        packetBuffer.removeByType(22);
        packetBuffer.subpackets.add(new AlgorithmListPacket(22, false, packetIds));
    }

    /**
     * The first removal runs even for null, so passing null clears any existing type-25 subpacket
     * and adds none.
     */
    public final void addPrimaryUserId(PrimaryUserIdPacket primaryUserId) {
        PacketBuffer packetBuffer = this.packets;
        packetBuffer.removeByType(25);
        if (primaryUserId != null) {
            boolean critical = primaryUserId.critical;
            // The new packet is rebuilt from the given one's critical flag and its data decoded to
            // a boolean.
            boolean isPrimary = BinaryCodec.toBoolean(primaryUserId.data);
            packetBuffer.removeByType(25);
            packetBuffer.subpackets.add(new PrimaryUserIdPacket(critical, isPrimary));
        }
    }
}
