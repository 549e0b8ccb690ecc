/*
 * Adapts the no-argument apply to Function: the one-argument form casts its input to
 * OptionsHolder, calls apply() and returns null.
 */
package html.render;

import core.OptionsHolder;

import java.util.function.Function;

public interface NodeMapper extends Function, support.Factory {
   Renderer apply();

   @Override
   default Object apply(Object input) {
      OptionsHolder onInit = (OptionsHolder) input;
      this.apply();
      return null;
   }
}
