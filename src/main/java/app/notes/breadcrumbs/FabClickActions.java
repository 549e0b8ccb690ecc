package app.notes.breadcrumbs;


import java.io.Serializable;

/**
 * A call held for later: the notes list's delayed single tap on the add button runs
 * fragment.dispatchAction(singleClickAction); a second tap in time runs doubleClickAction instead. (The shrinker had merged a datatransport metrics mapper into this class; that
 * library part is not the app's and is left out.)
 */
public final class FabClickActions {
    public final Object fragment;

    public final Serializable doubleClickAction;

    public final Object singleClickAction;


    public FabClickActions(Object fragment, Serializable doubleClickAction, Object singleClickAction) {
        this.fragment = fragment;
        this.doubleClickAction = doubleClickAction;
        this.singleClickAction = singleClickAction;
    }
}
