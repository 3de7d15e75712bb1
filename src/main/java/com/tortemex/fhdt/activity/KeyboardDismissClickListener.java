/*
 * Click handler that asks the input method manager to hide the soft keyboard for the clicked
 * view's window and then closes the registration activity.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardDismissClickListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    KeyboardDismissClickListener(RegisterAccountActivity registeraccountactivity) {
        activity = registeraccountactivity;
    }

    public void onClick(View view) {
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                view.getWindowToken(), 2);
        // The activity is finished after the hide request in every case.
        activity.finish();
    }
}
