/*
 * Shows music categories in a grid and opens the matching screen when a cell is tapped. onCreate
 * builds the list, image loader and adapter. onCreateView then binds the grid and starts the
 * category request, which hides the grid and shows the progress bar. The categories list holds two
 * kinds of item: a Categorys opens MusicCategoryActivity with its id and name, and a Scene opens
 * NewPlayerActivity to play the scene's tracks from the first one. Requests carry this class's
 * simple name as their tag so that onDestroy can cancel any still pending, and the options menu
 * adds a search action.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.tortemex.fhdt.activity.MusicCategoryActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.entity.Categorys;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.Navigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

/**
 * 获取音乐分类Fragment
 *
 */
public class MusicCategoryFragment extends BaseFragment implements OnItemClickListener {

	GridView gridView;
	ProgressBar loadingBar;
	/**
	 * Raw list; onItemClick checks each element's type, so a tap on any element other than a
	 * Categorys or a Scene is ignored.
	 */
	List categories;
	MusicCategoryAdapter adapter;

	ImageLoader imageLoader;
	DisplayOptions imageOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Created before the adapter and never replaced in this class.
		categories = new ArrayList();
		imageLoader = new ImageLoader(getActivity().getApplicationContext());
		imageOptions = new DisplayOptions();
		// Sets PNG as the compress format in these image options.
		imageOptions.compressFormat = Bitmap.CompressFormat.PNG;
		adapter = new MusicCategoryAdapter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_music_category, container, false);
		gridView = (GridView) rootView.findViewById(R.id.program_category_gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
		// Called only after gridView and loadingBar are bound, because loadCategories changes
		// their visibility.
		loadCategories();
		return rootView;
	}

	private void loadCategories(){
		MusicCategoryListener listener = new MusicCategoryListener(this);
		MusicCategoryErrorListener errorListener = new MusicCategoryErrorListener(this);
		gridView.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		// The tag here must match the one cancelled in onDestroy, or pending requests outlive the
		// fragment.
		ApiRequests.getCategoryList(1, 4, listener, errorListener, MusicCategoryFragment.class.getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FMApplication.getInstance().cancelPendingRequests(MusicCategoryFragment.class.getSimpleName());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Item id 17 is the value onOptionsItemSelected matches; both places must change together.
		MenuItem item = menu.add(Menu.NONE, 17, Menu.NONE, R.string.title_activity_search);
		item.setIcon(R.drawable.actionbar_search_no);
		MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case 17: {
			// Records the click with the music title as its label before opening search.
			AnalyticsEvents.recordSearchItemClick(getActivity(), getString(R.string.title_activity_music));
			Navigator.openSearch(getActivity(), 2);
			result = true;
			break;
		}
		default: {
			// Other ids go to the default handling, whose return value reports whether the item
			// was consumed.
			result = super.onOptionsItemSelected(item);
			break;
		}
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long index) {
		// The bounds check ignores taps that arrive while the list is empty or shorter than the
		// grid.
		if (categories != null && categories.size() != 0 && position >= 0 && position < categories.size()) {
			Object object = categories.get(position);
			if (object instanceof Categorys) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.setClass(getActivity(), MusicCategoryActivity.class);
				Categorys category = (Categorys) object;
				// The tapped position is also sent as "type".
				intent.putExtra("categoryid", category.getID());
				intent.putExtra("category", "音乐");
				intent.putExtra("subcategory", category.getName());
				intent.putExtra("type", position);
				startActivity(intent);
			} else if (object instanceof Scene) {
				Scene scene = (Scene)object;
				// Copies the scene's tracks into an ArrayList so the bundle can store them with
				// putSerializable.
				ArrayList audios = new ArrayList();
				audios.addAll(scene.getmList());
				Intent intent = new Intent();
				intent.setClass(getActivity(), NewPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("play_list", audios);
				// Playback starts at index 0, and the whole scene also travels under
				// "music_theme".
				bundle.putInt("play_index", 0);
				bundle.putInt("play_type", 2);
				bundle.putString("source", "musiccategory");
				bundle.putSerializable("music_theme", scene);
				bundle.putString("category", "音乐");
				bundle.putString("subcategory", scene.getTitle());
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Start and end use the same string, so the analytics page is bracketed by onResume and
		// onPause.
		MobclickAgent.onPageStart(getString(R.string.umeng_music_category));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_music_category));
	}

}
