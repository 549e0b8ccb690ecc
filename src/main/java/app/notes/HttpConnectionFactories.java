/*
 * Supplies one shared JGit HttpConnectionFactory whose two create overloads each build a fresh
 * JDKHttpConnectionFactory and pass the call to it, so connections come from the JDK's own URL
 * connection handling.
 */
package app.notes;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;

import org.eclipse.jgit.transport.http.HttpConnection;
import org.eclipse.jgit.transport.http.HttpConnectionFactory;
import org.eclipse.jgit.transport.http.JDKHttpConnectionFactory;

public final class HttpConnectionFactories {
  public static final HttpConnectionFactory factory =
      new HttpConnectionFactory() {

        @Override
        public HttpConnection create(URL url) throws IOException {
          // Leaves the choice of proxy to the JDK factory.
          return new JDKHttpConnectionFactory().create(url);
        }

        @Override
        public HttpConnection create(URL url, Proxy proxy) throws IOException {
          // A new delegate per call means no state is kept between connections.
          var conn = new JDKHttpConnectionFactory().create(url, proxy);
          return conn;
        }
      };
}
