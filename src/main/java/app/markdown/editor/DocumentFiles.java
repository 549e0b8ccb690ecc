package app.markdown.editor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eu.thedoc.valbenex.R;


public final class DocumentFiles {

    /**
     * This is the one charset for every text read and write here, so encoding and decoding match.
     */
    public static final Charset UTF8 = java.nio.charset.StandardCharsets.UTF_8;
    public static final String UTF8_NAME = UTF8.name();

    /**
     * Returns false when getChild cannot resolve the scheme or the named child does not exist. The
     * child is looked up by name directly under uri, not searched for.
     */
    public static boolean exists(Context ctx, Uri uri, String input) {
        Timber.i("uri:%s, fileName:%s", uri, input);
        DocumentFile item = getChild(ctx, uri, input);
        return item != null && item.exists();
    }

    /**
     * Returns a new file named suffix, with MIME type "custom/zettel.notes", inside the folder
     * path given by input, creating each absent folder on the way. If input does not end with
     * suffix, every segment becomes a folder, so "notes/b.md" with suffix "a.md" yields
     * notes/b.md/a.md. Returns null if a folder cannot be created or a step throws, for example
     * when the root uri does not resolve.
     */
    public static DocumentFile findDocumentWithSuffix(
            Context ctx, Uri uri, String input, String suffix) {
        DocumentFile item = fromTreeUri(ctx, uri);
        try {
            // The suffix is removed before walking. The sync download passes the file name as the
            // suffix, so "notes/a.md" with suffix "a.md" walks "notes" and creates "a.md" there.
            if (input.endsWith(suffix)) {
                input = input.substring(0, input.length() - suffix.length());
            }
            var spl = input.split("/");
            for (var str : spl) {
                // Empty segments from leading, trailing or doubled slashes are skipped, so
                // "/notes//x" walks only notes and x.
                if (str.isEmpty()) continue;
                DocumentFile doc = getChild(ctx, item.getUri(), str);
                // A child that does not exist is created as a folder. An existing child of that
                // name is reused as it is, and the walk continues under it.
                if (null == doc || !doc.exists()) {
                    doc = item.createDirectory(str);
                }
                if (null == doc) return null;
                item = doc;
            }
        } catch (Exception ex) {
            Timber.e(ex);
            return null;
        }
        var doc = item.createFile("custom/zettel.notes", suffix);
        return doc;
    }

    /**
     * Creates every absent folder along input and returns the deepest one, or the root itself when
     * input has no non-empty segment. Null means the root did not resolve or a folder could not be
     * made.
     */
    public static DocumentFile findDocumentByPath(Context ctx, Uri uri, String input) {
        DocumentFile item = fromTreeUri(ctx, uri);
        try {
            var spl = input.split("/");
            for (var str : spl) {
                if (str.isEmpty()) continue;
                DocumentFile doc = getChild(ctx, item.getUri(), str);
                if (null == doc || !doc.exists()) {
                    doc = item.createDirectory(str);
                }
                if (null == doc) return null;
                item = doc;
            }
        } catch (Exception ex) {
            Timber.e(ex);
            return null;
        }
        return item;
    }

    public static DocumentFile fromTreeUri(Context ctx, Uri uri) {
        DocumentFile tree = null;
        if (uri != null && (!uri.toString().isEmpty())) {
            List<String> paths = uri.getPathSegments();
            if (paths.size() >= 2 && "tree".equals(paths.get(0)) &&
                    uri.toString().startsWith("content://")) {
                tree = DocumentFile.fromTreeUri(ctx, uri);
            } else if (uri.toString().startsWith("file://")) {
                var f = new File(uri.getPath());
                tree = DocumentFile.fromFile(f);
            }
            if (tree != null) {
                Timber.i("getDocumentFileFromTreeUri > %s", tree.getUri().toString());
            }
        }
        return tree;
    }

    /**
     * For content URIs, the child's document id is built by joining input to the parent's document
     * id with EditorTextUtils.joinPath, without asking the provider. The result can therefore
     * point at a document that does not exist, so callers check exists(). Other schemes return
     * null, and uri must not be null.
     */
    public static DocumentFile getChild(Context ctx, Uri uri, String input) {
        DocumentFile item;
        if (uri.toString().startsWith("content://")) {
            var joinTo = EditorTextUtils.joinPath(
                    DocumentsContract.getDocumentId(uri), input);
            uri = DocumentsContract.buildDocumentUriUsingTree(uri, joinTo);
            item = DocumentFile.fromTreeUri(ctx, uri);
        } else if (uri.toString().startsWith("file://")) {
            var path = new File(String.valueOf(uri.getPath()), input);
            item = DocumentFile.fromFile(path);
        } else {
            return null;
        }
        return item;
    }

