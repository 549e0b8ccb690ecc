/*
 * Rewrites one entry of a ButtonModel with a fresh position label. accept(i) builds a new
 * ServiceConfig from the fields of the one at index i, adding a new position text. It then stores
 * the new config in the entries list, in the model's index map and, when one is given, in the sink
 * set. The index i must lie within the list's bounds.
 */
package ordering;

import keyset.model.ConfigSpec;
import keyset.model.KeyHeader;
import keyset.model.KeyItem;
import keyset.model.ServiceConfig;

import java.util.ArrayList;
import java.util.Set;
import java.util.function.IntConsumer;

public final class EntryReindexer implements IntConsumer {
    public final ButtonModel owner;
    public final int direction;
    public final Set sink;

    public EntryReindexer(ButtonModel buttonModel, int i, Set set) {
        this.owner = buttonModel;
        this.direction = i;
        this.sink = set;
    }

    @Override // IntConsumer
    public final void accept(int i) {
        ButtonModel buttonModel = owner;
        ArrayList arrayList = buttonModel.entries;
        ServiceConfig config = (ServiceConfig) arrayList.get(i);
        // Gives a 1-based position counted from the front when direction is positive, otherwise
        // from the back. With 4 entries, i = 0 gives 1 or 4, and i = 3 gives 4 or 1.
        int size = direction > 0 ? i + 1 : arrayList.size() - i;
        String generatedId = config.generatedId;
        KeyHeader header = config.header;
        String prefix = config.prefix;
        KeyItem[] colors = config.itemsA;
        KeyItem[] flags = config.itemsB;
        KeyItem[] materials = config.itemsC;
        ConfigSpec tankSpec = config.ruleA;
        ConfigSpec wingsSpec = config.ruleB;
        ConfigSpec armorSpec = config.ruleC;
        String id = config.keyName;
        String id2 = config.keyAlias;
        String positionText = String.valueOf(size);
        ServiceConfig replacement = new ServiceConfig(
                generatedId, header, prefix, colors, flags, materials,
                tankSpec, wingsSpec, armorSpec,
                id, id2, positionText, config.keyFormat, config.keyScope, config.keyOwner, config.keyRoot, config.keyPath, config.keyHost, config.keyPort, config.keyUser, config.keySecret, config.keyToken, config.keyRealm, config.keyIssuer, config.keyAudience, config.keyDomain, config.keyNote, config.keyLabel, config.keyMark, config.keyRef, config.keyRevision, config.keyLocale, config.keyZone
        );
        arrayList.set(i, replacement);
        // Keyed by the unchanged generatedId, so the old mapping is replaced rather than added
        // alongside.
        buttonModel.index.put(generatedId, replacement);
        Set set = sink;
        if (set != null) {
            set.add(replacement);
        }
    }
}
