/*
 * Handles shared text by opening ShareHtmlToMarkdownConverterFragment for a web address, or by
 * showing an error and closing. onCreate binds the layout views and the toolbar, then calls
 * processIntent. onNewIntent stores the new intent first, so processIntent, which reads getIntent,
 * sees it. The host callbacks map onto these views: search toggles the toolbar, back the search
 * view, home the swipe refresh and drawer the progress bar.
 */
package org.eu.thedoc.valbenex.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import timber.log.Timber;

import app.services.BaseActivity;
import fragments.ContainerProvider;
import fragments.FragmentNavigator;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.widgets.intents.ShareHtmlToMarkdownConverterFragment;
import ui.HostCallbacks;

/**
 * This activity receives "text/plain" share intents
 * and passes shared web page URLs to
 * {@link ShareHtmlToMarkdownConverterFragment}.
 */
public class ShareHtmlToMarkdownConverterActivity extends BaseActivity
        implements
        ContainerProvider,
        HostCallbacks {

    public Toolbar toolbar;
    public ProgressBar progressBar;
    public SearchView searchView;
    public FrameLayout frameLayout;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public final SearchView getSearchView() {
        return searchView;
    }

    @Override
    public final void setSearchEnabled(boolean isEnabled) {
        // Turning search off hides the whole toolbar, not just the search view.
        toolbar.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_with_appbar_and_framelayout);
        frameLayout = findViewById(R.id.activity_generic_frameLayout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        toolbar = findViewById(R.id.toolbar);
        searchView = toolbar.findViewById(R.id.searchView);
        progressBar = findViewById(R.id.progressBar);
        // The bar shows no percentage; setDrawerEnabled only shows or hides it.
        progressBar.setIndeterminate(true);
        setupToolbar(toolbar, getString(R.string.web_page_scraper_activity_title), false);
        // Runs last, once the views and the toolbar are ready.
        processIntent();
    }

    public final void processIntent() {
        Timber.i("processing intent");
        Intent intent = getIntent();
        if (intent == null) {
            showErrorAndFinish(getString(R.string.toast_error_intent_null));
            return;
        }

        String action = intent.getAction();
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        String type = intent.getType();
        Timber.d("type: %s, action: %s, text: %s, extras: %s",
                intent.getType(),
                action, sharedText,
                String.valueOf(intent.getExtras()));

        // All three checks must pass: the action is ACTION_SEND, the type is exactly text/plain,
        // and URLUtil.isNetworkUrl accepts the text, meaning an http or https address; null text
        // fails that check. For example, a shared https page address passes, while plain words or
        // a text/html type fall to the error branch.
        if (Intent.ACTION_SEND.equals(action)
                && type != null && type.equals("text/plain")
                && URLUtil.isNetworkUrl(sharedText)) {
            FragmentNavigator navigator = ((FragmentNavigator) getComponent().navigation().holder);
            Bundle arguments = new Bundle();
            // The address goes to the fragment under args-url, and the navigator opens the
            // fragment with the tag share-webpage-fragment.
            arguments.putString("args-url", sharedText);
            Fragment fragment = new ShareHtmlToMarkdownConverterFragment();
            fragment.setArguments(arguments);
            navigator.openFragment(fragment, "share-webpage-fragment");

        } else {
            showErrorAndFinish(getString(R.string.toast_error_intent_invalid));
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first; otherwise processIntent would read the intent the activity
        // was started with.
        setIntent(intent);
        processIntent();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home arrow goes back through navigateUp rather than the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            navigateUp();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void setBackVisible(boolean isVisible) {
        // Back visibility is mapped to the search view here.
        searchView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final FrameLayout getContainer() {
        return frameLayout;
    }

    @Override
    public final void setHomeVisible(boolean isVisible) {
        // Home visibility enables or disables pull-to-refresh instead of showing an icon.
        swipeRefreshLayout.setEnabled(isVisible);
    }

    @Override
    public final void setDrawerEnabled(boolean isEnabled) {
        // Drawer state is shown by showing or hiding the progress bar.
        progressBar.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    public final void showErrorAndFinish(String message) {
        // The message is shown through the base activity before the screen closes.
        super.onMessage(message);
        finish();
    }

    @Override
    public final SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }
}
