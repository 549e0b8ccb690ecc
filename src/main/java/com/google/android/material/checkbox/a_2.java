/*
 * Collects several independent adapters behind the interfaces this class implements: a span
 * factory, a task-support check, a parser that turns a serialized XAES-GCM parameter template into
 * a parameter set, and a JSON value parser. It also holds static helpers for substrings, for
 * writing a named JSON field, and for registering a default host value. No fields are shared, so
 * each method stands alone and the calls can come in any order.
 */
package com.google.android.material.checkbox;

import android.text.PrecomputedText;
import android.text.style.SuperscriptSpan;
import android.util.JsonReader;

import codec.ValueCodec;
import codec.ValueType;

import com.fasterxml.jackson.core.JsonGenerator;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.n_2;

import dialog.DialogLauncher;

import app.markdown.editor.EditorTextUtils;

import hosts.HostValues;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.regex.Matcher;

import json.JsonValueReader;

import keys.KeyParameters;

import proto.InsertAllCallable;
import proto.XAesGcmKeyFormatProto;

import serialization.ConfirmationClickListener;
import serialization.SerializedParameters;

import app.span.style.MatchSpanFactory;

import text.TextHost;

import variants.OutputPrefixConverter;

import xaesgcm.XAesGcmParameterSet;

public final class a_2 implements DialogLauncher, ConfirmationClickListener.ParametersParser, JsonValueReader.JsonValueParser, MatchSpanFactory {
    /**
     * The result is false for null, since instanceof never matches null.
     */
    public static boolean h(Object obj) {
        return obj instanceof PrecomputedText;
    }

    @Override
    public Object create(Matcher matcher) {
        // The matcher is not read, and each call returns a new span instance.
        return new SuperscriptSpan();
    }

    @Override
    public boolean isSupported(String str) {
        return EditorTextUtils.hasTask(str);
    }

    @Override
    public KeyParameters parseParameters(SerializedParameters serialization) throws GeneralSecurityException {
        KeyParameters parameters;
        InsertAllCallable insertAllCallable = serialization.template;
        // The type URL is checked before any decoding. A template for another key type therefore
        // fails with IllegalArgumentException, not GeneralSecurityException.
        if (!insertAllCallable.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to XAesGcmProtoSerialization.parseParameters: " + insertAllCallable.getTypeUrl());
        }
        try {
            XAesGcmKeyFormatProto keyFormat = XAesGcmKeyFormatProto.parseFrom(insertAllCallable.getValue(), n_2.a());
            // Any format version other than 0 is rejected, even if the rest of the proto decoded.
            if (keyFormat.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 parameters are accepted");
            }
            // The template's output prefix type becomes the variant, and the salt size comes from
            // the nested params message.
            parameters = XAesGcmParameterSet.create(OutputPrefixConverter.toVariant(insertAllCallable.getOutputPrefixType()), keyFormat.getParams().getSaltSize());
            return parameters;
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Parsing XAesGcmParameters failed: ", e);
        }
    }

    /**
     * Drops start characters from the front and fromEnd from the back. For example, c(1, 2,
     * "abcdef") gives substring(2, 5) = "cde". If start exceeds length minus fromEnd, it throws
     * StringIndexOutOfBoundsException.
     */
    public static String c(int fromEnd, int start, String str) {
        return str.substring(start, str.length() - fromEnd);
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        return JsonValueReader.read(jsonReader);
    }

    /**
     * The field name goes to jsonGenerator, while the codec writes the value to target.
     */
    public static void f(JsonGenerator jsonGenerator, String fieldName, ValueType valueType, String value, JsonGenerator target) throws IOException {
        jsonGenerator.writeFieldName(fieldName);
        new ValueCodec<>(valueType).write(value, target);
    }

    public static void g(HashMap map, TextHost textHost) {
        // Any earlier value stored for the same host is replaced.
        map.put(textHost, new HostValues.DefaultValue());
    }
}
