package britetec;

import java.util.List;

import app.listeners.LockProvider;

import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;

import presenters.AttributeSavePresenter;

/**
 * The YAML attribute parts: the tags (-2) and authors (-1) populators, the populator shared by the
 * stored attributes, the scanner that refreshes all three, and the presenters of the attribute
 * screens.
 */
public final class AttributePopulators {
    public final YamlAttributePopulator primaryPopulator;
    public final YamlAttributePopulator secondaryPopulator;
    public final YamlAttributePopulator genericPopulator, populator;
    public final PopulateYamlManager scanner = new PopulateYamlManager();
    public final AttributeDetailPresenter detailPresenter = new AttributeDetailPresenter();
    public final AttributeDeletePresenter deletePresenter = new AttributeDeletePresenter();
    public final AttributeSavePresenter savePresenter = new AttributeSavePresenter();
    public final DefaultBounds defaultBounds = new DefaultBounds();

    public AttributePopulators() {
        // Tags are counted over the tags the scan keeps per note, front-matter and inline "#word"
        // ones together, comma-separated (as the tag widget counts them); authors are "@word" in
        // the note text.
        primaryPopulator = new YamlAttributePopulator() {
            @Override
            public List<String> loadContents(NoteDao noteDao) {
                return noteDao.getAllSubfolders();
            }

            @Override
            public String[] splitTerms(String tags) {
                return (String[]) new LockProvider(0).apply(tags);
            }
        };
        primaryPopulator.setYamlAttributeModel(contentAttribute(-2, "tags", "#"));
        secondaryPopulator = new CursorAttributePopulator();
        secondaryPopulator.setYamlAttributeModel(contentAttribute(-1, "author", "@"));
        genericPopulator = populator = new CursorAttributePopulator();
    }

    private static YamlAttributeModel contentAttribute(int id, String description, String value) {
        YamlAttributeModel model = new YamlAttributeModel();
        model.id = id;
        model.key = description;
        model.description = description;
        model.value = value;
        return model;
    }

    public YamlAttributePopulator getTagsPopulator() {
        return primaryPopulator;
    }

    public YamlAttributePopulator getAuthorsPopulator() {
        return secondaryPopulator;
    }

    public YamlAttributePopulator getDetailPopulator() {
        return genericPopulator;
    }

    public PopulateYamlManager getScanner() {
        return scanner;
    }

    public AttributeDetailPresenter getDataRegistry() {
        return detailPresenter;
    }
}
