/*
 * Kind 0 runs one registration pass for a SyncTask. It reads the stored installation entry, then
 * creates a new installation or registers the existing one, and writes the result back. It then
 * tells state listeners if the fid changed, caches the fid once registered, and reports success or
 * an error. Store access is guarded by the static SyncTask.lock monitor and the cross-process file
 * lock. The create or register call runs with neither held, so the locks are taken again for the
 * write. Any other kind tells every database view that the database was deleted.
 */
package installation;

import android.text.TextUtils;

import com.google.firebase.installations.FirebaseInstallationsException;

import app.sync.DatabasePresenter;

import core.AppInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;

import listeners.StateListener;

import persisted.InstallationEntry;
import persisted.InstallationResponse;

public final class TokenRegistrationTask implements Runnable {
    // Selects which target type and action run() handles
    public final int kind;
    public final Object target;

    public TokenRegistrationTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (kind) {
            case 0:
                SyncTask syncTask = (SyncTask) target;
                Object obj = SyncTask.lock;
                InstallationEntry entry;
                // The monitor keeps out other threads in this process and the file lock keeps out
                // other processes. If acquiring the file lock fails it returns null, and the read
                // goes ahead under the monitor alone.
                synchronized (obj) {
                    AppInfo appInfo = syncTask.appInfo;
                    appInfo.ensureInitialized();
                    CrossProcessLock processLock = CrossProcessLock.acquireProcessLock(appInfo.context);
                    try {
                        entry = syncTask.store.read();
                    } finally {
                        if (processLock != null) {
                            processLock.release();
                        }
                    }
                }
                InstallationEntry installationEntry;
                try {
                    // An entry with REGISTER_ERROR or UNREGISTERED is replaced through createNew.
                    // Any other status is registered only if the validator accepts it; otherwise
                    // the task ends without writing or notifying anyone.
                    if (entry.getRegistrationStatus() == InstallationResponse.ResponseCode.REGISTER_ERROR || entry.getRegistrationStatus() == InstallationResponse.ResponseCode.UNREGISTERED) {
                        installationEntry = syncTask.createNew(entry);
                    } else {
                        if (!syncTask.validator.isValid(entry)) {
                            return;
                        }
                        installationEntry = syncTask.register(entry);
                    }
                } catch (FirebaseInstallationsException e) {
                    syncTask.notifyError(e);
                    return;
                }
                synchronized (obj) {
                    AppInfo appInfo2 = syncTask.appInfo;
                    appInfo2.ensureInitialized();
                    CrossProcessLock processLock2 = CrossProcessLock.acquireProcessLock(appInfo2.context);
                    try {
                        syncTask.store.write(installationEntry);
                    } finally {
                        if (processLock2 != null) {
                            processLock2.release();
                        }
                    }
                }
                // State listeners run only if the fid changed. An old fid of null and a new fid of
                // "abc" differ under TextUtils.equals, which treats null safely, so the listeners
                // fire.
                synchronized (syncTask) {
                    if (!syncTask.listeners.isEmpty()) {
                        if (!TextUtils.equals(entry.fid, installationEntry.fid)) {
                            Iterator<StateListener> it = syncTask.listeners.iterator();
                            while (it.hasNext()) {
                                it.next().onStateChanged();
                            }
                        }
                    }
                }
                // cachedFid is set under the SyncTask monitor and only for a REGISTERED entry, so
                // an entry that failed or is still unregistered never replaces the cached value.
                if (installationEntry.getRegistrationStatus() == InstallationResponse.ResponseCode.REGISTERED) {
                    String str3 = installationEntry.fid;
                    synchronized (syncTask) {
                        syncTask.cachedFid = str3;
                    }
                }
                // Checks run in order: a registration error comes first, then an auth status of
                // NOT_GENERATED or ATTEMPT_MIGRATION, which gives an IOException. Only an entry
                // that passes both is reported as a success.
                if (installationEntry.getRegistrationStatus() == InstallationResponse.ResponseCode.REGISTER_ERROR) {
                    syncTask.notifyError(new FirebaseInstallationsException());
                } else if (installationEntry.authStatus == InstallationResponse.ResponseCode.NOT_GENERATED || installationEntry.authStatus == InstallationResponse.ResponseCode.ATTEMPT_MIGRATION) {
                    syncTask.notifyError(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                } else {
                    syncTask.notifySuccess(installationEntry);
                }
                return;
            default:
                DatabasePresenter databasePresenter = (DatabasePresenter) target;
                // Views are walked through a read-only wrapper of the presenter's set, so they
                // cannot be changed through this loop.
                for (DatabasePresenter.View view : Collections.unmodifiableSet(databasePresenter.views)) {
                    view.onDatabaseDeleted();
                }
                return;
        }
    }
}