    /**
     * Works like fromTreeUri but for a single document, so content URIs need no tree segment.
     */
    public static DocumentFile fromSingleUri(Context ctx,
                                             Uri uri) {
        if (uri == null || (uri.toString().isEmpty())) return null;
        if (uri.toString().startsWith("content://")) {
            var doc = DocumentFile.fromSingleUri(ctx, uri);
            return doc;
        } else if (uri.toString().startsWith("file://")) {
            var f = new File(uri.getPath());
            return DocumentFile.fromFile(f);
        }
        return null;
    }

    /**
     * Builds a new OkHttpClient on each call and blocks the caller until the body is read. The
     * file is opened, and truncated, only after a successful response; other status codes are
     * logged and leave it untouched. Any IOException, including a failed connection, is rethrown
     * as FileNotFoundException with its message.
     */
    public static void downloadToFile(URL remoteFile, File file) throws FileNotFoundException {
        Request.Builder builder = new Request.Builder();
        builder.url(remoteFile);
        Request request = builder.build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (response.isSuccessful()) {
                FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                BufferedSink sink = Okio.buffer(Okio.sink(fileOutputStream));
                try {
                    BufferedSource source = response.body().source();
                    // Each read moves up to 8192 bytes into the sink's buffer, and
                    // emitCompleteSegments writes out only full segments. The close in the finally
                    // block flushes the rest.
                    while (source.read(sink.getBuffer(), 8192L) != -1L) {
                        sink.emitCompleteSegments();
                    }
                } finally {
                    sink.close();
                }
            } else {
                Timber.w("downloadURLToFile response not successful %s",
                        response.code());
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    /**
     * The "rwt" mode truncates the document, so shorter text leaves no old trailing bytes.
     * copyStream closes both streams afterwards.
     */
    public static void writeToUri(Context ctx, String uri, String data)
            throws IOException {
        final var databytes = data.getBytes(UTF8);
        Timber.d("writeToDocumentUri %s", uri);
        var doc = Uri.parse(uri);
        OutputStream os =
                ctx.getContentResolver().openOutputStream(doc, OpenMode.RWT.mode);
        InputStream is = new ByteArrayInputStream(databytes);
        copyStream(is, os);
    }

    /**
     * FileOutputStream truncates an existing file. A write error propagates, while an error on
     * close is swallowed.
     */
    public static void writeFile(File file, String content) throws IOException {
        OutputStream os = new FileOutputStream(file);
        try {
            os.write(content.getBytes(UTF8));
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Path of a new, not yet written audio recording in the app's cache ("recordings" folder),
     * named by the current time with the given format as extension.
     */
    public static String newRecordFile(Context ctx, String format) {
        File dir = new File(ctx.getCacheDir(), "recordings");
        // The result of mkdirs is not checked; it is false both when the folder already exists and
        // when creation fails. The recording file itself is not created here.
        dir.mkdirs();
        return new File(dir, "recording_" + DateFormats.timestampForFilename() + "." + format).getAbsolutePath();
    }

    public static <T> ArrayList<T> listFiles(Context ctx, DocumentFile root, String base,
                                              boolean isAnnotation, EntryFactory factory) {
        var uri = root.getUri();
        var paths = uri.getPathSegments();
        if (paths.size() >= 2 && "tree".equals(paths.get(0))) {
            // base is appended to the root's document id, so id "X" with base "/notes" lists the
            // children of "X/notes".
            var parent = DocumentsContract.buildChildDocumentsUriUsingTree(uri,
                    DocumentsContract.getDocumentId(uri) + base);
            // The queue only ever holds this one URI. Subfolders are handled by the recursive call
            // below, not queued.
            var queue = new LinkedList<Uri>();
            queue.add(parent);
            ArrayList list = new ArrayList<>();

            while (!queue.isEmpty()) {
                var item = queue.remove(0);
                Cursor c = null;
                try {
                    c = ctx.getContentResolver().query(item, new String[]{
                                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                                    DocumentsContract.Document.COLUMN_MIME_TYPE,
                                    DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                                    DocumentsContract.Document.COLUMN_SIZE
                            },
                            null, null, null);
                } catch (Exception e) {
                    // A folder whose query throws is skipped without logging.
                    continue;
                }
                try {
                    if (c != null) {
                        while (c.moveToNext()) {
                            var isAdded = false;
                            // Columns are read by position, in the order of the projection above.
                            final var docId = c.getString(0);
                            final var name = c.getString(1);
                            final var type = c.getString(2);
                            final var dateString = c.getString(3);
                            final var sizeString = c.getString(4);

                            // Only the tree part of parent is used, with docId as the document.
                            final var _uri = DocumentsContract.buildDocumentUriUsingTree(parent, docId);

                            var relativePath = base + "/" + name;
                            // With isAnnotation, hidden items are skipped: a name starting with
                            // "." or any path segment in base starting with one, for example base
                            // "/.git" with name "x".
                            if (isAnnotation && (name.startsWith(".") || relativePath.contains("/."))) {
                                continue;
                            }
                            if (type.equals(DocumentsContract.Document.MIME_TYPE_DIR)) {
                                long dateLong = 0;
                                try {
                                    // A null or unparseable date or size column becomes 0 rather
                                    // than dropping the row.
                                    dateLong = Long.parseLong(dateString);
                                } catch (NumberFormatException ignored) {}
                                long sizeLong = 0;
                                try {
                                    sizeLong = Long.parseLong(sizeString);
                                } catch (NumberFormatException ignored) {}
                                var entry = factory.create(name, _uri, relativePath, dateLong, sizeLong, true);
                                if (entry != null) {
                                    list.add(entry);
                                }
                                // The recursion runs while this cursor is still open, so a deep
                                // tree keeps one cursor open per level.
                                list.addAll(listFiles(ctx, root, relativePath, isAnnotation, factory));
                                isAdded = true;
                            }

                            if (!isAdded) {
                                long dateLong = 0;
                                try {
                                    dateLong = Long.parseLong(dateString);
                                } catch (NumberFormatException ignored) {}
                                long sizeLong = 0;
                                try {
                                    sizeLong = Long.parseLong(sizeString);
                                } catch (NumberFormatException ignored) {}
                                var entry = factory.create(name, _uri, relativePath, dateLong, sizeLong, false);
                                if (entry != null) {
                                    list.add(entry);
                                }
                            }
                        }
                    } else {
                        Timber.e("Cursor null for uri: %s", item);
                    }
                } catch (Exception ignored) {
                    // A folder that fails while being read is skipped
                } finally {
                    if (c != null) {
                        try {
                            c.close();
                        } catch (Exception ignored) {}
                    }
                }
            }
            return list;
        } else if (uri.toString().startsWith("file:///")) {
            var rootPath = uri.getPath();
            var dir = new File(rootPath, base);
            var files = dir.listFiles();
            // listFiles returns null when dir is not a folder or cannot be read, which gives an
            // empty result.
            if (files == null) {
                Timber.e("No files: %s", rootPath);
                return new ArrayList<>();
            }
            var queue = new ArrayList<File>(Arrays.asList(files));
            ArrayList list = new ArrayList<>();
            while (!queue.isEmpty()) {
                var item = queue.remove(0);
                var relativePath = base + "/" + item.getName();
                if (isAnnotation && (item.getName().startsWith(".") || relativePath.contains("/."))) {
                    continue;
                }
                // Items that are neither a folder nor a regular file are left out.
                if (item.isDirectory()) {
                    var entry = factory.create(item.getName(), Uri.fromFile(item), relativePath,
                            item.lastModified(), item.length(),true);
                    if (entry != null) {
                        list.add(entry);
                    }
                    list.addAll(listFiles(ctx, root, relativePath, isAnnotation, factory));
                } else if (item.isFile()) {
                    var entry = factory.create(item.getName(), Uri.fromFile(item), relativePath,
                            item.lastModified(), item.length(), false);
                    if (entry != null) {
                        list.add(entry);
                    }
                }
            }
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Tries docName.format, then docName_1.format, docName_2.format and so on, until exists finds
     * no match under docUri. With a.md and a_1.md present, it returns "a_2.md".
     */
    public static String uniqueFileName(
            Context ctx, Uri docUri, String docName, String format) {
        String checkName = new StringBuilder().append(docName).append(".").append(format).toString();
        int suffix = 1;
        while (exists(ctx, docUri, checkName)) {
            checkName = new StringBuilder().append(docName).append("_")
                        .append(suffix).append(".").append(format)
                        .toString();
            Timber.d("checking %s", checkName);
            suffix++;
        }
        return checkName;
    }

    /**
     * Removes the text from the last dot only when that dot lies in the final path segment and is
     * not its first character. "dir/a.tar.gz" gives "dir/a.tar", while ".hidden", "a.b/c" and
     * blank input come back unchanged.
     */
    public static String stripExtension(String str) {
        if (EditorTextUtils.isBlank(str)) return str;
        int lastDotPost = str.lastIndexOf('.');
        int lastSlashPosition = str.lastIndexOf('/');
        if (lastDotPost >= 0 && lastDotPost > lastSlashPosition &&
                lastDotPost != str.lastIndexOf('/') + 1) {
            return str.substring(0, lastDotPost);
        }
        return str;
    }

    /**
     * Returns what follows that same dot, or "" otherwise. "dir/a.tar.gz" gives "gz", while
     * "x/.bashrc", "file" and "file." give "".
     */
    public static String getExtension(String str) {
        var templ = "";
        if (EditorTextUtils.isBlank(str)) return templ;
        int lastDotPost = str.lastIndexOf('.');
        int lastSlashPosition = str.lastIndexOf('/');
        if (lastDotPost < 0 || lastDotPost <= lastSlashPosition
                || lastDotPost == str.lastIndexOf('/') + 1) {
            return templ;
        } else {
            return str.substring(lastDotPost + 1);
        }
    }

    public static String getMimeType(Context ctx, String uri) {
        Uri parsedUri = Uri.parse(uri);
        String mimeType = null;
        if (parsedUri.getScheme() != null && parsedUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cR = ctx.getContentResolver();
            mimeType = cR.getType(parsedUri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(parsedUri.getPath());
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (mimeType == null) {
            mimeType = "*/*";
        }
        return mimeType;
    }

    /**
     * Returns true only when fromTreeUri resolves the uri, the target exists and canWrite reports
     * true.
     */
    public static boolean isWritableDirectory(Context ctx, Uri uri) {
        var file = fromTreeUri(ctx, uri);
        if (file != null && file.exists()) return file.canWrite();
        return false;
    }

    /**
     * The authority is the package name followed by the file_provider_suffix string.
     * FileProvider.getUriForFile needs it to match the provider's declared authority.
     */
    public static String getFileProviderAuthority(Context ctx) {
        var authorityName = ctx.getString(R.string.file_provider_suffix);
        var authority = ctx.getPackageName() + authorityName;
        Timber.i("authority > %s", authority);
        return authority;
    }

    /**
     * Null input gives "". The method reads 1024 characters at a time and closes the stream
     * through the reader, and malformed UTF-8 bytes decode to the replacement character.
     */
    public static String readStream(InputStream is) throws IOException {
        if (is == null) return "";
        try (BufferedReader scanner = new BufferedReader(new InputStreamReader(is, UTF8))) {
            StringBuilder sb = new StringBuilder();
            char[] charBuffer = new char[1024 * 1];
            int read;
            while ((read = scanner.read(charBuffer)) != -1) {
                sb.append(charBuffer, 0, read);
            }
            return sb.toString();
        }
    }

    public static String readUriText(Context ctx, String url)
            throws IOException {
        return readStream(ctx.getContentResolver().openInputStream(Uri.parse(url)));
    }

    /**
     * Takes a single read, so fewer than prefixLength bytes can come back even when more exist,
     * and a character cut at the end decodes to a replacement character. With prefixLength 4,
     * "héllo" yields "hél", since é takes two bytes. An empty or unopenable stream gives "".
     */
    public static String readUriPrefix(int prefixLength, Context ctx, String url)
            throws IOException {
        InputStream is = ctx.getContentResolver().openInputStream(Uri.parse(url));
        if (is == null) return "";
        try {
            byte[] prefix = new byte[prefixLength];
            int numBytes = is.read(prefix);
            if (numBytes == -1) return "";
            return new String(prefix, 0, numBytes, UTF8);
        } finally {
            closeQuietly(is);
        }
    }

    public static String readFile(File f) throws IOException {
        return readStream(new BufferedInputStream(new FileInputStream(f)));
    }

    /**
     * Copies in 8192-byte chunks until end of input. Both streams are closed even when a read or
     * write throws, and errors on close are swallowed.
     */
    public static void copyStream(InputStream is, OutputStream os)
            throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    /**
     * Only str is lower-cased, so suffixes must be given in lower case without the dot: "A.MD"
     * matches {"md"} but not {"MD"}.
     */
    public static boolean endsWithAny(String str, String[] suffixes) {
        for (String suffix : suffixes) {
            if (str.toLowerCase().endsWith("." + suffix)) return true;
        }
        return false;
    }

    /**
     * These are the mode strings passed to ContentResolver.openOutputStream; "rwt" adds truncation
     * to read-write access.
     */
    public enum OpenMode {
        RWT("rwt"),
        W("w");

        public final String mode;

        OpenMode(String mode) {
            this.mode = mode;
        }
    }

    /**
     * An implementation may return null to leave an item out of the listFiles result.
     */
    public interface EntryFactory {
        Object create(String name, Uri uri, String path, long lastModified, long size, boolean isDirectory);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
        }
    }
}
