/*
 * Gson type token for List<SharedPrefsObj>, used when restoring shared preferences.
 */
package org.eu.thedoc.valbenex.utils.tasks.backup;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class BackupListToken extends TypeToken<List<SharedPrefsObj>> {
    public BackupListToken() {}
}
