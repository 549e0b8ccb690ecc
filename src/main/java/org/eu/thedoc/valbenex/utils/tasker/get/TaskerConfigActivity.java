/*
 * Builds the Tasker configuration screen for the get-note action, which holds a single field: the
 * note URI. A note picker reports its choice through onModelChosen, which writes the chosen note's
 * uri into the field. assignFromInput and getInputForTasker move that text to and from a
 * TaskerGetNoteInput, and the repository value is always left empty. onCreate must run first,
 * because the field is null until then.
 */
package org.eu.thedoc.valbenex.utils.tasker.get;

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import app.services.BaseActivity;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputInfos;
import app.tasker.TaskerRunnerFactory;
import app.tasker.TaskerGetNoteAction;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import clicklisteners.DraftNoteClickListener;
import clicklisteners.TaskerClickListener;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.NoteModelsListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class TaskerConfigActivity extends BaseActivity
    implements TaskerPluginConfig<TaskerGetNoteInput>, NoteModelsListDialogFragment.NoteModelsListListener {

  /**
   * Created lazily from a TaskerRunnerFactory given this activity and 1. onCreate casts its value
   * to TaskerGetNoteAction.
   */
  public final Lazy presenter;
  public TextInputEditText editTextFileName;
  public static final int DEFAULT_MODE = 0;

  public TaskerConfigActivity() {
    super();
    this.presenter = LazyKt.lazy(new TaskerRunnerFactory(this, 1));
  }

  @Override
  public final void onModelAction(String event, String bundle) {}

  @Override
  public final void onModelChosen(String event, String path, Note model) {
    // A null model is ignored with no message. The path must start with "action_note_select", and
    // the match is case-sensitive because ignoreCase is false.
    if (model != null && StringsKt.startsWith(path, "action_note_select", false)) {
      // A chosen model that is not a note shows a message and leaves the field unchanged.
      if (model.isNote()) {
        TextView view = this.editTextFileName;
        if (view == null) {
          Intrinsics.throwUninitializedPropertyAccessException("editTextFileName");
          view = null;
        }

        // The note's URI is what the runner later reads.
        view.setText(model.uri);
      } else {
        this.onMessage("Please select note file");
      }
    }
  }

  @Override
  public final void onCancelled() {}

  @Override
  public final void assignFromInput(TaskerInput<TaskerGetNoteInput> input) {
    Intrinsics.checkNotNullParameter(input, "input");
    TextView view = this.editTextFileName;
    TextView target = view;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editTextFileName");
      target = null;
    }

    // Only the uri is restored, because the input's repository has no getter.
    target.setText(input.getRegular().getUri());
  }

  @Override
  public final TaskerInput<TaskerGetNoteInput> getInputForTasker() {
    AppCompatEditText fileName = this.editTextFileName;
    if (fileName == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editTextFileName");
      fileName = null;
    }

    // String.valueOf turns the field's Editable into a plain String.
    String uri = String.valueOf(fileName.getText());
    // Mask 2 empties the repository, so the field's text is the only value sent.
    TaskerGetNoteInput noteInput = new TaskerGetNoteInput(uri, (String) null, 2, (DefaultConstructorMarker) null);
    return new TaskerInput<>(noteInput, new TaskerInputInfos());
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_tasker_config_get);
    View view = this.findViewById(R.id.toolbar);
    Toolbar toolbar = (Toolbar) view;
    String title = this.getString(R.string.tasker_activity_get_title);
    this.setupToolbar(toolbar, title, true);
    view = this.findViewById(R.id.editTextFileName);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
    this.editTextFileName = (TextInputEditText) view;

    view = this.findViewById(R.id.button_select);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
    MaterialButton button = (MaterialButton) view;
    button.setOnClickListener(new TaskerClickListener(this, 3));

    view = this.findViewById(R.id.button_save);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
    button = (MaterialButton) view;
    button.setOnClickListener(new DraftNoteClickListener(this, 3));

    ((TaskerGetNoteAction) this.presenter.getValue()).onCreate();
  }

  @Override
  public final Context getContext() {
    return (Context) this;
  }

}
