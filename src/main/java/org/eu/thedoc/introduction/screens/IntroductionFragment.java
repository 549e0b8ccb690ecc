/*
 * Shows a paged introduction whose pages come from the "args-text" string list in the fragment's
 * arguments, rendered as Markdown. The three create methods each build their object on the first
 * call and return the cached field afterward. onViewCreated connects the host's IntroCallback,
 * builds a Markwon renderer with four plugins, sets up the pager adapter, and adds back and next
 * buttons whose state follows the current page.
 */
package org.eu.thedoc.introduction.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import storage.DataStore;

import app.callbacks.DialogClickListener;
import app.events.ListenerRegistry;
import app.markdown.plugins.EmptyLineSpan;
import app.markdown.plugins.LineBreakPlugin;
import app.notes.breadcrumbs.NotesNavigationClickListener;
import app.ui.base.BaseFragment;

import com.google.android.material.button.MaterialButton;

import intro.IntroAdapter;
import intro.IntroCallback;

import java.util.ArrayList;

import markdownspacing.BlockSpacingPlugin;

import share.IntentLauncher;

import org.eu.thedoc.valbenex.R;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.CorePlugin;

public class IntroductionFragment extends BaseFragment {
  /**
   * Null until onViewCreated assigns it from the host context.
   */
  public IntroCallback presenter;

  @Override
  public final IntentLauncher createPrimaryRegistry() {
    // On the first call the shared IntentLauncher instance is pointed at this fragment's activity
    // and cached. Because the instance is shared, its fragment field holds the activity of
    // whichever fragment set it last. requireActivity throws if the fragment is not attached.
    if (primaryRegistry == null) {
      IntentLauncher launcher = IntentLauncher.instance;
      launcher.fragment = requireActivity();
      primaryRegistry = launcher;
    }
    return primaryRegistry;
  }

  @Override
  public final ListenerRegistry createSecondaryRegistry() {
    if (secondaryRegistry == null) {
      secondaryRegistry = ListenerRegistry.INSTANCE;
    }
    return secondaryRegistry;
  }

  @Override
  public final DataStore createDataStore() {
    if (dataStore == null) {
      // requireContext throws if the fragment is not attached; later calls reuse the same store.
      dataStore = new DataStore(requireContext());
    }
    return dataStore;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_intro, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    (presenter = (IntroCallback) getContext()).onDismiss();
    // requireArguments throws when no arguments were set; a missing key gives a null list.
    ArrayList<String> additionalText = requireArguments().getStringArrayList("args-text");
    ViewPager2 pager = view.findViewById(R.id.intro_fragment_view_pager);
    MaterialButton backButton = view.findViewById(R.id.intro_fragment_back_button);
    MaterialButton nextButton = view.findViewById(R.id.intro_fragment_next_button);
    Context context = requireContext();
    Markwon.Builder rendererBuilder = Markwon.builder(context);
    rendererBuilder.usePlugin(CorePlugin.create());
    rendererBuilder.usePlugin(new EmptyLineSpan.EmptyLinePlugin());
    LineBreakPlugin lineBreakPlugin = new LineBreakPlugin();
    lineBreakPlugin.enabled = true;
    rendererBuilder.usePlugin(lineBreakPlugin);
    rendererBuilder.usePlugin(new BlockSpacingPlugin(3));
    Markwon renderer = rendererBuilder.build();
    pager.setAdapter(new IntroAdapter(additionalText, renderer));
    // ViewPager2 keeps up to 3 pages on each side of the current one laid out, so nearby pages are
    // already rendered when swiped to.
    pager.setOffscreenPageLimit(3);
    // The pager opens on page 0, so back starts disabled until the callback first runs.
    backButton.setEnabled(false);
    ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
      @Override
      public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost visible page during a swipe. With 4 pages, position 0 disables
        // back, and reaching position 3 gives 3 + 1 == 4, so the next button reads Finish.
        backButton.setEnabled(position != 0);
        // the last page turns the next button into a finish button
        String buttonText = position + 1 == pager.getAdapter().getItemCount() ? "Finish" : "Next";
        nextButton.setText(buttonText);
      }
    };
    // registers the callback with the pager's external page change callbacks
    pager.registerOnPageChangeCallback(pageChangeCallback);
    backButton.setOnClickListener(new NotesNavigationClickListener(pager, 1));
    nextButton.setOnClickListener(new DialogClickListener(1, this, pager));
  }
}
