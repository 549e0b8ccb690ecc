/*
 * Converts public keys between the key-parameter objects and the SSH public-key blob. Encoding
 * handles RSA, DSA, named-curve ECDSA and Ed25519, and decoding handles those plus the
 * security-key ECDSA and Ed25519 types, reading fields in the order the encoder writes them.
 * Beside these, clearSharedSession looks up a SharedSessionRepository once, caches it and clears
 * its session, and sendInChunks hands a map to a CloneTask in batches of at most 999 entries.
 */
package app.inject;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.widget.h0_2;

import app.markup.SerialWriter;

import identifiers.TextHost;

import sessions.SharedSessionRepository;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import keyparams.DsaParameters;
import keyparams.DsaPublicKeyParameters;
import keyparams.EcDomainParameters;
import keyparams.EcNamedDomainParameters;
import keyparams.EcPublicKeyParameters;
import keyparams.Ed25519PublicKeyParameters;
import keyparams.KeyParameter;
import keyparams.RsaKeyParameters;

import org.eu.thedoc.valbenex.R;

import worker.CloneTask;

import markers.UtilityMarker;

import ssh.SshCurveNames;
import ssh.SshReader;

import encoding.AlgorithmNames;

/**
 * Split out of AppUtils, where R8 had merged them: BouncyCastle's OpenSSH public-key encoding,
 * Firebase's shared-session clearing and Room's relation batching (library copies). No job of the
 * app reaches them; this file stays out of the build.
 */
public final class AppUtilsInternals implements UtilityMarker {
    /**
     * Set by the first clearSharedSession call that finds it null, and reused by every later call.
     */
    public static SharedSessionRepository sharedSessionRepository;

        /**
         * The runtime class picks the branch, and each branch writes the algorithm name and then
         * the key's numbers before returning the writer's buffer as a byte array. A null key, an
         * RSA key flagged private, an EC key whose curve has no SSH name, and any class other than
         * the four handled ones all throw IllegalArgumentException.
         */
        public static byte[] toSshPublicKeyBytes(KeyParameter cipherParams)
        {
            SerialWriter writer;
            if (cipherParams == null)
            {
                throw new IllegalArgumentException("cipherParameters was null.");
            }

            if (cipherParams instanceof RsaKeyParameters)
            {
                RsaKeyParameters params = (RsaKeyParameters)cipherParams;

                if (params.isPrivate)
                {
                    throw new IllegalArgumentException("RSAKeyParamaters was for encryption");
                }

                // format is:
                //  string:  ssh-rsa
                //  mpint:   e
                //  mpint:   n
                writer = new SerialWriter();
                writer.writeBytes(AlgorithmNames.toBytes("ssh-rsa"));
                writer.writeBigInteger(params.exponent);
                writer.writeBigInteger(params.modulus);

                return ((ByteArrayOutputStream) writer.buffer).toByteArray();
            }
            else if (cipherParams instanceof EcPublicKeyParameters)
            {
                writer = new SerialWriter();
                EcPublicKeyParameters ecPublicKeyParameters = (EcPublicKeyParameters)cipherParams;
                EcDomainParameters ecDomainParameters = ecPublicKeyParameters.parameters;

                // Curve names come from two tables. A named domain is looked up by its curve id;
                // any other domain maps its curve object to a key and that key to a name. Either
                // lookup can yield null, which the check below turns into an exception.
                Map<TextHost, String> curveNames = SshCurveNames.namesById;
                String curveName;
                if (ecDomainParameters instanceof EcNamedDomainParameters)
                {
                    EcNamedDomainParameters ecNamedDomainParameters = (EcNamedDomainParameters)ecDomainParameters;
                    TextHost encodedName = ecNamedDomainParameters.curveId;
                    curveName = curveNames.get(encodedName);
                } else {
                    Object curveKey = SshCurveNames.keysByCurve.get(ecDomainParameters.curve);
                    curveName = SshCurveNames.namesByKey.get(curveKey);
                }

                if (curveName == null)
                {
                    throw new IllegalArgumentException("unable to derive ssh curve name for " + ecDomainParameters.curve.getClass().getName());
                }

                // For a curve named nistp256, the type string becomes ecdsa-sha2-nistp256. The
                // bare curve name is written again after it, followed by the point in uncompressed
                // form.
                String fullName = "ecdsa-sha2-" + curveName;
                writer.writeBytes(AlgorithmNames.toBytes(fullName));
                writer.writeBytes(AlgorithmNames.toBytes(curveName));
                writer.writeBytes(ecPublicKeyParameters.point.getEncoded(false));
                return ((ByteArrayOutputStream) writer.buffer).toByteArray();
            }
            else if (cipherParams instanceof DsaPublicKeyParameters)
            {
                DsaPublicKeyParameters params = (DsaPublicKeyParameters)cipherParams;
                DsaParameters dsaParameters = (DsaParameters)params.parameters;
                writer = new SerialWriter();

                // DSA fields go out as p, q and g, then the public value y, and parseSshPublicKey
                // reads them back in this same order.
                writer.writeBytes(AlgorithmNames.toBytes("ssh-dss"));
                writer.writeBigInteger(dsaParameters.p);
                writer.writeBigInteger(dsaParameters.q);
                writer.writeBigInteger(dsaParameters.g);
                writer.writeBigInteger(params.y);

                return ((ByteArrayOutputStream) writer.buffer).toByteArray();
            }
            else
            {
                // Only Ed25519 is left to accept here; it writes its raw encoded key bytes after
                // the type name.
                if (!(cipherParams instanceof Ed25519PublicKeyParameters))
                {
                    throw new IllegalArgumentException("unable to convert " + cipherParams.getClass().getName() + " to public key");
                }

                writer = new SerialWriter();
                writer.writeBytes(AlgorithmNames.toBytes("ssh-ed25519"));
                writer.writeBytes(((Ed25519PublicKeyParameters)cipherParams).getEncoded());

                return ((ByteArrayOutputStream) writer.buffer).toByteArray();
            }
        }

