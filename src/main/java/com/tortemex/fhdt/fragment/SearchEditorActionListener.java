/*
 * Runs a search when the keyboard's search action fires. It hides the soft keyboard, resets the
 * fragment's load state, stores the input text as the keyword and calls search.
 */
package com.tortemex.fhdt.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 输入框动作监听
 * 
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment f;

    SearchEditorActionListener(SearchFragment fragment) {
        this.f = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent arg2) {
        // IME_ACTION_UNSPECIFIED has the same value as IME_NULL, which is passed for an Enter key
        // event, so pressing Enter also searches.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            // 关闭输入法软键盘
            InputMethodManager imm = (InputMethodManager) f.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            f.resetLoadState();
            f.keyword = f.searchInput.getText().toString();
            f.search(f.keyword);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
