package app.prefs.git;

import androidx.lifecycle.Observer;

import org.eu.thedoc.valbenex.screens.settings.git.GitPrefsFragment;

/**
 * Observer of the git settings screen, chosen by kind. Kind 0 receives the "password in use" flag
 * (the auth-key switch negated) and shows the password preference only while it is set.
 */
public final class ObserverAdapter implements Observer<Boolean> {
    public final int kind;
    public final GitPrefsFragment fragment;

    public ObserverAdapter(int kind, GitPrefsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean passwordInUse) {
        if (kind == 0 && fragment.passwordPref != null) {
            fragment.passwordPref.setVisible(Boolean.TRUE.equals(passwordInUse));
        }
    }
}
