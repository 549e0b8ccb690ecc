package files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * Name of the file a URI points at, as a person would see it.
 */
public final class FileNameResolver {

    private FileNameResolver() {
    }

    /**
     * The display name the content provider gives; for a file URI, or when the provider has none,
     * the last path segment.
     */
    public static String resolveName(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            }
        }
        String segment = uri.getLastPathSegment();
        // tree and document ids keep the folder path after the last ':' or '/'
        return segment == null ? "" : segment.substring(Math.max(segment.lastIndexOf('/'), segment.lastIndexOf(':')) + 1);
    }
}
