/*
 * One object filling two roles, each casting owner differently. As a NodeRenderer the owner must
 * be a PreviewController and each rendered node an HtmlDocument. As a swipe-refresh listener the
 * owner must be a FontView. Calling a method whose role doesn't match the owner throws
 * ClassCastException.
 */
package screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import html.HtmlDocument;
import html.HtmlNode;

import java.util.Collections;

import markdown.PreviewController;
import markdown.RenderOrExportTask;

import org.eu.thedoc.fonts.screens.FontPresenter;
import org.eu.thedoc.fonts.screens.FontView;

import render.NodeRenderer;
import render.RenderOptions;
import render.RenderSession;

public final class FontRefreshHandler implements SwipeRefreshLayout.OnRefreshListener, NodeRenderer {
    public final Object owner;

    public FontRefreshHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public void render(HtmlNode node, RenderSession session, RenderOptions options) {
        final PreviewController controller = (PreviewController) owner;
        final HtmlDocument document = (HtmlDocument) node;
        session.enqueue(controller.config.renderTarget, document, new RenderOrExportTask(controller, session, document, 0));
    }

    @Override
    public void onRefresh() {
        FontView fontView = (FontView) owner;
        for (FontPresenter.FontListener listener : Collections.unmodifiableSet(fontView.listeners)) {
            listener.onRefresh();
        }
        // The spinner is cleared as soon as the listeners return, not when any refreshed data
        // arrives.
        fontView.swipeRefresh.setRefreshing(false);
    }
}
