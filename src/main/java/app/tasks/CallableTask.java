/*
 * Four small jobs share one Runnable, chosen by kind, with target and payload cast to the types
 * each branch needs. Kind 0 is the last hop of a scheduled Callable: it stores the call's value or
 * Exception in the owner's future. Kind 1 reports an error on a share-video activity and closes
 * it. Kind 2 renders a node's children, and any other kind sends an error string to every
 * RepoLookupPresenter listener.
 */
package app.tasks;

import app.sync.RepoLookupPresenter;
import app.tasks.ScheduledTaskFuture.FutureOwner;
import com.vladsch.flexmark.html.renderer.NodeRendererContext;
import com.vladsch.flexmark.util.ast.Node;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.widgets.intents.ShareVideoActivity;
import video.UrlParams;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Runs one of several small tasks; {@link #kind} selects which one. */
public final class CallableTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public CallableTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Callable callable = (Callable) this.target;
                ScheduledTaskFuture baseFuture = ((FutureOwner) this.payload).future;
                try {
                    // A null result from the Callable still completes the future normally, with
                    // null as its value.
                    baseFuture.set(callable.call());
                    return;
                } catch (Exception e) {
                    baseFuture.setException(e);
                    return;
                }
            case 1:
                UrlParams urlParams = (UrlParams) this.target;
                Object[] objArr = {((Exception) this.payload).toString()};
                ShareVideoActivity shareVideoActivity = (ShareVideoActivity) urlParams.activity;
                // The toast_error format gets the exception's text as its single argument.
                shareVideoActivity.onMessage(String.format(shareVideoActivity.getString(R.string.toast_error), objArr));
                // The activity is finished right after the message, so the failed share closes
                // instead of staying open.
                shareVideoActivity.finish();
                return;
            case 2:
                ((NodeRendererContext) this.target).renderChildren((Node) this.payload);
                return;
            default:
                RepoLookupPresenter repoLookupPresenter = (RepoLookupPresenter) this.target;
                String error = (String) this.payload;
                for (Object listener : Collections.unmodifiableSet(repoLookupPresenter.listeners)) {
                    ((RepoLookupPresenter.Listener) listener).onError(error);
                }
                return;
        }
    }
}
