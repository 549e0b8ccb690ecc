/*
 * Component with onStart and onEnd hooks and no default behavior.
 */
package html.render;

import extension.Component;

public interface RenderLifecycle extends Component {

   public void onStart();

   public void onEnd();
}
