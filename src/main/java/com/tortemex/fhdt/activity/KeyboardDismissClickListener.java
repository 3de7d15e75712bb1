package com.tortemex.fhdt.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardDismissClickListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    KeyboardDismissClickListener(RegisterAccountActivity registeraccountactivity) {
        activity = registeraccountactivity;
    }

    public void onClick(View view) {
        ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(
                view.getWindowToken(), 2);
        activity.finish();
    }
}
