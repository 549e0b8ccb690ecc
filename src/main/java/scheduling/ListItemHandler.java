/*
 * Plays three roles depending on its owner. With a PreviewController owner it renders list-item
 * HTML as Markdown; with an EventStore owner it is a critical task returning cleanUp(); with a
 * NoteFragmentViews owner it listens for window insets and tracks keyboard height. Each method
 * casts the owner to its own type, so an instance only works for the role matching what it was
 * built with. Rendering converts a span styled exactly 'mso-list:Ignore' into a Markdown list
 * marker and skips it, and any other element has its children rendered normally.
 */
package scheduling;

import android.view.View;

import dom.HtmlDocument;
import dom.Node;

import graphics.Insets;

import markdown.PreviewController;

import htmlrender.HtmlWriter;
import htmlrender.NodeRenderer;
import htmlrender.NodeRendererContext;
import htmlrender.RenderingOptions;

import logging.Logger2;

import app.note.ui.NoteFragmentViews;

import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;

import persistence.EventStore;

import synchronization.SynchronizationGuard;

import viewcompat.InsetsCompat;
import viewcompat.InsetsListener;

public final class ListItemHandler implements SynchronizationGuard.CriticalTask, NodeRenderer, InsetsListener {
    public final Object owner;

    public ListItemHandler(Object obj) {
        this.owner = obj;
    }


    @Override
    public void render(Node node, NodeRendererContext context, HtmlWriter html) {
        com.vladsch.flexmark.util.sequence.k_2 style = html.appendable;
        PreviewController owner2 = (PreviewController) this.owner;
        HtmlDocument element = (HtmlDocument) node;
        RenderingOptions options = owner2.options;
        // list markers that Word exports as ignored spans become Markdown list markers
        if (element.hasAttr("style") && element.attr("style").equals("mso-list:Ignore")) {
            // noData is a one-slot array passed to each matchMarker call and read afterwards as
            // the marker value; it starts as "1".
            String[] noData = {"1"};
            String ignoredSequence = context.processTextNodes(element);
            // Patterns are tried in order and the first match wins: plain, number, dot-converted,
            // converted, bullet, then a fallback.
            if (PreviewController.matchMarker(PreviewController.PLAIN_MARKER, ignoredSequence, noData)) {
                style.append_2(ignoredSequence);
                html.append(' ');
            } else if (PreviewController.matchMarker(PreviewController.NUMBER_MARKER, ignoredSequence, noData)) {
                if (options.dotDelimiter) {
                    style.append_2(noData[0]);
                    style.append_2(". ");
                } else {
                    style.append_2(noData[0]);
                    style.append_2(") ");
                }
            } else if (PreviewController.matchMarker(PreviewController.DOT_CONVERTED_MARKER, ignoredSequence, noData)) {
                // The dot-converted branch always uses '.' and ignores dotDelimiter. toNumber
                // converts the value, and with markerComments on, the original value follows in an
                // HTML comment.
                style.append_2(PreviewController.toNumber(noData[0]));
                style.append_2(". ");
                if (options.markerComments) {
                    style.append_2(" <!-- ");
                    style.append_2(noData[0]);
                    style.append_2(" -->");
                }
            } else if (PreviewController.matchMarker(PreviewController.CONVERTED_MARKER, ignoredSequence, noData)) {
                if (options.dotDelimiter) {
                    style.append_2(PreviewController.toNumber(noData[0]));
                    style.append_2(". ");
                    if (options.markerComments) {
                        style.append_2(" <!-- ");
                        style.append_2(noData[0]);
                        style.append_2(" -->");
                    }
                } else {
                    style.append_2(PreviewController.toNumber(noData[0]));
                    style.append_2(") ");
                    if (options.markerComments) {
                        style.append_2(" <!-- ");
                        style.append_2(noData[0]);
                        style.append_2(" -->");
                    }
                }
            } else if (PreviewController.BULLET_MARKER.matcher(ignoredSequence).matches()) {
                style.append_2("* ");
            } else {
                style.append_2("* ");
                html.text(ignoredSequence);
            }
            // Returns after context.skip() without rendering children, because the marker text has
            // already been emitted.
            context.skip();
            return;
        }
        context.renderChildren(element, true, new com.google.android.material.textfield.q_2(context, 3));
    }

    @Override
    public Object execute() {
        return ((EventStore) this.owner).cleanUp();
    }

    @Override
    public InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
        InsetsCompat.Impl insetsCompat2Impl = insets.impl;
        Insets barInsets = insetsCompat2Impl.getInsets(647);
        // Keyboard height is the getInsets(8) bottom minus the getInsets(647) bottom, clamped at
        // 0. For example, bottoms of 900 and 100 give 800.
        int max = Math.max(insetsCompat2Impl.getInsets(8).bottom - barInsets.bottom, 0);
        NoteFragmentViews viewHolder = (NoteFragmentViews) this.owner;
        NoteFragment fragment = viewHolder.fragment;
        // Without a fragment, the insets pass through untouched.
        if (fragment != null) {
            NoteEditFragment editFragment = fragment.editFragment;
            // A positive height that differs from the stored one is logged, stored and applied. An
            // equal height, including 0 when 0 is stored, is only re-applied. A zero height while
            // a positive one is stored changes nothing.
            if (max <= 0 || editFragment.keyboardHeight == max) {
                if (max == editFragment.keyboardHeight) {
                    editFragment.applyKeyboardHeight();
                }
            } else {
                Object[] objArr = {Integer.valueOf(max)};
                Logger2.TREE.info("bindKeyboardHeight .height %s", objArr);
                editFragment.keyboardHeight = max;
                editFragment.applyKeyboardHeight();
            }
        }
        // Insets are returned unchanged; none are consumed.
        return insets;
    }
}
