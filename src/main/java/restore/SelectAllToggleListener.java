/*
 * Toggles the three checkboxes as a group: when none is checked it checks all, otherwise it clears
 * all.
 */
package restore;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class SelectAllToggleListener implements android.view.View.OnClickListener {
    public final AppCompatCheckBox databasesBox;
    public final AppCompatCheckBox preferencesBox;
    public final AppCompatCheckBox templatesBox;

    public SelectAllToggleListener(
            AppCompatCheckBox databasesBox,
            AppCompatCheckBox preferencesBox,
            AppCompatCheckBox templatesBox
    ) {
        this.databasesBox = databasesBox;
        this.preferencesBox = preferencesBox;
        this.templatesBox = templatesBox;
    }

    @Override
    public final void onClick(View view) {
        AppCompatCheckBox databasesBox = this.databasesBox;

        // True only when all three are unchecked. For example, with only templates checked the
        // result is false, so a mixed state is cleared first and a second click checks everything.
        boolean newCheckState = !databasesBox.isChecked()
                && !this.preferencesBox.isChecked()
                && !this.templatesBox.isChecked();

        databasesBox.setChecked(newCheckState);
        this.preferencesBox.setChecked(newCheckState);
        this.templatesBox.setChecked(newCheckState);
    }
}
