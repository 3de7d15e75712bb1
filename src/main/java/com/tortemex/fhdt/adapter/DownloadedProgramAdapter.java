/*
 * Shows downloaded programs as rows with a logo, a name, an episode count, an unread marker and,
 * in edit mode, a checkbox. getView reuses rows through a DownloadedProgramViewHolder tag and
 * reads each Program's checked flag, logo, name and audio count. The unread marker comes from
 * AudioDao's unread count for the program id, queried on every bind. setPrograms and setEditMode
 * only swap fields, so the list redraws only after the caller calls notifyDataSetChanged.
 */
package com.tortemex.fhdt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;

import java.util.ArrayList;

import mh.lx.listening.R;

public class DownloadedProgramAdapter extends BaseAdapter {
    /**
     * 数据列表
     */
    private ArrayList programs = new ArrayList();
    /**
     * 编辑模式 选择
     */
    private boolean editMode = false;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Sized once from dimension resources, then passed with every logo request.
     */
    private final DisplayOptions imageOptions;


    public DownloadedProgramAdapter(ArrayList programs, boolean editMode, LayoutInflater inflater, ImageLoader imageLoader) {
        this.programs = programs;
        this.editMode = editMode;
        this.inflater = inflater;
        this.imageLoader = imageLoader;

        imageOptions = new DisplayOptions();

        // getDimension returns pixels as a float and the cast truncates, so 48.75 px becomes 48.
        imageOptions.width = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.downloaded_program_logo_width);
        imageOptions.height = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.downloaded_program_logo_height);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setPrograms(ArrayList programs) {
        this.programs = programs;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadedProgramViewHolder holder = null;

        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row layout parameters from the
            // list without adding it there; the list attaches it itself.
            convertView = inflater.inflate(R.layout.adapter_downloaded_program, parent, false);
            holder = new DownloadedProgramViewHolder(this);

            holder.icon = (ImageView) convertView.findViewById(R.id.downloaded_program_iv);
            holder.readIndicator = (ImageView) convertView.findViewById(R.id.downloaded_program_read_iv);
            holder.title = (TextView) convertView.findViewById(R.id.downloaded_program_name);
            holder.count = (TextView) convertView.findViewById(R.id.downloaded_program_total_num);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);
        } else {
            holder = (DownloadedProgramViewHolder) convertView.getTag();
        }
        Program program = (Program) programs.get(position);
        // The checkbox is set on both branches of isChecked because a recycled row may hold the
        // state of a different program.
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (program.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        String imageUrl = program.getLogo();
        ImageView imageView = holder.icon;

        imageLoader.loadImageWithOptions(imageUrl, imageView, imageOptions);

        holder.title.setText(program.getProgramName());

        // The count is the audionum value followed by a fixed suffix.
        holder.count.setText(program.getAudionum() + "\u4e2a\u8282\u76ee");

        // One or more unread audio items for this program show the marker; zero hides it.
        if (AudioDao.getInstance().getUnreadCount(program.getProgramId()) > 0) {
            holder.readIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.readIndicator.setVisibility(View.GONE);
        }

        return convertView;
    }


}