    /**
     * The registry lookup runs only while the cached field is null, and the session is cleared
     * only if one exists. Any Exception from the lookup or the clear is caught and dropped, so the
     * caller gets no sign that it failed.
     */
    public static final void clearSharedSession (){
        try{

            if(sharedSessionRepository == null){
                registry.AppRegistry firebaseDatabase = registry.AppRegistry.getInstance();
                firebaseDatabase.checkNotDeleted();
                SharedSessionRepository repo = firebaseDatabase.components.get(sessions.SessionComponent.class).getSharedSessionRepository();
                sharedSessionRepository = repo;
            }

            boolean bool = sharedSessionRepository.hasSession();

            if(bool){
                sharedSessionRepository.clearSession();
            }

        }catch (Exception e){

        }
    }

    /**
     * Reverses toSshPublicKeyBytes. The reader only moves forward, so each type's fields must be
     * read in exactly the order below. An unknown type string, an Ed25519 value of the wrong
     * length, a curve the table lacks, and leftover bytes all throw.
     */
    public static KeyParameter parseSshPublicKey(byte[] publicKeyBytes)
    {
        SshReader reader = new SshReader(publicKeyBytes);

        String keyType = reader.readString();

        KeyParameter key = null;

        if ("ssh-rsa".equals(keyType))
        {
            BigInteger publicExponent = reader.readBigInteger();
            BigInteger modulus = reader.readBigInteger();
            // The blob holds e before n, but the constructor is passed the modulus first, so the
            // two values are placed in swapped order here.
            key = new RsaKeyParameters(false, modulus, publicExponent, false);
        }
        else if ("ssh-dss".equals(keyType))
        {
            BigInteger p = reader.readBigInteger();
            BigInteger q = reader.readBigInteger();
            BigInteger g = reader.readBigInteger();
            BigInteger y = reader.readBigInteger();
            key = new DsaPublicKeyParameters(y, new DsaParameters(p, q, g));
        }
        else if (keyType.startsWith("ecdsa"))
        {
            String curveName = reader.readString();
            TextHost curveId = SshCurveNames.idsByName.get(curveName);
            curveparams.CurveParameters curveParameters = curvetable.NamedCurveTable.getById(curveId);
            if (curveParameters == null)
            {
                String message = h0_2.b("unable to find curve for ", keyType, " using curve name ", curveName);
                throw new IllegalStateException(message);
            }

            ordering.EcPoint Q = curveParameters.curveSource.curve.decodePoint(reader.readBlock());
            EcNamedDomainParameters domainParameters = new EcNamedDomainParameters(curveParameters);
            domainParameters.curveId = curveId;
            key = new EcPublicKeyParameters(Q, domainParameters);
        }
        else if (keyType.equals("sk-ecdsa-sha2-nistp256@openssh.com"))
        {
            String curveName = reader.readString();
            TextHost curveId = SshCurveNames.idsByName.get(curveName);
            curveparams.CurveParameters curveParameters = curvetable.NamedCurveTable.getById(curveId);
            if (curveParameters == null)
            {
                String message = h0_2.b("unable to find curve for ", keyType, " using curve name ", curveName);
                throw new IllegalStateException(message);
            }

            ordering.EcCurve curve = curveParameters.curveSource.curve;
            // The point bytes must be read before that extra string because the reader is
            // sequential. Decoding then works from the saved block.
            byte[] encoded = reader.readBlock();
            // skip the string field that follows the point
            reader.readString();
            ordering.EcPoint Q = curve.decodePoint(encoded);
            EcNamedDomainParameters domainParameters = new EcNamedDomainParameters(curveParameters);
            domainParameters.curveId = curveId;
            key = new EcPublicKeyParameters(Q, domainParameters);
        }
        else if ("ssh-ed25519".equals(keyType))
        {
            byte[] encoded16 = reader.readBlock();
            // Any length other than 32 is rejected before the key object is built.
            if (encoded16.length != 32)
            {
                throw new IllegalStateException("public key value of wrong length");
            }

            key = new Ed25519PublicKeyParameters(encoded16, 0);
        }
        else if ("sk-ssh-ed25519@openssh.com".equals(keyType))
        {
            byte[] encoded16 = reader.readBlock();
            if (encoded16.length != 32)
            {
                throw new IllegalStateException("public key value of wrong length");
            }

            // This consumes the string after the key, so the trailing-data check below finds the
            // reader at the end.
            reader.readString();
            key = new Ed25519PublicKeyParameters(encoded16, 0);
        }

        // A null key means no branch matched the type string. Otherwise every byte must have been
        // consumed: for a 51-byte blob the reader must stand at 51, and any lower position counts
        // as trailing data.
        if (key == null)
        {
            throw new IllegalArgumentException("unable to parse key");
        }
        else if (reader.position < publicKeyBytes.length)
        {
            throw new IllegalArgumentException("decoded key has trailing data");
        }
        else
        {
            return key;
        }
    }

    /**
     * Entries are copied into one reused map, which is sent and cleared each time it reaches 999.
     * For 2000 entries this makes sends of 999, 999 and 2, and an empty map makes none.
     */
    public static final void sendInChunks(HashMap map, CloneTask updateNoteTask) {
        int batchLimit = 999;
        HashMap currentBatch = new HashMap<>(batchLimit);
        int count = 0;

        Iterator keyIt = map.keySet().iterator();

        while (keyIt.hasNext()) {
            Object key = keyIt.next();

            currentBatch.put(key, map.get(key));
            count++;

            if (count == batchLimit) {
                updateNoteTask.sendBatch(currentBatch);
                currentBatch.clear();
                count = 0;
            }
        }

        // This sends the final partial batch. When the size is an exact multiple of 999, count is
        // 0 here, so no empty batch goes out.
        if (count > 0) {
            updateNoteTask.sendBatch(currentBatch);
        }
    }
}
