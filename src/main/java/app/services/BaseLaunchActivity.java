package app.services;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.eu.thedoc.valbenex.common.BaseApplication;

import app.inject.ComponentAccessors;

/**
 * Base of the launcher activity. It shows nothing itself: onCreate runs prepare() and then
 * proceed(), which hands the launch on. Only the app-wide components are reachable here.
 */
public abstract class BaseLaunchActivity extends AppCompatActivity {
    public ComponentAccessors compositionRoot;

    public abstract void prepare();

    public abstract void proceed();

    public final ComponentAccessors getCompositionRoot() {
        if (this.compositionRoot == null) {
            this.compositionRoot = new ComponentAccessors(((BaseApplication) getApplication()).getContainer());
        }
        return this.compositionRoot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepare();
        proceed();
    }
}
