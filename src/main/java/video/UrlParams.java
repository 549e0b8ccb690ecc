package video;

import app.share.ShareBaseActivity;

/**
 * The share screen a video-info request reports back to: the fetch task hands this holder to the
 * result runnables, which open the new note from the video's details (or show the error) on that
 * screen and close it.
 */
public final class UrlParams {
    public final ShareBaseActivity activity;

    public UrlParams(ShareBaseActivity activity) {
        this.activity = activity;
    }
}
