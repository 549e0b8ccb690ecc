/*
 * Deletes one attribute through its DAO and reports the outcome to the presenter. A positive count
 * from delete queues a ScrollRunnable on the presenter's executor. Zero or a negative count goes
 * to listeners as a message through notifyListeners.
 */
package britetec;


import app.callbacks.ScrollRunnable;

import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeDao;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;

public final class DeleteAttributeTask implements Runnable {
    public final AttributeDeletePresenter owner;
    public final YamlAttributeDao dao;
    public final YamlAttributeModel model;
    public DeleteAttributeTask(AttributeDeletePresenter owner, YamlAttributeDao yamlAttributeDao, YamlAttributeModel yamlAttributeModel) {
        this.owner = owner;
        this.dao = yamlAttributeDao;
        this.model = yamlAttributeModel;
    }

    @Override
    public final void run() {
        AttributeDeletePresenter attributeDeletePresenter = this.owner;
        BaseDao baseDao = this.dao;
        YamlAttributeModel yamlAttributeModel = this.model;
        int deleted = baseDao.delete(yamlAttributeModel);
        if (deleted > 0) {
            attributeDeletePresenter.executor.execute(new ScrollRunnable(attributeDeletePresenter, 1));
        } else {
            // The message names the returned count and the key, so key k with 0 deleted gives "Got
            // index > 0. Can't delete k".
            attributeDeletePresenter.notifyListeners(new StringBuilder("Got index > ").append(deleted).append(". Can't delete ").append(yamlAttributeModel.key).toString());
        }
    }
}
