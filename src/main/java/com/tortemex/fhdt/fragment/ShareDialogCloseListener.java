/*
 * Click handler that dismisses the share dialog fragment it was built with.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

class ShareDialogCloseListener implements View.OnClickListener {
    final ShareDialogFragment f;

    ShareDialogCloseListener(ShareDialogFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onClick(View v) {
        f.dismiss();
    }
}
