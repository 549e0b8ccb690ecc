/*
 * Parses a ProtoKeySerialization back into an AesSivKey, mirroring AesSivKeyFactory.serializeKey.
 * The class also acts as a ComponentFactory whose create returns ExecutorsRegistrar.b.get().
 * Parsing checks the type URL, decodes the proto and accepts only version 0. It then derives the
 * parameters from the key length and the prefix type, and builds the key. The two static helpers
 * append text to a builder. One of them also registers an algorithm with a ConfigurableProvider
 * and returns a fresh builder seeded with the next prefix.
 */
package app.tasks;

import asn1.ObjectIdentifier;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.ComponentContext;
import components.ComponentFactory;

import java.security.GeneralSecurityException;
import java.util.concurrent.ScheduledExecutorService;

import keys.AesSivKey;
import keys.AesSivParameters;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

import proto.AesSivKeyProto;

import secret.SecretHolder;

import serialization.KeyParser;
import serialization.ProtoKeySerialization;

import util.Bytes;

import variants.VariantConverter;

public final class AesSivParametersParser implements ComponentFactory, KeyParser.ParsingFunction {
  /**
   * Appends value in lowercase hex and then the suffix; for example, 255 with ")" appends "ff)"
   * and returns the builder's whole contents.
   */
  public static String appendHexAndSuffix(StringBuilder builder, String suffix, int value) {
    builder.append(Integer.toHexString(value));
    builder.append(suffix);
    return builder.toString();
  }

  public static StringBuilder addAlgorithmForIdentifier(
      ObjectIdentifier identifier,
      String value,
      String nextPrefix,
      StringBuilder builder,
      ConfigurableProvider provider) {
    builder.append(identifier);
    provider.addAlgorithm(builder.toString(), value);
    return new StringBuilder().append(nextPrefix);
  }

  @Override
  public Object create(ComponentContext context) {
    return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
  }

  @Override
  public androidx.datastore.preferences.protobuf.g parseKey(ProtoKeySerialization serialization)
      throws GeneralSecurityException {
    if (!serialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
      throw new IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters");
    }
    try {
      AesSivKeyProto proto =
          AesSivKeyProto.parseFrom(serialization.value, com.google.crypto.tink.shaded.protobuf.n_2.a());
      if (proto.getVersion() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }
      AesSivParameters.Builder verificationBuilder = AesSivParameters.builder();
      // The key size is taken from the stored key length, so a 64-byte key value gives parameters
      // with a 64-byte key size.
      verificationBuilder.setKeySizeBytes(proto.getKeyValue().size());
      verificationBuilder.variant = VariantConverter.toVariant(serialization.outputPrefixType);
      AesSivParameters parameters = verificationBuilder.build();
      AesSivKey.Builder keyBuilder = new AesSivKey.Builder();
      keyBuilder.keyBytes = null;
      keyBuilder.idRequirement = null;
      keyBuilder.parameters = parameters;
      byte[] keyValue = proto.getKeyValue().n();
      // The key bytes are wrapped in a SecretHolder via Bytes.copyFrom, and the id requirement is
      // taken from the serialization.
      keyBuilder.keyBytes = new SecretHolder(Bytes.copyFrom(keyValue));
      keyBuilder.idRequirement = serialization.idRequirement;
      return keyBuilder.build();
    } catch (InvalidProtocolBufferException e) {
      throw new GeneralSecurityException("Parsing AesSivKey failed");
    }
  }

}
