/*
 * Tracks a state owner and a registry, and attach() wires them together once. It calls the
 * registry's a() and registers an observer that switches enabled with the owner's start and stop.
 */
package restarter;

import android.os.Bundle;

import androidx.lifecycle.h_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.z_2;

import java.util.LinkedHashMap;

import owners.StateOwner;

public final class SavedStateRestarter {
   public boolean attached;
   public final KeyUtils factories;
   public boolean enabled;
   public final h_2 registry;
   public final StateOwner owner;
   public boolean restored;
   public Bundle savedState;
   public final LinkedHashMap providers;

   public SavedStateRestarter(StateOwner owner, h_2 registry) {
      this.owner = owner;
      this.registry = registry;
      this.factories = new KeyUtils();
      this.providers = new LinkedHashMap();
      // True from construction, before attach registers the observer.
      this.enabled = true;
   }

   public final void attach() {
      z_2 owner = this.owner;
      // Attaching is allowed only while the owner's state is INITIALIZED, and only once; attached
      // is set last, so a throwing step leaves it false.
      if(owner.q().d_4 != s_2.b_2.INITIALIZED) {
         throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
      } else if(this.attached) {
         throw new IllegalStateException("SavedStateRegistry was already attached.");
      } else {
         this.registry.a();
         owner.q().a(new RestartOnStartObserver(this));
         this.attached = true;
      }
   }
}
