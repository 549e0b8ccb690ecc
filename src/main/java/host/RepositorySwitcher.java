package host;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Opens another repository, at the given folder.
 */
public interface RepositorySwitcher {
    void switchRepository(RepositoryModel repository, String path);
}
