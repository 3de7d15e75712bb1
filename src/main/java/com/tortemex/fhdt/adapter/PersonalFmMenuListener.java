/*
 * Turns a choice in a section's popup menu into a handler message. The "top" item sends code 16
 * with the section type in arg1. The "all" item sends the section type itself as the code, the
 * same message a header click produces.
 */
package com.tortemex.fhdt.adapter;

import android.os.Message;
import android.view.MenuItem;

import mh.lx.listening.R;

class PersonalFmMenuListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final PersonalFmAdapter adapter;
    final int menuType;

    PersonalFmMenuListener(PersonalFmAdapter adapter, int menuType) {
        super();
        this.adapter = adapter;
        this.menuType = menuType;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.top:
                // The section type travels in arg1
                Message message = new Message();
                message.what = 16;
                message.arg1 = menuType;
                adapter.handler.sendMessage(message);
                break;
            case R.id.all:
                adapter.handler.sendEmptyMessage(menuType);
                break;
            default:
                // Items other than these two return false, which reports the click as not handled
                // to the popup.
                handled = false;
                break;
        }
        return handled;
    }
}
