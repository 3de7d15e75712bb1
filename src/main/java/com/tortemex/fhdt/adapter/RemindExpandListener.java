/*
 * Toggles the expand area of one ProgramRemindAdapter row. A click hides the holder's expandLayout
 * when it is visible and shows it otherwise, and stores the same expanded flag on the program. The
 * position is only written to the log.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.Logger;

class RemindExpandListener implements View.OnClickListener {

    final ProgramRemindAdapter adapter;

    final int position;

    final RemindHolder holder;

    final Program program;

    RemindExpandListener(ProgramRemindAdapter adapter, int position, RemindHolder holder,
            Program program) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.program = program;
    }

    @Override
    public void onClick(View v) {
        Logger.log("devuser", "position = " + position);
        if (holder.expandLayout.getVisibility() == View.VISIBLE) {
            holder.expandLayout.setVisibility(View.GONE);
            program.setExpanded(false);
        } else {
            holder.expandLayout.setVisibility(View.VISIBLE);
            program.setExpanded(true);
        }
    }
}
