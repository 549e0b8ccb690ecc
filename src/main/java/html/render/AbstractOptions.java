/*
 * Options base whose dependency queries return null for both sets and which never affects global
 * scope; subclasses cannot override these answers.
 */
package html.render;

import java.util.Set;

public abstract class AbstractOptions implements DependencyAware {
   @Override
   public final Set<Class<?>> getDependencies() {
      return null;
   }

   @Override
   public final Set<Class<?>> getDependents() {
      return null;
   }

   @Override
   public final boolean affectsGlobalScope() {
      return false;
   }
}
