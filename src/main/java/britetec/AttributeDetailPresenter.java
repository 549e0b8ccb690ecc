/*
 * Listener notifier for one attribute's detail screen. FetchAttributeTask looks up the model and
 * passes it to onAttributeLoaded through the main executor.
 */
package britetec;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;

public final class AttributeDetailPresenter extends ListenerNotifier<AttributeDetailPresenter.DetailListener> {
    public interface DetailListener extends ListenerNotifier.Listener {
        void onAttributeLoaded(YamlAttributeModel yamlAttributeModel);
    }
}
