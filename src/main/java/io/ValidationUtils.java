/*
 * isEmpty counts whitespace as text while isBlank trims it first, so a field holding "  " is blank
 * but not empty.
 */
package io;

import android.widget.TextView;

/**
 * Checks on the text of input fields.
 */
public final class ValidationUtils {

    public static boolean isEmpty(TextView view) {
        return view.getText() == null || view.getText().length() == 0;
    }

    public static boolean isBlank(TextView view) {
        return view.getText() == null || view.getText().toString().trim().isEmpty();
    }
}
