package restore;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * One button for both select-all and clear-all.
 */
public final class SelectAllToggleListener implements android.view.View.OnClickListener {
    public final AppCompatCheckBox option1;
    public final AppCompatCheckBox option2;
    public final AppCompatCheckBox option3;

    public SelectAllToggleListener(
            AppCompatCheckBox checkBoxNotes,
            AppCompatCheckBox checkBoxMedia,
            AppCompatCheckBox checkBoxPreference
    ) {
        this.option1 = checkBoxNotes;
        this.option2 = checkBoxMedia;
        this.option3 = checkBoxPreference;
    }

    @Override
    public final void onClick(View view) {
        AppCompatCheckBox checkBoxNotes = this.option1;

        // True only when every box is unchecked. So three unchecked boxes become three checked,
        // and one checked box out of three clears them all.
        boolean newCheckState = !checkBoxNotes.isChecked()
                && !this.option2.isChecked()
                && !this.option3.isChecked();

        checkBoxNotes.setChecked(newCheckState);
        this.option2.setChecked(newCheckState);
        this.option3.setChecked(newCheckState);
    }
}
