/*
 * Builds the gallery screen's view. It inflates its layout into rootView and borrows the host's
 * search view and swipe-refresh layout instead of creating its own. It then attaches a paging
 * adapter and a page transformer to the ViewPager2, so every final field is ready when the
 * constructor returns.
 */
package org.eu.thedoc.gallery.screens;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import org.eu.thedoc.valbenex.R;

import transformers.GalleryPageTransformer;
import ui.HostCallbacks;

public final class GalleryModuleView extends GalleryBaseScreen {

  public final HostCallbacks parentHost;
  /**
   * This field is not assigned in the constructor, so it stays null until something outside sets
   * it.
   */
  public PageChangeListener galleryHost;
  public final SearchView searchView;
  public final SwipeRefreshLayout refreshLayout;
  public final GalleryAdapter pagerAdapter;
  public final ViewPager2 pager;


  public GalleryModuleView(LayoutInflater inflater, ViewGroup parent, HostCallbacks host) {
    rootView = inflater.inflate(R.layout.fragment_module_gallery, parent, false);
    parentHost = host;
    searchView = host.getSearchView();
    refreshLayout = host.getSwipeRefreshLayout();
    pagerAdapter = new GalleryAdapter(new GalleryItemCallback());
    pager = rootView.findViewById(R.id.view_pager_2_gallery);
    pager.setAdapter(pagerAdapter);
    pager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
    pager.setPageTransformer(new GalleryPageTransformer());
  }

}
