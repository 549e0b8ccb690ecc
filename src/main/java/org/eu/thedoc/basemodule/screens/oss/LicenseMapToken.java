/*
 * Captures the generic map type so Gson can build license-text values.
 */
package org.eu.thedoc.basemodule.screens.oss;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class LicenseMapToken extends TypeToken<HashMap<String, LicenseText>> {
    public LicenseMapToken() {
    }
}
