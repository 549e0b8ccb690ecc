// Stand-in for the Dropbox API servers (an outside service): a loopback HTTPS replacement.
package dropbox;

import com.dropbox.core.DbxHost;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Stand-in for the Dropbox API servers (api/content.dropboxapi.com), which can't be reached here: an
 * HTTPS server on loopback, reached through DbxHost, that keeps files in memory and answers the
 * calls the app makes (list_folder and its continuation, upload, download, delete_v2). Two entries
 * per listing page, so that listings continue.
 */
public final class LocalDropboxServer {
    private static final class Entry {
        final String path;
        final byte[] data;
        final long modified;
        final int rev;

        Entry(String path, byte[] data, long modified, int rev) {
            this.path = path;
            this.data = data;
            this.modified = modified;
            this.rev = rev;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Entry> files = new TreeMap<>();
    private final String accessToken;
    private HttpsServer server;
    private SSLContext sslContext;
    private X509TrustManager trustManager;
    private long clock = 1_700_000_000_000L;
    private int revs;

    public LocalDropboxServer(String accessToken) {
        this.accessToken = accessToken;
    }

    public synchronized void put(String path, String text) {
        clock += 60_000;
        files.put(path.toLowerCase(Locale.ROOT), new Entry(path, text.getBytes(StandardCharsets.UTF_8), clock, ++revs));
    }

    public synchronized String get(String path) {
        Entry entry = files.get(path.toLowerCase(Locale.ROOT));
        return entry == null ? null : new String(entry.data, StandardCharsets.UTF_8);
    }

    /**
     * The certificate is self-signed and made anew at each start, so a client accepts this server
     * only through sslContext() or trustManager(), unlike the Dropbox hosts, whose certificates
     * chain to public authorities.
     */
    public void start() throws Exception {
        KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X500Name name = new X500Name("CN=127.0.0.1");
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(System.currentTimeMillis() - 3_600_000L), new Date(System.currentTimeMillis() + 86_400_000L),
                name, keyPair.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", keyPair.getPrivate(), new char[0], new X509Certificate[]{certificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, new char[0]);
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        trustStore.setCertificateEntry("server", certificate);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/2/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The host to reach this server through (api, content, web and notify alike). The SDK takes a
     * host with a port only in brackets, so loopback is written as its IPv4-mapped address.
     */
    public DbxHost host() {
        String host = "[::ffff:127.0.0.1]:" + server.getAddress().getPort();
        return new DbxHost(host, host, host, host);
    }

    public SSLContext sslContext() {
        return sslContext;
    }

    public X509TrustManager trustManager() {
        return trustManager;
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static JsonObject metadata(Entry entry) {
        JsonObject o = new JsonObject();
        o.addProperty(".tag", "file");
        o.addProperty("name", entry.path.substring(entry.path.lastIndexOf('/') + 1));
        o.addProperty("id", "id:" + Integer.toHexString(entry.path.hashCode()));
        o.addProperty("client_modified", time(entry.modified));
        o.addProperty("server_modified", time(entry.modified));
        o.addProperty("rev", String.format(Locale.ROOT, "%09x", entry.rev));
        o.addProperty("size", entry.data.length);
        o.addProperty("path_lower", entry.path.toLowerCase(Locale.ROOT));
        o.addProperty("path_display", entry.path);
        return o;
    }

    private static JsonObject folder(String path) {
        JsonObject o = new JsonObject();
        o.addProperty(".tag", "folder");
        o.addProperty("name", path.substring(path.lastIndexOf('/') + 1));
        o.addProperty("id", "id:" + Integer.toHexString(path.hashCode()));
        o.addProperty("path_lower", path.toLowerCase(Locale.ROOT));
        o.addProperty("path_display", path);
        return o;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream is = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void json(HttpExchange exchange, int code, JsonObject o) throws IOException {
        send(exchange, code, "application/json", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private void notFound(HttpExchange exchange, String tag) throws IOException {
        JsonObject error = gson.fromJson("{\".tag\":\"" + tag + "\",\"" + tag + "\":{\".tag\":\"not_found\"}}", JsonObject.class);
        JsonObject o = new JsonObject();
        o.addProperty("error_summary", tag + "/not_found/");
        o.add("error", error);
        json(exchange, 409, o);
    }

    /** One page of the listing of folder from offset on: all below it, or only its own entries. */
    private JsonObject page(String folder, boolean recursive, int offset) {
        // A path with no stored file below it gives an empty listing here, where the Dropbox API
        // answers a missing folder with a not_found error.
        String prefix = folder.toLowerCase(Locale.ROOT) + "/";
        List<JsonObject> all = new ArrayList<>();
        List<String> folders = new ArrayList<>();
        for (Entry entry : files.values()) {
            if (!entry.path.toLowerCase(Locale.ROOT).startsWith(prefix)) continue;
            String rest = entry.path.substring(prefix.length());
            for (int i = rest.indexOf('/'); i >= 0; i = recursive ? rest.indexOf('/', i + 1) : -1) {
                String sub = entry.path.substring(0, prefix.length() + i);
                if (!folders.contains(sub)) {
                    folders.add(sub);
                    all.add(folder(sub));
                }
            }
            if (recursive || rest.indexOf('/') < 0) all.add(metadata(entry));
        }
        JsonArray entries = new JsonArray();
        for (int i = offset; i < Math.min(offset + 2, all.size()); i++) entries.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("entries", entries);
        // The cursor is plain text naming the folder, the recursive flag and the next offset, and
        // each page is recomputed from the current files; Dropbox cursors are opaque strings.
        o.addProperty("cursor", folder + "|" + recursive + "|" + (offset + 2));
        o.addProperty("has_more", offset + 2 < all.size());
        return o;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (!("Bearer " + accessToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, "application/json", "{\"error_summary\":\"invalid_access_token/\",\"error\":{\".tag\":\"invalid_access_token\"}}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String call = exchange.getRequestURI().getPath();
            String headerArg = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
            byte[] body = body(exchange);
            JsonObject arg = gson.fromJson(headerArg != null ? headerArg : new String(body, StandardCharsets.UTF_8), JsonObject.class);
            switch (call) {
                case "/2/files/list_folder":
                    json(exchange, 200, page(arg.get("path").getAsString(),
                            arg.has("recursive") && arg.get("recursive").getAsBoolean(), 0));
                    break;
                case "/2/files/list_folder/continue": {
                    String[] cursor = arg.get("cursor").getAsString().split("\\|");
                    json(exchange, 200, page(cursor[0], Boolean.parseBoolean(cursor[1]), Integer.parseInt(cursor[2])));
                    break;
                }
                // Ignores the mode, autorename and client_modified arguments: it always overwrites
                // and takes both times from its own clock, whereas the Dropbox API in its default
                // add mode does not overwrite an existing file.
                case "/2/files/upload": {
                    String path = arg.get("path").getAsString();
                    clock += 60_000;
                    Entry entry = new Entry(path, body, clock, ++revs);
                    files.put(path.toLowerCase(Locale.ROOT), entry);
                    json(exchange, 200, metadata(entry));
                    break;
                }
                case "/2/files/download": {
                    Entry entry = files.get(arg.get("path").getAsString().toLowerCase(Locale.ROOT));
                    if (entry == null) {
                        notFound(exchange, "path");
                        break;
                    }
                    exchange.getResponseHeaders().set("Dropbox-API-Result", gson.toJson(metadata(entry)));
                    send(exchange, 200, "application/octet-stream", entry.data);
                    break;
                }
                // Only stored files can be removed, so a folder path answers not_found here, while
                // Dropbox deletes a folder together with its contents.
                case "/2/files/delete_v2": {
                    Entry entry = files.remove(arg.get("path").getAsString().toLowerCase(Locale.ROOT));
                    if (entry == null) {
                        notFound(exchange, "path_lookup");
                        break;
                    }
                    JsonObject o = new JsonObject();
                    o.add("metadata", metadata(entry));
                    json(exchange, 200, o);
                    break;
                }
                default:
                    send(exchange, 404, "text/plain", ("unknown call " + call).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
