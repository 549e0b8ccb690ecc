package org.eu.thedoc.valbenex.common.dialog;

import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.services.BaseActivity;

/** A screen that opens dialogs and records what their listeners hand back. */
public class DialogHostActivity extends BaseActivity implements ConfirmationDialogFragment.ConfirmationListener,
        SearchAndReplaceDialogFragment.Listener, PasswordDialogFragment.PasswordDialogCallback {

    public final List<Object> results = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    public void onConfirmed(int viewId) {
        results.add(viewId);
    }

    @Override
    public void onReplaceAll(String text) {
        results.add(text);
    }

    @Override
    public void onPasswordSubmitted(String salt, String hash, String requestCode) {
        results.add(hash + "|" + requestCode);
    }

    @Override
    public void onPasswordCancelled() {
        results.add("cancelled");
    }
}
