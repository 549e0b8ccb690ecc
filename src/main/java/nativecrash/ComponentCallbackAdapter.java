/*
 * Adapts one target object to three callback interfaces, with each callback casting `target` to
 * the type it expects. An instance therefore only serves the callback matching the object it was
 * built with. The first stores a provided component in a bridge's delegate reference, and the
 * second sets the recycle bin flag from a preference value. The third asks an `l_2` target to
 * create an instance.
 */
package nativecrash;

import android.util.Log;

import androidx.preference.Preference;

import java.lang.reflect.Type;

import o9.l_2;

import org.eu.thedoc.valbenex.screens.settings.settings.PrefsRecycleBin;

import recyclebin.RecycleBin;

public final class ComponentCallbackAdapter implements a9.a_2.a_3, q9.g, Preference.b_2 {
  public final Object target;

  public ComponentCallbackAdapter(Object target) {
    this.target = target;
  }

  /**
   * The `type` argument is ignored; only the instance is kept.
   */
  public ComponentCallbackAdapter(l_2 instance,
      Type type) {
    this.target = instance;
  }

  @Override
  public void a(a9.b_2 provider) {
    NativeCrashBridgeImpl crashBridgeImpl = (NativeCrashBridgeImpl) target;
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
    }
    // Once stored, the bridge forwards calls to this component instead of giving its default
    // results.
    crashBridgeImpl.delegateRef.set((NativeCrashBridge) provider.get());
  }

  @Override
  public boolean b(Object newValue) {
    RecycleBin recycleBin = ((PrefsRecycleBin) target).getComposition()
        .getModels()
        .recycleBinModel.recycleBin;
    // The unboxing cast throws `ClassCastException` for a non-Boolean value and
    // `NullPointerException` for null.
    boolean enabled = (boolean) newValue;
    recycleBin.getClass();
    hv.a_2.a.i("%s recycle bin", enabled ? "Enabled" : "Disabled");
    // The recycle bin state is held in a static flag
    RecycleBin.enabled = enabled;
    return true;
  }

  @Override
  public Object g() {
    return ((l_2) target).createInstance();
  }
}
