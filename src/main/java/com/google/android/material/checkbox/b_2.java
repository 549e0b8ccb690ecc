/*
 * Bundles more independent adapters: a subscript span factory and an audio-markdown check. A
 * dependency factory builds a VersionPublisher from the container's LibraryVersion set and one
 * lazily created registry shared by the whole process. A key serializer turns an XAES-GCM secret
 * key into a SerializedKey, using the same type URL and variant-to-output-prefix mapping as the
 * parameter parser in a_2. Static helpers handle host-map entries and codec-based JSON reads.
 */
package com.google.android.material.checkbox;

import android.text.style.SubscriptSpan;

import codec.ValueCodec;
import codec.ValueType;

import com.fasterxml.jackson.core.JsonParser;
import com.google.crypto.tink.shaded.protobuf.v_2;

import components.DependencyContainer;
import components.DependencyKey;
import components.PasswordStore;

import data.ByteSequence;

import dialog.DialogLauncher;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;

import hosts.HostValues;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;

import proto.KeyDataProto;
import proto.XAesGcmKeyProto;
import proto.XAesGcmParamsProto;

import serialization.SerializedKey;
import serialization.SyncTask;

import app.span.style.MatchSpanFactory;

import text.TextHost;

import variants.OutputPrefixConverter;

import versions.LibraryVersion;
import versions.VersionPublisher;
import versions.VersionRegistry;

import xaesgcm.XAesGcmParameterSet;
import xaesgcm.XAesGcmSecretKey;

public final class b_2 implements DialogLauncher, PasswordStore, SyncTask.KeyParser, MatchSpanFactory {
    @Override
    public Object create(Matcher matcher) {
        return new SubscriptSpan();
    }

    @Override
    public boolean isSupported(String str) {
        // Blank input returns false before the regex runs.
        if (EditorTextUtils.isBlank(str)) {
            return false;
        }
        // Trimming lets surrounding whitespace pass, but matches() still requires the whole
        // trimmed text to fit the audio pattern.
        return RegexPatterns.MarkdownSyntax.AUDIO.pattern.matcher(str.trim()).matches();
    }

    @Override
    public Object create(DependencyContainer container) {
        Set versions = container.setOf(DependencyKey.of(LibraryVersion.class));
        // lazily create the shared registry
        VersionRegistry registry = VersionRegistry.instance;
        // The registry is read again inside the lock. Two threads that both saw null then still
        // create only one registry.
        if (registry == null) {
            synchronized (VersionRegistry.class) {
                registry = VersionRegistry.instance;
                if (registry == null) {
                    registry = new VersionRegistry();
                    VersionRegistry.instance = registry;
                }
            }
        }
        return new VersionPublisher(versions, registry);
    }

    @Override
    public SerializedKey createKey(androidx.datastore.preferences.protobuf.g serializable) throws GeneralSecurityException {
        // A key of any other class fails here with ClassCastException.
        XAesGcmSecretKey key = (XAesGcmSecretKey) serializable;
        v_2.a_2 keyBuilder = XAesGcmKeyProto.newBuilder();
        byte[] keyBytes = ((ByteSequence) key.secret.value).toByteArray();
        // The whole key byte array is wrapped, from offset 0 to its full length.
        com.google.crypto.tink.shaded.protobuf.h_2.f_2 keyValue = com.google.crypto.tink.shaded.protobuf.h_2.d(0, keyBytes.length, keyBytes);
        // i() is called on a builder before each write to its message c, as it is before every
        // setter below.
        keyBuilder.i();
        XAesGcmKeyProto.setKeyValue((XAesGcmKeyProto) keyBuilder.c, keyValue);
        v_2.a_2 paramsBuilder = XAesGcmParamsProto.newBuilder();
        XAesGcmParameterSet parameters = key.parameters;
        int saltSize = parameters.saltSize;
        paramsBuilder.i();
        XAesGcmParamsProto.setSaltSize((XAesGcmParamsProto) paramsBuilder.c, saltSize);
        // The params message is built first so it can be attached to the key message as a finished
        // value.
        XAesGcmParamsProto params = (XAesGcmParamsProto) paramsBuilder.f();
        keyBuilder.i();
        XAesGcmKeyProto.setParams((XAesGcmKeyProto) keyBuilder.c, params);
        // The key proto's bytes are labelled as symmetric material. The variant is mapped back to
        // an output prefix type, and idRequirement is passed through unchanged.
        return SerializedKey.create("type.googleapis.com/google.crypto.tink.XAesGcmKey", ((XAesGcmKeyProto) keyBuilder.f()).j(), KeyDataProto.MaterialType.SYMMETRIC, OutputPrefixConverter.toOutputPrefixType(parameters.variant), key.idRequirement);
    }

    public static void d(HashMap map, TextHost textHost) {
        // Overwrites any value already stored for this host.
        map.put(textHost, new HostValues.AlternateValue());
    }

    public static Object b(ValueType valueType, JsonParser jsonParser) {
        // A new codec is built for every read.
        return new ValueCodec<>(valueType).read(jsonParser);
    }
}
