/*
 * Builds the home screen list: position 0 holds a focus image pager, position 1 a row of
 * quick-access buttons, and each later position one MainRow with its program grid. setData
 * supplies the NewMain model. getView picks a layout by view type, reuses or creates a holder,
 * then calls the matching bind method. The focus holder is kept in a field so startAutoScroll and
 * stopAutoScroll can reach the pager outside getView. The package-level open and play methods
 * launch screens from the stored activity, and release drops the model and that activity.
 */
package com.tortemex.fhdt.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.FocusImage;
import com.tortemex.fhdt.entity.MainRow;
import com.tortemex.fhdt.entity.NewMain;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.util.ProgramIds;
import com.tortemex.fhdt.view.AutoScrollLoopViewPager;
import com.tortemex.fhdt.view.SimpleGridView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class NewMainAdapter extends BaseAdapter {
	// View type values must stay below the 4 returned by getViewTypeCount, because the list view
	// uses them to index its recycle pools.
	private final int focusType = 0;
	private final int programType = 2;
	private final int quickType = 3;

	// Null until the focus row is first inflated or rebound; the scroll methods do nothing while
	// it is null.
	private FocusImageHolder focusHolder;

	Activity activity;
	
	private NewMain data;
	LayoutInflater inflater;
	ImageLoader helper;
	DisplayOptions statsHelper;
	public static int instanceCount;
	/** 有声小说栏目的第一个节目，首个焦点图打开它 */
	static int firstProgramId = ProgramIds.HOME_LISTENING_LIST_ID;
	// Page passed to the indicator each time a new focus adapter is set.
	int startPage = 0;

	// Starts true so that the first focus bind builds a pager adapter. bindFocusImages then clears
	// it, and later binds only refresh the existing adapter until setAutoScroll(true) forces a new
	// one.
	private boolean autoScroll = true;

	public NewMainAdapter(Activity activity, ImageLoader helper) {
		this.activity = activity;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.helper = helper;
		statsHelper = new DisplayOptions();
	}

	public void setAutoScroll(boolean autoScroll){
		this.autoScroll = autoScroll;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0 and 1 are fixed; every other position is a program row.
		if (position == 0) {
			return focusType;
		} else if (position == 1){
			return quickType;
		} else {
			return programType;
		}
	}

	@Override
	public int getCount() {
		// Without data the list is empty, and with data but no rows only the focus and quick rows
		// show. For example, five rows give a count of 7.
		if (data == null) {
			return 0;
		}
		if (data.getRowList() == null) {
			return 2;
		}
		return data.getRowList().size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View itemView, ViewGroup parent) {
		ProgramRowHolder programRowHolder = null;
		QuickButtonsHolder quickHolder = null;
		// construct cell view if create for first time
		int type = getItemViewType(index);
		// Only the holder matching the type is filled; the other two stay null and are never
		// passed on.
		if(itemView == null) {
			switch (type) {
			case programType:
				itemView = inflater.inflate(R.layout.adapter_newmain_program, parent, false);
				programRowHolder = new ProgramRowHolder(this);
				programRowHolder.layout = (RelativeLayout)itemView.findViewById(R.id.newmain_adapter_program_lay);
				programRowHolder.title = (TextView)itemView.findViewById(R.id.newmain_adapter_program_tv);
				programRowHolder.more = (TextView) itemView.findViewById(R.id.more);
				programRowHolder.grid = (SimpleGridView)itemView.findViewById(R.id.newmain_adapter_program_gv);
				itemView.setTag(programRowHolder);
				break;
			case focusType:
				itemView = inflater.inflate(R.layout.adapter_newmain__focus_image, parent, false);
				focusHolder = new FocusImageHolder(this);
				focusHolder.viewPager = (AutoScrollLoopViewPager)itemView.findViewById(R.id.focus_image_viewpager);
				focusHolder.indicator = (CirclePageIndicator) itemView.findViewById(R.id.focus_image_indicator);
				itemView.setTag(focusHolder);
				break;
			case quickType:
				itemView = inflater.inflate(R.layout.adapter_newmain_quick, parent, false);
				quickHolder = new QuickButtonsHolder(this);
				quickHolder.ranking = (ImageView) itemView.findViewById(R.id.newmain_adapter_quick_ranking);
				quickHolder.subject = (ImageView) itemView.findViewById(R.id.newmain_adapter_quick_subject);
				quickHolder.live = (ImageView) itemView.findViewById(R.id.newmain_adapter_quick_live);
				quickHolder.download = (ImageView) itemView.findViewById(R.id.newmain_adapter_quick_download);
				itemView.setTag(quickHolder);
				break;
			}
		} else {
			switch (type) {
			case programType:
				programRowHolder = (ProgramRowHolder) itemView.getTag();
				break;
			case focusType:
				focusHolder = (FocusImageHolder) itemView.getTag();
				break;
			case quickType:
				quickHolder = (QuickButtonsHolder) itemView.getTag();
				break;
			}
		}
		switch (type) {
		case programType:
			// Program rows start at position 2, so position 2 binds row 0 and position 6 binds row
			// 4.
			bindProgramRow(programRowHolder, (MainRow) data.getRowList().get(index - 2));
			break;
		case focusType:
			bindFocusImages(focusHolder);
			break;
		case quickType:
			bindQuickButtons(quickHolder);
			break;
		}
		return itemView;
	}

	public void startAutoScroll(){
		// Does nothing until the focus row has been bound; the isAutoScrolling check keeps a
		// running scroll from being restarted.
		if(focusHolder==null || focusHolder.viewPager == null)
			return;
		if(!focusHolder.viewPager.isAutoScrolling()){
			focusHolder.viewPager.startAutoScroll();
		}
	}
	public void stopAutoScroll(){
		if(focusHolder==null || focusHolder.viewPager == null)
			return;
		focusHolder.viewPager.stopAutoScroll();
	}
	private void bindFocusImages(FocusImageHolder holder) {
		// With a null or empty focus list nothing is bound, and the pager keeps its previous
		// state.
		List fiList = data.getFiList();
		if (fiList != null && fiList.size() > 0) {

			//复制焦点图列表，避免修改原数据
			ArrayList<FocusImage> tmpList = new ArrayList<FocusImage>();
			tmpList.clear();
			tmpList.addAll(fiList);

			// Element 0 of the copy is overwritten, so the first focus image from the data is not
			// shown, while the list keeps its size.
			FocusImage fi = new FocusImage();//第一个元素替换为占位项
			fi.setImageURL(null);
			fi.setType(17);
			tmpList.set(0, fi);

			//如果上一次刷新已经添加了adapter就刷新
			if(autoScroll==false && holder.viewPager.getAdapter()!=null){
				holder.viewPager.getAdapter().notifyDataSetChanged();
			}else{
				if(autoScroll){
					autoScroll = false;
				}
				FocusImageAdapter adapter = new FocusImageAdapter(activity, tmpList, helper);
				holder.viewPager.setAdapter(adapter);
				holder.indicator.setViewPager(holder.viewPager, startPage);
				// The page listener gets the same copied list that the new adapter shows.
				holder.indicator.setOnPageChangeListener(new PageChangeListener(NewMainAdapter.this,tmpList));
			}
		}
	}

	private void bindProgramRow(ProgramRowHolder holder, MainRow bar) {

		String name = bar.getName();
		holder.title.setText(name);
		int channelId = bar.getChannelid();
		int categoryId = bar.getCategoryid();
		String channelName = bar.getChannelName();
		
		//栏目标题栏点击监听
		holder.layout.setOnClickListener(new ActionClickListener(this, name, categoryId, channelId, channelName));
		
		List objList = bar.getObjList();
		// With a null object list the grid is left alone, so a recycled row keeps the grid adapter
		// of the row it last showed.
		if (objList != null ) {
			// A new grid adapter is built on every bind, and this adapter, the row name and the
			// channel id are passed to it.
			ProgramAdapter adapter = new ProgramAdapter(this, objList, name, bar.getChannelid());
			holder.grid.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 为"排行"等快捷按钮添加监听
	 */
	public void bindQuickButtons(QuickButtonsHolder holder) {
		// Listeners are recreated on every bind, and each one receives this adapter.
		holder.ranking.setOnClickListener(new RankClickListener(this));
		
		holder.subject.setOnClickListener(new TopicClickListener(this));
		
		holder.live.setOnClickListener(new MineClickListener(this));
		
		holder.download.setOnClickListener(new DownloadClickListener(this));
		
	}

	// The list redraws only after notifyDataSetChanged; setting null makes getCount return 0.
	public void setData(NewMain data) {
		this.data = data;
	}

	void openSubject (Subject subject) {
		Navigator.openSubject(activity, subject);
	}

	void playScene(Scene scene) {
		// The scene's list is copied into an ArrayList, which is Serializable, before it goes into
		// the bundle; playback starts at index 0.
		ArrayList mdt = new ArrayList();
		mdt.addAll(scene.getmList());

		Intent intent = new Intent();
		intent.setClass(activity, NewPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("play_list", mdt);
		bundle.putInt("play_index", 0);
		bundle.putBoolean("musicFromMain", true);
		bundle.putInt("play_type", 2);
		bundle.putString("source", "home");
		bundle.putString("category", "首页");
		bundle.putString("subcategory", "推荐");

		bundle.putSerializable("music_theme", scene);
		intent.putExtras(bundle);
		// FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from triggering onUserLeaveHint in the
		// current activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(intent);
	}

	void playAudio(AudioItem item, final int objtype) {
		// Wraps the single item in a one-element play list that starts at index 0.
		List list = new ArrayList();
		list.add(item);
		Bundle bundle = new Bundle();
		bundle.putInt("play_type", 2);
		bundle.putSerializable("play_list", (Serializable) list);
		bundle.putInt("play_index", 0);
		// An objtype of -4 sets the source to "uradio"; any other value sets it to "home".
		if (objtype == -4) {
			bundle.putString("source", "uradio");
		} else {
			bundle.putString("source", "home");
		}
		bundle.putBoolean("needLoadPlayList", true);

		bundle.putString("category", FMApplication.getInstance().getString(R.string.title_main));
		bundle.putString("subcategory", FMApplication.getInstance().getString(R.string.recommend));

		bundle.putInt("objectid", 0);

		Intent intent = new Intent(activity, NewPlayerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	void openProgram(Program program, final int objtype) {
		int id = program.getProgramId();

		Bundle bundle = new Bundle();
		bundle.putInt("ID", id);
		bundle.putBoolean("push", false);
		bundle.putString("category", FMApplication.getInstance().getString(R.string.title_main));
		bundle.putString("subcategory", FMApplication.getInstance().getString(R.string.recommend));

		if (objtype == -4) {
			bundle.putString("source", "uradio");
		} else {
			bundle.putString("source", "home");
		}
		bundle.putInt("objectid", 0);

		Intent intent = new Intent();
		// Category id 3 opens VoiceStoryActivity, and every other category opens
		// ProgramDetailActivity with the same extras.
		if (program.getCategoryid() == 3) {
			intent.setClass(activity, VoiceStoryActivity.class);
		} else {
			intent.setClass(activity, ProgramDetailActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	// After this call getCount returns 0, and the open and play methods must not be called because
	// activity is null.
	public void release () {
		if (data != null) {
			// Calls clear on the model before dropping the reference.
			data.clear();
			data = null;
		}
		
		activity = null;
		inflater = null;
		helper = null;
	}
}
