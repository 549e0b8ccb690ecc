/*
 * Shows a dialog for one audio URI with four buttons: stop/play, open-with, share and delete. Each
 * button gets a tooltip from its content description and a click listener that carries the URI.
 * The AudioPlayer comes from the composition in onCreateDialog. onStart and onStop add and remove
 * the fragment as its TaskListener. While attached, onStarted switches the first button to a stop
 * icon, and onError, onFinished and onCancelled switch it back to play. Cancelling or dismissing
 * the dialog asks AudioPlayerService to stop playback.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import timber.log.Timber;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import app.tasks.AudioPlayer;
import app.tasks.TaskListener;
import app.media.MediaActionClickListener;
import notes.ui.ActionClickListener;
import notes.ui.ItemClickListener;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.audio.AudioPlayerService;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class AudioPlayerDialogFragment
        extends
            CompositionDialogFragment<AudioPlayerDialogFragment.AudioPlayerListener>
        implements
            TaskListener
{
    public AppCompatImageButton deleteButton;
    public AppCompatImageButton shareButton;
    /**
     * Assigned in onCreateDialog and dereferenced in onStart and onStop, so it relies on
     * onCreateDialog having run first.
     */
    public AudioPlayer playbackController;
    public AppCompatImageButton openWithButton;
    /**
     * Its icon tracks playback: a stop icon after onStarted, a play icon after any of the other
     * three callbacks.
     */
    public AppCompatImageButton stopButton;

    /**
     * Also wired as the dismiss listener below, so both cancelling and dismissing send the stop
     * request to the service.
     */
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        Timber.i("sending stop record broadcast");
        AudioPlayerService.stopPlayback(this.requireContext());
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle args = requireArguments();
        String title = args.getString("args-title");
        String inputUriString = args.getString("args-uri");
        Uri inputUri = Uri.parse(inputUriString);

        // The AudioPlayer is obtained through the composition's getFileStore method.
        AudioPlayer controller = this.getComposition().getFileStore();

        this.playbackController = controller;
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this.requireContext());
        LayoutInflater inflater = this.getComposition()
                .getLayoutInflater();
        // Inflated with a null parent, so the layout's root layout parameters are ignored and the
        // dialog sizes the view.
        View dialogView = inflater.inflate(R.layout.dialog_audio_player, null);

        int stopId = R.id.btn_stop;
        int openWithId = R.id.btn_open_with;
        int shareId = R.id.btn_share;
        int deleteId = R.id.btn_delete;

        dialogBuilder.setTitle(title);
        dialogBuilder.setView(dialogView);

        AppCompatImageButton btnStop =
                (AppCompatImageButton) dialogView.findViewById(stopId);
        this.stopButton = btnStop;
        // TooltipCompat shows the content description as a tooltip on long-press or hover, on
        // older platform versions too.
        androidx.appcompat.widget.TooltipCompat.setTooltipText(btnStop, btnStop.getContentDescription());
        btnStop.setOnClickListener(
                new ActionClickListener(1, this,
                                                           inputUri));
        AppCompatImageButton btnOpenWith =
                (AppCompatImageButton) dialogView.findViewById(openWithId);

        this.openWithButton = btnOpenWith;
        androidx.appcompat.widget.TooltipCompat.setTooltipText(btnOpenWith, btnOpenWith.getContentDescription());
        btnOpenWith.setOnClickListener(
                new MediaActionClickListener(1, this,
                                                                     inputUri));
        AppCompatImageButton btnShare =
                (AppCompatImageButton) dialogView.findViewById(shareId);

        this.shareButton = btnShare;
        androidx.appcompat.widget.TooltipCompat.setTooltipText(btnShare, btnShare.getContentDescription());
        btnShare.setOnClickListener(
                new ItemClickListener(1, this,
                                                              inputUri));
        AppCompatImageButton btnDelete =
                (AppCompatImageButton) dialogView.findViewById(deleteId);
        this.deleteButton =btnDelete;
        androidx.appcompat.widget.TooltipCompat.setTooltipText(btnDelete, btnDelete.getContentDescription());
        btnDelete.setOnClickListener(
                new AudioDeleteClickListener(this, inputUri));

        Dialog dialog = dialogBuilder.create();

        // Dismissal goes through the same onCancel method as cancellation, so either way of
        // closing requests a stop.
        dialog.setOnDismissListener(AudioPlayerDialogFragment.this::onCancel);
        dialog.setOnCancelListener(this);
        dialog.setOnShowListener(new AudioPlayerShowListener(this, inputUri));

        return dialog;
    }

    @Override
    public final void onStarted()
    {
        AppCompatImageButton button = this.stopButton;
        Resources resources = this.getResources();
        Resources.Theme theme = this.requireContext().getTheme();

        // getDrawable with the context theme resolves any theme attributes the icon uses; the same
        // pattern is used in the three callbacks below.
        button.setImageDrawable(resources.getDrawable(R.drawable.ic_stop, theme));
    }

    @Override
    public final void onError(Exception e)
    {
        AppCompatImageButton button = this.stopButton;
        Resources resources = this.getResources();
        Resources.Theme theme = this.requireContext().getTheme();

        // A failed playback resets the button to the play icon, as finishing and cancelling do.
        button.setImageDrawable(resources.getDrawable(R.drawable.ic_play, theme));
    }

    @Override
    public final void onFinished()
    {
        AppCompatImageButton button = this.stopButton;
        Resources resources = this.getResources();
        Resources.Theme theme = this.requireContext().getTheme();

        button.setImageDrawable(resources.getDrawable(R.drawable.ic_play, theme));
    }

    @Override
    public final void onCancelled()
    {
        AppCompatImageButton button = this.stopButton;
        Resources resources = this.getResources();
        Resources.Theme theme = this.requireContext().getTheme();

        button.setImageDrawable(resources.getDrawable(R.drawable.ic_play, theme));
    }

    /**
     * Adds this fragment to the playback controller's listeners. onStop removes it, so the icon
     * callbacks arrive only between the two calls.
     */
    @Override
    public final void onStart()
    {
        super.onStart();

        this.playbackController.listeners.add(this);
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        // After removal the icon callbacks no longer reach this fragment, so the stopped
        // fragment's views are not updated.
        this.playbackController.listeners.remove(this);
    }

    public interface AudioPlayerListener
    {
        void onUriSelected(Uri uri);
    }
}
