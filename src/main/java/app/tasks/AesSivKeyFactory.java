/*
 * Serves two unrelated roles. As a ComponentFactory, create returns ExecutorsRegistrar.c.get() as
 * a ScheduledExecutorService. As a key serialization function, serializeKey turns an AesSivKey
 * into a ProtoKeySerialization. concat is a standalone helper that joins a prefix, an identifier
 * and a suffix.
 */
package app.tasks;

import asn1.ObjectIdentifier;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.ComponentContext;
import components.ComponentFactory;

import java.security.GeneralSecurityException;
import java.util.concurrent.ScheduledExecutorService;

import keys.AesSivKey;

import proto.AesSivKeyProto;
import proto.KeyData;

import serialization.KeySerializer;
import serialization.ProtoKeySerialization;

import util.Bytes;

import variants.VariantConverter;

public final class AesSivKeyFactory implements ComponentFactory, KeySerializer.SerializationFunction {
  public static String concat(String prefix, ObjectIdentifier identifier, String suffix) {
    return new StringBuilder(prefix).append(identifier).append(suffix).toString();
  }

  @Override
  public Object create(ComponentContext context) {
    return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
  }

  @Override
  public ProtoKeySerialization serializeKey(androidx.datastore.preferences.protobuf.g format)
      throws GeneralSecurityException {
    // The argument must be an AesSivKey; any other type fails this cast with ClassCastException.
    AesSivKey keyFormat = (AesSivKey) format;
    com.google.crypto.tink.shaded.protobuf.v_2.a_2 keyBuilder = AesSivKeyProto.newBuilder();
    // All rand.length bytes, starting at offset 0, become the proto's key value.
    byte[] rand = ((Bytes) keyFormat.keyBytes.value).toByteArray();
    com.google.crypto.tink.shaded.protobuf.h_2.f_2 keyValue =
        com.google.crypto.tink.shaded.protobuf.h_2.d(0, rand.length, rand);
    keyBuilder.i();
    AesSivKeyProto.setKeyValue((AesSivKeyProto) keyBuilder.c, keyValue);
    // The type URL matches the one AesSivParametersParser.parseKey requires. The output prefix
    // type comes from the parameters' variant, and the id requirement passes through unchanged.
    return ProtoKeySerialization.create(
        "type.googleapis.com/google.crypto.tink.AesSivKey",
        ((AesSivKeyProto) keyBuilder.f()).j(),
        KeyData.KeyMaterialType.SYMMETRIC,
        VariantConverter.toOutputPrefixType(keyFormat.parameters.variant),
        keyFormat.idRequirement);
  }
}
