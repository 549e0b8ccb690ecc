/*
 * Computes one attribute's value counts on the calling thread and hands the result to the main
 * thread. run calls populateAttributes without override, so a non-empty cached list is reused
 * rather than reloaded. It then reads the list stored for the id and posts a GalleryTask with the
 * populator, that list and the request code.
 */
package britetec;

import java.util.List;

import org.eu.thedoc.gallery.screens.GalleryTask;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.YamlKeyFrequency;

public final class PopulateAndNotifyTask implements Runnable {
    public final YamlAttributePopulator owner;
    public final int attributeId;
    public final NoteDao noteDao;
    public final String reqCode;
    public PopulateAndNotifyTask(YamlAttributePopulator owner, int attributeId, NoteDao noteDao, String reqCode) {
        this.owner = owner;
        this.attributeId = attributeId;
        this.noteDao = noteDao;
        this.reqCode = reqCode;
    }

    @Override
    public final void run() {
        YamlAttributePopulator yamlAttributePopulator = this.owner;
        int attributeId = this.attributeId;
        NoteDao noteDao = this.noteDao;
        String reqCode = this.reqCode;
        // Inside populateAttributes, reqCode only tags a log line; it is also passed on to
        // GalleryTask.
        yamlAttributePopulator.populateAttributes(attributeId, noteDao, false, reqCode);
        List<YamlKeyFrequency> list = yamlAttributePopulator.attributesById.get(attributeId);

        // The listeners update views, so they are reached on the main thread.
        yamlAttributePopulator.mainExecutor.execute(new GalleryTask(yamlAttributePopulator, list, reqCode));
    }
}
