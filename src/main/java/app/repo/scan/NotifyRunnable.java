/*
 * Carries one model and one notifier into a runnable that run() dispatches by kind, and the
 * constructor used fixes the kind. The RepoScanner constructor sets kind 0, and run then walks the
 * scanner's listeners, reading the file's uid for each. The AttributeDetailPresenter constructor
 * sets kind 1, and run then passes the attribute model to every DetailListener through
 * onAttributeLoaded. ScanRunnable builds one kind 0 instance for each scanned file and posts it to
 * the main executor.
 */
package app.repo.scan;

import britetec.AttributeDetailPresenter;

import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;

import java.util.Collections;

public final class NotifyRunnable implements Runnable {
    public final int kind;
    public final BaseModel model;
    public final ListenerNotifier target;

    public NotifyRunnable(RepoScanner repoScanner, float f, FileModel fileModel) {
        this.kind = 0;
        this.target = repoScanner;
        this.model = fileModel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        BaseModel baseModel = this.model;
        ListenerNotifier listenerNotifier = this.target;
        switch (i) {
            case 0:
                RepoScanner repoScanner = (RepoScanner) listenerNotifier;
                FileModel fileModel = (FileModel) baseModel;
                for (RepoScanner.ScanListener scanListener : Collections.unmodifiableSet(repoScanner.listeners)) {
                    String uid = fileModel.uid;
                    scanListener.getClass();
                }
                return;
            // Every kind other than 0 takes this branch, so its casts assume the presenter
            // constructor built the object.
            default:
                AttributeDetailPresenter attributeDetailPresenter = (AttributeDetailPresenter) listenerNotifier;
                YamlAttributeModel yamlAttributeModel = (YamlAttributeModel) baseModel;
                for (AttributeDetailPresenter.DetailListener detailListener : Collections.unmodifiableSet(attributeDetailPresenter.listeners)) {
                    detailListener.onAttributeLoaded(yamlAttributeModel);
                }
                return;
        }
    }

    public NotifyRunnable(AttributeDetailPresenter attributeDetailPresenter, YamlAttributeModel yamlAttributeModel) {
        this.kind = 1;
        this.target = attributeDetailPresenter;
        this.model = yamlAttributeModel;
    }
}
