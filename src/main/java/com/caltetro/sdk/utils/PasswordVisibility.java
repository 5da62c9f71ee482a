/*
 * Toggles an EditText between masked and plain password display and swaps the eye icon to match.
 * The field's current transformation method is the only state it uses.
 */
package com.caltetro.sdk.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

public class PasswordVisibility {

    /**
     * Shows a hidden password (eye set to openRes) or hides a shown one (eye set to closeRes); the
     * cursor stays at the end.
     */
    public static void toggle(EditText field, ImageView eye, int openRes, int closeRes) {
        // Any other transformation, including none, counts as shown, so the next call masks the
        // field.
        if (field.getTransformationMethod() instanceof PasswordTransformationMethod) {
            field.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eye.setImageResource(openRes);
        } else {
            field.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eye.setImageResource(closeRes);
        }
        // Changing the transformation method can move the cursor, so it is placed after the last
        // character again.
        field.setSelection(field.getText().length());
    }
}
