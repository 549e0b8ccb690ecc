package installation;

import java.util.LinkedHashMap;
import java.util.List;

import checks.Preconditions;

import workmodel.WorkSpecId;

import workstore.WorkStore;

import worktokens.TextHost;

/**
 * Split out of CrossProcessLock, where R8 had merged it: a synchronized view over WorkManager's
 * start/stop token store (a copy of androidx.work internals). No job of the app reaches it; it
 * stays out of the build.
 */
public final class WorkStoreTokens {
    public final Object guard;
    public final Object holder;

    public final boolean containsWorkSpec(WorkSpecId workSpecId) {
        boolean containsKey;
        // Every store access through this wrapper holds the same guard, so these reads do not
        // interleave with each other.
        synchronized (this.guard) {
            containsKey = ((LinkedHashMap) ((WorkStore) this.holder).workSpecs).containsKey(workSpecId);
        }
        return containsKey;
    }

    public final List getWorkSpecs(String str) {
        List workSpecs;
        Preconditions.checkNotNullParameter(str, "workSpecId");
        synchronized (this.guard) {
            workSpecs = ((WorkStore) this.holder).getWorkSpecs(str);
        }
        return workSpecs;
    }

    public final TextHost getWorkSpec(WorkSpecId workSpecId) {
        TextHost workSpec;
        Preconditions.checkNotNullParameter(workSpecId, "id");
        synchronized (this.guard) {
            workSpec = ((WorkStore) this.holder).getWorkSpec(workSpecId);
        }
        return workSpec;
    }

    public final TextHost getWorkSpecCopy(WorkSpecId workSpecId) {
        TextHost workSpecCopy;
        synchronized (this.guard) {
            workSpecCopy = ((WorkStore) this.holder).getWorkSpecCopy(workSpecId);
        }
        return workSpecCopy;
    }

    public WorkStoreTokens(WorkStore mWorkStore) {
        this.holder = mWorkStore;
        // Uses a private monitor rather than the store itself.
        this.guard = new Object();
    }
}
