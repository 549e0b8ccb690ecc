package app.testing;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Test set-up: the SFTP test server's classes stay outside Robolectric's sandbox. Its jar installs
 * a file-system provider that the JDK loads whenever a test opens a zip or jar file system (a
 * typeface from the assets, for instance); loaded half inside and half outside the sandbox it
 * fails with a ClassCastException. Apache's HTTP client (Sardine's) stays outside too, so that
 * android-all's legacy org.apache.http classes don't replace it.
 */
public class SandboxConfigurer extends AndroidConfigurer {

    public SandboxConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.sshd.");
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
