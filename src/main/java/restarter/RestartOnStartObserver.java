/*
 * Lifecycle observer that sets its restarter's enabled flag to true on ON_START and false on
 * ON_STOP, leaving it unchanged for every other event.
 */
package restarter;

import androidx.lifecycle.s_2;
import androidx.lifecycle.x_2;
import androidx.lifecycle.z_2;

public final class RestartOnStartObserver implements x_2 {
   public final SavedStateRestarter restarter;

   public RestartOnStartObserver(SavedStateRestarter restarter) {
      this.restarter = restarter;
   }

   @Override
   public final void e(z_2 source, s_2.a_2 event) {
      if(event == s_2.a_2.ON_START) {
         this.restarter.enabled = true;
      } else if(event == s_2.a_2.ON_STOP) {
         this.restarter.enabled = false;
      }

   }
}
