/*
 * Builds objects from key data, with variant choosing the path taken in create; the static helpers
 * and the request handler do not read variant. Variant 1 yields a PrefixedPrimitive from validated
 * key parameters. Any other variant yields a KeyedEngine built from a key spec's secret bytes and
 * output prefix.
 */
package svg;

import androidx.datastore.preferences.protobuf.g;

import engine.KeyedEngine;

import handlers.Cookies;
import handlers.Headers;
import handlers.RequestHandler;

import java.security.GeneralSecurityException;

import keydata.KeySpec;
import keydata.KeySpecs;

import keyformat.PrefixType;

import keymanager.InsertAllCallable;
import keymanager.KeyParameters;
import keymanager.ParametersHolder;
import keymanager.Registry;
import keymanager.TextHost;

import markdown.PreviewController;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.xml.sax.Attributes;

import primitive.Primitive;

import requests.Request;

import secrets.SecretBytes;

import wrapped.PrefixedPrimitive;

public final class PrimitiveKeyFactory implements InsertAllCallable.Factory, RequestHandler {
   public final int variant;

   public PrimitiveKeyFactory(int flag) {
      this.variant = flag;
   }

   public PrimitiveKeyFactory(PreviewController rendererFactory) {
      // Ignores rendererFactory and selects variant 2, which create handles like every variant
      // other than 1.
      this.variant = 2;
   }

   public static int parseElementType(Attributes meta, int index) {
      return SvgParser.AttributeName.fromName(meta.getLocalName(index)).ordinal();
   }

   @Override
   public void handle(Request request, Headers headers, Cookies cookies) {
      // Only headers are applied; cookies are not used.
      headers.apply(request);
   }

   @Override
   public Object create(g key) throws GeneralSecurityException {
      switch(this.variant) {
      case 1: {
         KeyParameters parameters = ((ParametersHolder)key).parameters;
         ParametersHolder.validate(parameters);
         Integer keyId = parameters.keyId;
         // The primitive comes from the registry entry for Primitive.class under the key's type
         // name and is built from the key value after validation.
         Primitive primitive = (Primitive)Registry.shared.lookup(Primitive.class, parameters.typeName).createPrimitive(parameters.keyValue);
         PrefixType prefixType = parameters.prefixType;
         byte[] prefix;
         // The prefix type picks the bytes handed to PrefixedPrimitive: RAW takes the empty
         // prefix, LEGACY and CRUNCHY both take legacyPrefix(keyId), and TINK takes
         // tinkPrefix(keyId).
         switch(prefixType) {
         case RAW:
            prefix = TextHost.emptyPrefix.toBytes();
            break;
         case LEGACY:
         case CRUNCHY:
            prefix = TextHost.legacyPrefix(keyId).toBytes();
            break;
         case TINK:
            prefix = TextHost.tinkPrefix(keyId).toBytes();
            break;
         default:
            throw new GeneralSecurityException("unknown output prefix type " + prefixType);
         }

         return new PrefixedPrimitive(primitive, prefix);
      }
      default: {
         // A key that is not a KeySpec throws ClassCastException here.
         KeySpec spec = (KeySpec)key;
         KeySpecs.validate(spec.parameters);
         return new KeyedEngine(((SecretBytes)spec.secret.value).toBytes(), spec.outputPrefix);
      }
      }
   }

   public static String concatLong(String number, long multiplicand) {
      return (new StringBuilder(number)).append(multiplicand).toString();
   }

   public static StringBuilder registerAlgorithmPair(String cipherAlgorithm, String engineAlgorithm, String provAlgorithm, String wrapAlgorithm, ConfigurableProvider provider) {
      provider.addAlgorithm(cipherAlgorithm, engineAlgorithm);
      provider.addAlgorithm(provAlgorithm, wrapAlgorithm);
      // Both mappings are added to provider; the returned builder is new and empty.
      return new StringBuilder();
   }
}
