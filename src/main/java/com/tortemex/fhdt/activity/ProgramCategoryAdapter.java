/*
 * Backs the category list of the program list screen, reading rows straight from the activity's
 * categories list. It highlights the row whose index equals the activity's selectedPosition, and
 * recycles views through a holder kept in each row's tag.
 */
package com.tortemex.fhdt.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.fhdt.entity.ProgramCategory;

import mh.lx.listening.R;

class ProgramCategoryAdapter extends BaseAdapter {
    final ProgramListActivity activity;

    ProgramCategoryAdapter(ProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgramCategoryViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in its tag gives the text view without another lookup.
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.adapter_program_category, null);
            holder = new ProgramCategoryViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.adapter_program_category_text);
            convertView.setTag(holder);
        } else {
            holder = (ProgramCategoryViewHolder) convertView.getTag();
        }

        ProgramCategory pc = (ProgramCategory) getItem(position);

        holder.text.setText(pc.getChannelname());

        // Example: with selectedPosition 2, row 2 gets the more_no background and white text, and
        // every other row gets more_yes with gray text. Both branches set both values, so recycled
        // rows never keep stale styling.
        if (activity.selectedPosition == position) {

            holder.text.setBackgroundResource(R.drawable.more_no);
            holder.text.setTextColor(Color.WHITE);
        } else {

            holder.text.setBackgroundResource(R.drawable.more_yes);
            holder.text.setTextColor(Color.parseColor("#636363"));
        }
        return convertView;
    }
}
