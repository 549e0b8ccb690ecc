package app.sync;

import android.net.Uri;
import android.util.JsonReader;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;

import java.io.IOException;

import k8.v0_2;
import k8.w0_2;

import storage.FileItem;

/**
 * Filters folder entries down to log files, and separately reads one config entry from JSON.
 */
public final class ConfigJsonAdapter implements DocumentFiles.EntryFactory, l8.b_2.a_2 {
    @Override // app.markdown.editor.DocumentFiles.EntryFactory
    public final Object create(String name, Uri uri, String stringMimeType, long lastModified, long size, boolean isVirtual) {
        // Rejects virtual entries, names without a dot, and names that don't end in the log
        // extension. A null return drops the entry.
        if (isVirtual || name.split("\\.").length <= 1 || !name.endsWith(ArchiveFormat.LOG.extension)) {
            return null;
        }
        return new FileItem(lastModified, uri);
    }

    @Override // l8.b_2.a_2
    public final Object b(JsonReader jsonReader) throws IOException {
        v0_2.a_2 builder = new v0_2.a_2();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            switch (jsonReader.nextName()) {
                case "parameterKey":
                    String parameterKey = jsonReader.nextString();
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
                    jsonReader.endObject();
                    if (rolloutId != null && variantId != null) {
                        builder.a = new w0_2(rolloutId, variantId);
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
        return builder.a();
    }

    /**
     * Concatenates the five strings in the order given.
     */
    public static StringBuilder joinParts(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }
}
