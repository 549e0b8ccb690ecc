/*
 * Handles tilde delimiter runs. When both the opener and the closer hold at least two tildes,
 * every node between them is moved under a new MarkdownExtension node, and that node is spliced
 * into the sibling chain right after the opener.
 */
package app.markdown.strike;

import tree.ConstraintTracker;

import extensions.MarkdownExtension;

import delimiter.SyncTask;

import inline.LinkedNode;

import app.model.SortableItems;

public final class StrikethroughDelimiterProcessor implements SortableItems {

    @Override
    public char getOpenChar() {
        return '~';
    }

    @Override
    public char getCloseChar() {
        return '~';
    }

    @Override
    public int getLength() {
        return 2;
    }

    @Override
    public int compareItems(SyncTask opener, SyncTask closer) {
        // Both runs need two or more tildes. For example, "~~a~" gives 0, and "~~~a~~" gives 2
        // because the opener has 3 and the closer has 2.
        if (opener.length >= 2 && closer.length >= 2) {
            return 2;
        }
        return 0;
    }

    @Override
    public void swapItems(LinkedNode opener, LinkedNode closer, int delimiterUsed) {
        var strike = new MarkdownExtension();
        ConstraintTracker tmp = (ConstraintTracker) opener.next;
        // The walk stops at the closer or at the end of the sibling chain. Next is saved before
        // addChild, so the walk goes on from the node's old sibling even if adding the node
        // relinks it.
        while (tmp != null && tmp != closer) {
            ConstraintTracker next = (ConstraintTracker) tmp.next;
            strike.addChild(tmp);
            tmp = next;
        }
        strike.finish();

        // The new node takes the opener's current next as its own next, and that node, if any,
        // links back to it.
        ConstraintTracker openerNext = (ConstraintTracker) opener.next;
        strike.next = openerNext;
        if (openerNext != null) {
            openerNext.prev = strike;
        }
        strike.prev = (ConstraintTracker) opener;
        opener.next = strike;

        ConstraintTracker openerParent = (ConstraintTracker) opener.parent;
        strike.parent = openerParent;

        // With nothing after the new node, it becomes the parent's last child, so openerParent
        // must be non-null in that case.
        if (strike.next == null) {
            openerParent.lastChild = strike;
        }
    }
}
