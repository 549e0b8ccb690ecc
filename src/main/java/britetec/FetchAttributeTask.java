package britetec;

import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeDao;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;

import app.repo.scan.NotifyRunnable;

/**
 * Loads one attribute by id and posts it to the presenter's executor for delivery.
 */
public final class FetchAttributeTask implements Runnable {
    public final AttributeDetailPresenter owner;
    public final AppDatabase database;
    public final int attributeId;
    public FetchAttributeTask(AttributeDetailPresenter owner, AppDatabase appDatabase, int attributeId) {
        this.owner = owner;
        this.database = appDatabase;
        this.attributeId = attributeId;
    }

    @Override
    public final void run() {
        AttributeDetailPresenter attributeDetailPresenter = this.owner;
        YamlAttributeDao yamlAttributeDao = this.database.yamlAttributeDao();
        int attributeId = this.attributeId;
        YamlAttributeModel yamlAttributeModel = yamlAttributeDao.getById(attributeId);
        // A missing id is reported as text with no separator: id 42 gives "Can't get42".
        if (yamlAttributeModel != null) {
            // The screen sets its title and registers for the attribute's values in
            // onAttributeLoaded, so it is reached on the main thread, before the values can arrive.
            attributeDetailPresenter.mainExecutor.execute(new NotifyRunnable(attributeDetailPresenter, yamlAttributeModel));
        } else {
            attributeDetailPresenter.notifyListeners("Can't get" + attributeId);
        }
    }
}
