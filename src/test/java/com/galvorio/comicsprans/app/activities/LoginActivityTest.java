/*
 * Checks in Robolectric that LoginActivity refuses a sign-in whose email is empty while a password
 * is set, showing the required-field error on the email field instead of moving on.
 */
package com.galvorio.comicsprans.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.galvorio.comicsprans.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyEmailIsRefusedWithTheRequiredFieldError() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.password)).setText("secret");

        activity.findViewById(R.id.sign_in_button).performClick();

        EditText email = activity.findViewById(R.id.email);
        assertEquals(activity.getString(R.string.error_field_required), String.valueOf(email.getError()));
        // getNextStartedActivity gives null when no intent was started, so the refused sign-in
        // must not open another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
