/*
 * Sets or clears the default template in settings, then reports the change. With resetDefault the
 * preference gets an empty string; otherwise the fragment's template is stored as Gson JSON. In
 * both cases a success message is shown, the listener's onTemplateSetDefault receives the
 * fragment's template (even after a reset), and the sheet is dismissed.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.gson.Gson;

import android.view.View;

import org.eu.thedoc.valbenex.R;

import prefs.PreferenceStore;
import storage.FileItem;

public final class TemplateDefaultClickListener implements View.OnClickListener {

    public final TemplateBottomSheetDialogFragment fragment;
    public final boolean resetDefault;

    public TemplateDefaultClickListener(TemplateBottomSheetDialogFragment fragment, boolean resetDefault) {
        super();
        this.fragment = fragment;
        this.resetDefault = resetDefault;
    }


    @Override
    public final void onClick(View view) {
        if (resetDefault) {
            fragment.getComposition().app.getSettingsPreferences().putString(R.string.prefs_settings_template_default_key, "");
        } else {
            PreferenceStore store = fragment.getComposition().app.getSettingsPreferences();
            FileItem template = fragment.templateModel;
            store.putString(R.string.prefs_settings_template_default_key, new Gson().toJson(template));
        }
        fragment.showInfoMessage(fragment.getString(R.string.toast_success));
        fragment.listener.onTemplateSetDefault(fragment.templateModel);
        fragment.dismiss();
    }
}
