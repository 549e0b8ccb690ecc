/*
 * Builds the Tasker configuration screen for the create-note action. onCreate binds four text
 * fields and a button from the layout. The Tasker plugin library then moves values between those
 * fields and a TaskerCreateNoteInput: assignFromInput copies a stored input into the fields, and
 * getInputForTasker builds a new input from their current text. The repository and subfolder
 * fields are also filled by the repository picker callback, onRepoPicked. Every method that reads
 * a field must run after onCreate, because each field is null until then and any read throws
 * UninitializedPropertyAccessException.
 */
package org.eu.thedoc.valbenex.utils.tasker.create;

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.services.BaseActivity;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputInfos;
import app.tasker.TaskerCreateNoteConfig;
import app.tasker.TaskerRunnerFactory;

import clicklisteners.ClearIconClickListener;
import clicklisteners.FlagTileClickListener;
import clicklisteners.TemplatesClickListener;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import kotlin.jvm.internal.Intrinsics;

public final class TaskerConfigActivity extends BaseActivity
    implements TaskerPluginConfig<TaskerCreateNoteInput>, RepoListDialogFragment.RepoSelectionCallback {

  /**
   * Created lazily from a TaskerRunnerFactory given this activity and 0. onCreate first requests
   * its value and casts it to TaskerCreateNoteConfig, so any other type from the factory fails
   * there with ClassCastException.
   */
  public final Lazy presenter;
  /**
   * These view fields stay null until onCreate assigns them, and every reader below checks for
   * null before use.
   */
  public EditText editTextFileName;
  public EditText editTextContent;
  public EditText editTextRepository;
  public EditText editTextSubfolder;
  public Button button;
  public static final int DEFAULT_MODE = 0;

  public TaskerConfigActivity() {
    super();
    // LazyKt.lazy postpones building the presenter until its first getValue, which happens in
    // onCreate once all views are bound.
    this.presenter = LazyKt.lazy(new TaskerRunnerFactory(this, 0));
  }

  @Override
  public final void onRepoPicked(RepositoryModel repo, String option, String requestCode) {
    Intrinsics.checkNotNullParameter(requestCode, "requestCode");
    if (repo != null && requestCode.equals("action-repository")) {
      TextView view = this.editTextRepository;
      TextView target = view;
      if (view == null) {
        // throwUninitializedPropertyAccessException always throws, so the null assignment after it
        // is never reached. The same guard protects every field read in this class.
        Intrinsics.throwUninitializedPropertyAccessException("editTextRepository");
        target = null;
      }

      // The title is stored here: the runner later looks the repository up by title using this
      // text.
      target.setText(repo.getTitle());
      view = this.editTextSubfolder;
      target = view;
      if (view == null) {
        Intrinsics.throwUninitializedPropertyAccessException("editTextSubfolder");
        target = null;
      }

      // The picker's option becomes the subfolder text that getInputForTasker later sends to the
      // runner.
      target.setText(option);
    }
  }

  @Override
  public final void assignFromInput(TaskerInput<TaskerCreateNoteInput> input) {
    TaskerCreateNoteInput noteInput = input.getRegular();
    TextView view = this.editTextFileName;
    TextView target = view;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editTextFileName");
      target = null;
    }

    target.setText(noteInput.getFileName());
    view = this.editTextContent;
    target = view;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editTextContent");
      target = null;
    }

    target.setText(noteInput.getContent());
    view = this.editTextRepository;
    target = view;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editTextRepository");
      target = null;
    }

    target.setText(noteInput.getRepository());
    view = this.editTextSubfolder;
    target = view;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editTextSubfolder");
      target = null;
    }

    target.setText(noteInput.getSubfolder());
  }

  @Override
  public final TaskerInput<TaskerCreateNoteInput> getInputForTasker() {
    EditText field = this.editTextFileName;
    EditText target = field;
    if (field == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editTextFileName");
      target = null;
    }

    String fileName = target.getText().toString();
    field = this.editTextContent;
    target = field;
    if (field == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editTextContent");
      target = null;
    }

    String content = target.getText().toString();
    field = this.editTextRepository;
    target = field;
    if (field == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editTextRepository");
      target = null;
    }

    String repository = target.getText().toString();
    field = this.editTextSubfolder;
    target = field;
    if (field == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editTextSubfolder");
      target = null;
    }

    String subfolder = target.getText().toString();
    TaskerCreateNoteInput noteInput =
        new TaskerCreateNoteInput(fileName, content, repository, subfolder);
    return new TaskerInput<>(noteInput, new TaskerInputInfos());
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_tasker_config_create);
    View view = this.findViewById(R.id.toolbar);
    Toolbar toolbar = (Toolbar) view;
    String title = this.getString(R.string.tasker_activity_create_title);
    this.setupToolbar(toolbar, title, true);
    view = this.findViewById(R.id.editTextFileName);
    // This fails at creation if the layout has no view with this id, instead of failing at first
    // use.
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
    this.editTextFileName = (EditText) view;

    view = this.findViewById(R.id.editTextContent);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
    this.editTextContent = (EditText) view;

    view = this.findViewById(R.id.editTextRepository);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
    this.editTextRepository = (EditText) view;

    view = this.findViewById(R.id.editTextSubfolder);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
    this.editTextSubfolder = (EditText) view;

    view = this.findViewById(R.id.button);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
    this.button = (Button) view;

    EditText editText = this.editTextRepository;
    EditText clickTarget = editText;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editTextRepository");
      clickTarget = null;
    }

    // The repository field and the subfolder field each open their own click listener, built with
    // this activity and a mode number.
    clickTarget.setOnClickListener(new TemplatesClickListener(this, 3));
    editText = this.editTextSubfolder;
    clickTarget = editText;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editTextSubfolder");
      clickTarget = null;
    }

    clickTarget.setOnClickListener(new FlagTileClickListener(this, 4));
    ((TaskerCreateNoteConfig) this.presenter.getValue()).onCreate();
    Button buttonField = this.button;
    Button buttonTarget = buttonField;
    if (buttonField == null) {
      Intrinsics.throwUninitializedPropertyAccessException("button");
      buttonTarget = null;
    }

    // The button gets a third listener, attached only after the presenter has run its onCreate.
    buttonTarget.setOnClickListener(new ClearIconClickListener(this, 3));
  }

  @Override
  public final Context getContext() {
    return (Context) this;
  }

}
