/*
 * Shows program categories in a grid, fetched over Volley through ApiRequests and parsed into the
 * categories list that the adapter reads. refresh can run before the fragment is attached; in that
 * case it sets pendingLoad and onActivityCreated issues the request instead. Both paths request
 * data only while the list is empty. A response hides the spinner, drops categories 2, 8 and 7,
 * and pads the grid with empty placeholders that clicks ignore.
 */
package com.tortemex.fhdt.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.tortemex.fhdt.adapter.CategoryAdapter;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.entity.ProgramCategory;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.Navigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mh.lx.listening.R;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class CategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, com.android.volley.Response.ErrorListener,
		com.android.volley.Response.Listener<String> {

	private GridView categoryGrid;
	private ProgressBar loadingBar;

	private CategoryAdapter adapter;
	private ImageLoader imageLoader;
	/**
	 * The same list instance given to the adapter in onCreate, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	private List categories;
	private boolean pendingLoad = false;

	@Override
	public void onResponse(String response) {
		String dataString = (String) response;
		parseCategories(dataString);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categories = new ArrayList<Object>();
		imageLoader = new ImageLoader(getActivity().getApplicationContext());
		adapter = new CategoryAdapter(categories, imageLoader);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category, container, false);
		categoryGrid = (GridView) view.findViewById(R.id.category_gridview);
		loadingBar = (ProgressBar) view.findViewById(R.id.loading);
		categoryGrid.setAdapter(adapter);
		categoryGrid.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (pendingLoad) {
			if (categories == null || categories.size() == 0) {
				requestData();
			}
		}
	}

	public void refresh() {
		// Before attachment the views that requestData changes may not exist yet, so the load
		// waits for onActivityCreated.
		if (!isAdded()) {
			pendingLoad = true;
		} else {
			if (categories == null || categories.size() == 0) {
				requestData();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter = null;
		}
		// requestData tags its request with the class's simple name, so this cancels pending
		// requests carrying that tag.
		FMApplication.getInstance().cancelPendingRequests(CategoryFragment.class.getSimpleName());
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (categories == null || categories.size() == 0) {
			return;
		}

		if (position < 0 || position >= categories.size()) {
			return;
		}

		ProgramCategory category = (ProgramCategory) categories.get(position);
		// Placeholder cells added to fill the last row are empty and open nothing.
		if (category.isEmpty()) {
			return;
		}
		String categoryName = category.getChannelname();
		AnalyticsEvents.recordCategoryClick(getActivity(), categoryName);
		Navigator.openCategory(getActivity(), category);
	}

	private void requestData() {
		categoryGrid.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		ApiRequests.getCategoryListNew(this, this, CategoryFragment.class.getSimpleName());
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		showToast(getString(R.string.access_net_failed));
		categoryGrid.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
	}

	public void parseCategories(String dataString) {
		categoryGrid.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		if (TextUtils.isEmpty(dataString)) {
			showToast(getString(R.string.access_net_failed));
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			// A code of 0 is treated as an error whose data field holds the message to show, and
			// the existing list is left as it was.
			if (jsonObject.getInt("code") == 0) {
				showToast(jsonObject.getString("data"));
			} else {
				categories.clear();
				categories.addAll(JsonParser.getInstance().parseProgramCategories(jsonObject));

				// 去掉 id 为 2、8、7 的分类
				for (Iterator iterator = categories.iterator(); iterator.hasNext();) {
					ProgramCategory video = (ProgramCategory)iterator.next();
					// A category's id matches at most one of these checks, so iterator.remove runs
					// no more than once per element.
					if (video.getCategoryid() == 2) {iterator.remove();}
					if (video.getCategoryid() == 8) {iterator.remove();}
					if (video.getCategoryid() == 7) {iterator.remove();}
				}

				// 用空分类补齐最后一行，使数量为列数的整数倍
				int columnCount = getResources().getInteger(R.integer.category_col_num);
				int categoryCount = categories.size();
				// Example: 10 categories in 3 columns leave 10 % 3 = 1, so 2 empty categories are
				// added to make 12.
				if (categoryCount % columnCount != 0) {
					int mod = columnCount - categoryCount % columnCount;
					for (int i = 0; i < mod; i++) {
						categories.add(new ProgramCategory());
					}
				}

				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
			showToast(getString(R.string.access_net_failed));
		}
	}

}
