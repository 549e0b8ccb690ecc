package fontdata;

import java.util.List;
import java.util.Map;

import org.eu.thedoc.basemodule.common.BaseModel;

/**
 * One font family of the web font list, as stored in the FontModel table. The list and map
 * columns are kept as JSON text.
 */
public class FontModel extends BaseModel {
    public String family;
    public List<String> variants;
    public List<String> subsets;
    public String version;
    public String lastModified;
    public Map<String, String> files;
    public String category;
    public String kind;

    public String getName() {
        return family;
    }

    public Map<String, String> getFontFiles() {
        return files;
    }
}
