/*
 * Shows audio programs as story rows with a cover image, name, compere and a styled subtitle line.
 * The constructor takes a flag that is stored in showUpdateTime. The flag decides whether the
 * subtitle shows only the update time, or the newest episode title followed by the creation time.
 * Rows are recycled through a holder kept in the view's tag, and every field is set again on each
 * bind.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.TextTruncator;

import java.util.List;

import mh.lx.listening.R;

public class VoiceStoryListAdapter extends BaseAdapter {
	private List programs;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayOptions imageOptions;
	/**
	 * Fixed at construction time. True shows only the update time in the subtitle line; false
	 * shows the newest title plus the creation time.
	 */
	private boolean showUpdateTime = false;

	public VoiceStoryListAdapter(List programs, ImageLoader imageLoader, boolean time) {
		this.programs = programs;
		inflater = (LayoutInflater) FMApplication.getInstance().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		imageOptions = new DisplayOptions();
		imageOptions.width = (int) FMApplication.getInstance().getResources()
				.getDimension(R.dimen.story_list_width);
		imageOptions.height = (int) FMApplication.getInstance().getResources()
				.getDimension(R.dimen.story_list_height);
		showUpdateTime = time;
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
		StoryHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.adapter_story_new_list, parent,
					false);
			holder = new StoryHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.story_new_list_adapter_iv);
			holder.programName = (TextView) convertView
					.findViewById(R.id.story_new_list_adapter_tv_name);
			holder.programCompere = (TextView) convertView
					.findViewById(R.id.story_new_list_adapter_tv_compere);
			holder.programNewTitle = (TextView) convertView
					.findViewById(R.id.story_new_list_adapter_tv_new_title);
			convertView.setTag(holder);
		} else {
			holder = (StoryHolder) convertView.getTag();
		}
		Program program = (Program) programs.get(position);
		String url = program.getThumbimg();
		final ImageView imageView = holder.imageView;
		// The image is requested on every bind, so a recycled row's image view is pointed at the
		// current program's thumbnail.
		imageLoader.loadImageWithOptions(url, imageView, imageOptions);
		holder.programName.setText(program.getProgramName());
		holder.programCompere.setText(program.getCompere());
		if(showUpdateTime){
			// Html.fromHtml turns the font tags into styled text, so the time is drawn in the
			// given color.
			holder.programNewTitle.setText(Html.fromHtml("</font> <font color='#b99b7d'>"
					+ program.getUpdateTime() + "</font>"));
		}else{
			// The newest title is passed through TextTruncator.truncate with a limit of 20 before
			// it is wrapped in its own color span, then the creation time follows in a second
			// span.
			holder.programNewTitle.setText(Html
					.fromHtml("<font color='#707a80'>"
							+ TextTruncator.truncate(program.getNewestTitle(),
									20) + "</font> <font color='#b99b7d'>"
							+ program.getCreateTime() + "</font>"));
		}
		
		return convertView;
	}

}
