/*
 * Shows a list of programs as rows with a cover image, name, compere and update time, with an
 * optional extra row at the top. The constructor's isPage flag is stored as noHeader and decides
 * the whole position mapping. When noHeader is false, position 0 is the header row and program i
 * sits at position i + 1, so getCount, getItem, getItemViewType and getView all shift by one
 * together. Views are recycled per row type, and the holder kept in each view's tag saves repeated
 * findViewById lookups.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.ImageLoader;

import java.util.List;

import mh.lx.listening.R;

public class SearchProgramListAdapter extends BaseAdapter {
	/**
	 * The two type ids are final with constant initializers, so they are compile-time constants
	 * and can be used as switch case labels in getView. Android requires every type to lie in the
	 * range 0 to getViewTypeCount() - 1.
	 */
	private final int overViewType = 0;
	private final int underViewType = 1;
	private List programs;
	final Context context;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;
	private final DisplayOptions imageOptions;
	/**
	 * Set once from isPage. False means one extra row is put ahead of the programs, and every
	 * program index is offset by one.
	 */
	private boolean noHeader;

	public SearchProgramListAdapter(Context context, List programs, boolean isPage,
			ImageLoader imageLoader) {
		this.context = context;
		this.programs = programs;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		this.noHeader = isPage;
		this.imageOptions = new DisplayOptions();
		// The dimension values are in pixels and are cut to int, so any fractional part is dropped
		// before the loader uses them as the target size.
		imageOptions.width = (int) context.getResources().getDimension(R.dimen.course_width);
		imageOptions.height = (int) context.getResources().getDimension(
				R.dimen.course_height);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		int size = programs.size();
		// With noHeader false and 3 programs, this returns 4: the header plus three program rows.
		return noHeader ? size : size + 1;
	}

	@Override
	public Object getItem(int position) {
		// The header row has no backing object, so it returns null. Any other position p maps to
		// programs.get(p - 1), for example position 2 maps to index 1.
		return noHeader ? programs.get(position) : (position == 0 ? null
				: programs.get(position - 1));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OverItemHolder overHolder = null;
		UnderItemHolder underHolder = null;
		int type = getItemViewType(position);

		// The list only passes back a recycled view of the same type as this position, so the tag
		// cast in the else branch always matches the holder created here.
		if (convertView == null) {
			switch (type) {
			case overViewType:
				convertView = this.inflater.inflate(
						R.layout.adapter_search_program_over, parent, false);
				overHolder = new OverItemHolder(this);
				overHolder.topImageView = (TextView) convertView
						.findViewById(R.id.program_list_adapter_over_iv);
				convertView.setTag(overHolder);
				break;
			case underViewType:
				convertView = this.inflater.inflate(
						R.layout.adapter_search_program_under, parent, false);
				underHolder = new UnderItemHolder(this);
				underHolder.imageView = (ImageView) convertView
						.findViewById(R.id.program_list_adapter_under_iv);
				underHolder.programName = (TextView) convertView
						.findViewById(R.id.program_list_adapter_under_tv_name);
				underHolder.programCompere = (TextView) convertView
						.findViewById(R.id.program_list_adapter_under_tv_compere);
				underHolder.programDateTime = (TextView) convertView
						.findViewById(R.id.program_list_adapter_under_tv_date_and_time);
				underHolder.programNewTitle = (TextView) convertView
						.findViewById(R.id.program_list_adapter_under_tv_new_title);
				convertView.setTag(underHolder);
				break;
			}
		} else {
			switch (type) {
			case overViewType:
				overHolder = (OverItemHolder) convertView.getTag();
				break;
			case underViewType:
				underHolder = (UnderItemHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case overViewType:
			// A new listener is attached on every bind, whether the view is new or recycled, and
			// it replaces the previous one.
			overHolder.topImageView
					.setOnClickListener(new OverClickListener(this));
			break;
		case underViewType:
			Program program;
			// This uses the same offset as getItem, so position p shows programs.get(p - 1) when
			// there is a header row.
			if (noHeader) {
				program = (Program) programs.get(position);
			} else {
				program = (Program) programs.get(position - 1);
			}
			String imgUrl = program.getThumbimg();
			ImageView imageView = underHolder.imageView;
			imageLoader.loadImageWithOptions(imgUrl, imageView, imageOptions);
			// The new-title view is always hidden in this adapter. It is reset on every bind, so a
			// recycled row never shows it.
			underHolder.programNewTitle.setVisibility(View.GONE);
			underHolder.programName.setText(program.getProgramName());
			underHolder.programCompere.setText(program.getCompere());
			underHolder.programDateTime.setText(program.getUpdateTime());
			break;
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 gets the header type, and only when there is a header row. Every other
		// row uses the program layout.
		if (!noHeader) {
			if (position == 0) {
				return overViewType;
			} else {
				return underViewType;
			}
		}
		return underViewType;
	}

}
