/*
 * JGit calls configure for each transport a command opens. Only SSH transports receive the stored
 * session factory, so HTTP and local transports keep their own defaults.
 */
package callbacks;

import org.eclipse.jgit.api.TransportConfigCallback;
import org.eclipse.jgit.transport.SshSessionFactory;
import org.eclipse.jgit.transport.SshTransport;
import org.eclipse.jgit.transport.Transport;

/** Hands the configured SSH session factory to every SSH transport a Git command opens. */
public final class SessionConfigCallback implements TransportConfigCallback {
    /**
     * One factory instance is shared by every transport this callback configures.
     */
    public final SshSessionFactory factory;
    public final int kind;

    public SessionConfigCallback(SshSessionFactory factory, int kind) {
        this.factory = factory;
        this.kind = kind;
    }

    @Override
    public void configure(Transport transport) {
        // Any other transport type passes through unchanged.
        if (transport instanceof SshTransport) {
            ((SshTransport) transport).setSshSessionFactory(factory);
        }
    }
}
