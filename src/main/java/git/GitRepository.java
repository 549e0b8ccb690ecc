package git;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.api.Git;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * The git working copy of a repository (its folder on this device) with the tasks that read its
 * history and branches.
 */
public final class GitRepository {
    public final Git resource;
    public final CommitTask commitTask;
    public final RefTask refTask;

    public GitRepository(RepositoryModel repository) throws IOException {
        this.resource = Git.open(new File(Uri.parse(repository.getUri()).getPath()));
        this.commitTask = new CommitTask(resource);
        this.refTask = new RefTask(resource);
    }
}
