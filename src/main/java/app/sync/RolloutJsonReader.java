/*
 * Parses one JSON object into a builder, field by field, and returns what the builder produces.
 * The outer loop reads each name in turn. parameterKey and parameterValue are read as strings,
 * templateVersion as a long, and rolloutVariant as a nested object whose two ids are combined only
 * after both have been seen. Names not matched at either level are skipped, so extra fields do not
 * fail the read, and the fields may come in any order.
 */
package app.sync;

import android.util.JsonReader;

import java.io.IOException;

import k8.v0_2;
import k8.w0_2;

/** Reads one rollout config entry from JSON (split from LogFileEntryFactory; crash-report code). */
public final class RolloutJsonReader implements l8.b_2.a_2 {
    /**
     * Expects the reader to be positioned at the start of an object. On return that whole object
     * has been consumed, so the caller can read whatever follows it.
     */
    @Override // l8.b_2.a_2
    public final Object b(JsonReader jsonReader) throws IOException {
        v0_2.a_2 builder = new v0_2.a_2();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            switch (jsonReader.nextName()) {
                case "parameterKey":
                    String parameterKey = jsonReader.nextString();
                    // If a name repeats, the later value overwrites the earlier one in the
                    // builder, since each case simply assigns.
                    if (parameterKey == null) {
                        throw new NullPointerException("Null parameterKey");
                    }
                    builder.b = parameterKey;
                    break;
                case "parameterValue":
                    String parameterValue = jsonReader.nextString();
                    if (parameterValue == null) {
                        throw new NullPointerException("Null parameterValue");
                    }
                    builder.c = parameterValue;
                    break;
                case "rolloutVariant":
                    // rolloutVariant must hold both rolloutId and variantId. If either is missing,
                    // an IllegalStateException names the missing ones.
                    jsonReader.beginObject();
                    // Both ids start null each time a rolloutVariant object is entered, so ids
                    // from an earlier rolloutVariant never fill gaps in a later one.
                    String rolloutId = null;
                    String variantId = null;
                    while (jsonReader.hasNext()) {
                        switch (jsonReader.nextName()) {
                            case "variantId":
                                variantId = jsonReader.nextString();
                                if (variantId == null) {
                                    throw new NullPointerException("Null variantId");
                                }
                                break;
                            case "rolloutId":
                                rolloutId = jsonReader.nextString();
                                if (rolloutId == null) {
                                    throw new NullPointerException("Null rolloutId");
                                }
                                break;
                            default:
                                jsonReader.skipValue();
                                break;
                        }
                    }
                    // The closing brace must be consumed before the completeness check, so that
                    // the outer loop resumes at the next name.
                    jsonReader.endObject();
                    // For {"rolloutId":"r"} the message lists only variantId. For {} it lists
                    // both, with rolloutId first.
                    if (rolloutId != null && variantId != null) {
                        builder.a = new w0_2(rolloutId, variantId);
                        // This break sits inside the success branch because the other branch
                        // throws, so control never falls through into templateVersion.
                        break;
                    } else {
                        StringBuilder missing = new StringBuilder();
                        if (rolloutId == null) {
                            missing.append(" rolloutId");
                        }
                        if (variantId == null) {
                            missing.append(" variantId");
                        }
                        throw new IllegalStateException(g0.d_2.c(missing, "Missing required properties:"));
                    }
                case "templateVersion":
                    // Fails with NumberFormatException when the value cannot be held in a long.
                    builder.d = jsonReader.nextLong();
                    // Bit 1 of builder.e records that templateVersion was present, since a value
                    // of 0 alone cannot show absence.
                    builder.e |= 1;
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // If a name never appeared, its builder field is left unset by this method.
        return builder.a();
    }
}
