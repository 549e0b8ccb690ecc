/*
 * Shows a passcode-entry screen and keeps the soft keyboard up. Both the keyboard's editor action
 * and the submit button are wired to listeners built from this activity. submitPasscode rejects an
 * empty entry by showing a message and resetting the passcode state held on the shared component.
 * A non-empty entry is handed to the activity's executor as a task.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.button.MaterialButton;

import df.BaseActivity;
import fe.PasscodeController;
import org.eu.thedoc.valbenex.R;
import zf.KeyboardUtil;
import zf.PasscodeResetHandler;

public class PasscodeActivity extends BaseActivity {

    public static final int initialFlag = 0;
    public AppCompatEditText passcodeInput;

    /**
     * Casts the component's state to PasscodeController. The reset handler is stored on that
     * controller, so later calls reuse the same instance.
     */
    public final void resetPasscodeState() {
        PasscodeController controller = (PasscodeController) getComponent().state;
        // Created lazily on first use
        if (controller.passcodeReset == null) {
            controller.passcodeReset = new PasscodeResetHandler(controller.context);
        }
        controller.passcodeReset.reset();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pincode);
        passcodeInput = findViewById(R.id.pinTextView);

        // Asks the window to show the soft keyboard whenever it gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        passcodeInput.setOnEditorActionListener(new PasscodeEditorActionListener(this));

        MaterialButton btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new PasscodeSubmitClickListener(this, 2));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The keyboard is requested on every start as well as at creation, so it reappears when
        // the screen returns to the foreground.
        KeyboardUtil.showKeyboard(passcodeInput);
    }

    public final void submitPasscode() {
        String enteredPassword = passcodeInput.getText().toString();

        // Only a zero-length entry is rejected here. A string of spaces counts as input.
        if (enteredPassword.isEmpty()) {
            showMessage("Enter passcode");
            resetPasscodeState();
            return;
        }

        // A non-empty entry is handled by a task on the executor, not inline in this method.
        executor.execute(new androidx.activity.d_2(this, 7));
    }
}
