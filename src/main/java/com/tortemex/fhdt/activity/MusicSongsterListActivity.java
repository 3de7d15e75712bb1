/*
 * Lists singers of one category in a paged RefreshAndGetMoreListView and opens
 * MusicSongsterDetailActivity for a tapped singer. onCreate reads the category extras and id,
 * binds the adapter and this activity as click, refresh and get-more listener, then requests page
 * 1. onRefresh (page back to 1) and onGetMore (page plus one) set loadMode and page before each
 * request, and refreshList uses the mode and totalCount to end the list's loading state. Requests
 * carry the class's simple name as tag, which onDestroy cancels.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.adapter.SingerAdapter;
import com.tortemex.fhdt.entity.Songster;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.view.OnGetMoreListener;
import com.tortemex.fhdt.view.OnRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mh.lx.listening.R;

/**
 * 歌手列表
 * 
 */
public class MusicSongsterListActivity extends PlayerBaseActivity implements AdapterView.OnItemClickListener,OnRefreshListener,OnGetMoreListener{
	private RefreshAndGetMoreListView songsterList;
	private String category,subcategory;
	ProgressDialog loadingDialog;
	ArrayList<Songster> songsters=new ArrayList<Songster>(); 
	int page = 1;
	String loadMode = "get";
	int totalCount;
	private SingerAdapter adapter;
	private int categoryId;
	private ImageLoader imageFetcher;
	
	com.tortemex.fhdt.util.FormPostRequest request;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		imageFetcher  = new ImageLoader(this.getApplicationContext());
		// The action bar title comes from the "categoryname" extra.
		ActionBarHelper.setupActionBar(this, getIntent().getStringExtra("categoryname"));
		setContentView(R.layout.activity_music_songster_list);
		
		initFromIntent();
		
		requestSongsters();
	}
	
	private void initFromIntent() {
		category = getIntent().getStringExtra("category");
		subcategory = getIntent().getStringExtra("subcategory");
		
		// Defaults to 0 when the extra is missing; sent with every singer list request.
		categoryId = getIntent().getIntExtra("categoryid", 0);
		
		songsterList = (RefreshAndGetMoreListView) findViewById(R.id.list);
		adapter = new SingerAdapter(songsters, imageFetcher);
		songsterList.setAdapter(adapter);
		songsterList.setOnItemClickListener(this);
		songsterList.setOnRefreshListener(this);
		songsterList.setOnGetMoreListener(this);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(getString(R.string.wait));
		loadingDialog.setCanceledOnTouchOutside(false);
		// Outside touches don't dismiss the dialog; a back-key cancel goes to
		// SongsterListCancelListener.
		loadingDialog.setOnCancelListener(new SongsterListCancelListener(this));
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing before the activity is torn down.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		super.onDestroy();
		
		FMApplication.getInstance().cancelPendingRequests(MusicSongsterListActivity.class.getSimpleName());

		ActivityRegistry.getInstance().unregister(this);
	}

	private void requestSongsters() {

		SongsterListResponseListener responseListener = new SongsterListResponseListener(this);
		SongsterListErrorListener errorListener = new SongsterListErrorListener(this);
		// Only the initial "get" load shows the dialog; refresh and get-more requests skip it.
		if (loadMode.equals("get") && loadingDialog != null && !loadingDialog.isShowing()) 
			loadingDialog.show();
		request = ApiRequests.getSingerList(categoryId, page,responseListener, errorListener, MusicSongsterListActivity.class.getSimpleName());
	}

	/**
	 * More pages remain unless the row count equals totalCount, so totalCount 50 with 30 rows
	 * leaves get-more on. An empty list also counts as complete in "get" and "refresh" modes.
	 */
	protected void refreshList() {
			
		adapter.notifyDataSetChanged();
		int currentCount = songsters.size();
			if(loadMode.equals("get")){
				if(currentCount==0 ||  currentCount==totalCount){
					songsterList.setNoMoreItems(true);
				}else{
					songsterList.setNoMoreItems(false);
				}
				songsterList.onLoadComplete();
			}else if(loadMode.equals("refresh")){
				if(currentCount==0 ||  currentCount==totalCount){
					songsterList.setNoMoreItems(true);
				}else{
					songsterList.setNoMoreItems(false);
				}
				songsterList.onRefreshComplete();
			}else if(loadMode.equals("getMore")){
				if(currentCount==totalCount){
					songsterList.setNoMoreItems(true);
				}else{
					songsterList.setNoMoreItems(false);
				}
				songsterList.onGetMoreComplete();
			}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Data rows start at position 1, so position 1 opens songsters.get(0).
		if (songsters != null && songsters.size() !=0 && position>0 && position<=songsters.size()) {
			Songster songster = songsters.get(position-1);
			Intent intent = new Intent();  
			intent.setClass(MusicSongsterListActivity.this, MusicSongsterDetailActivity.class);  
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// These keys match those MusicSongsterDetailActivity reads in its initFromIntent.
			intent.putExtra("singerid", songster.getSingerid());
			intent.putExtra("category", category);
			intent.putExtra("subcategory", subcategory);
			startActivity(intent);  
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	protected void onPause() {
		imageFetcher.setExitTasksEarly(true);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {

		// A refresh restarts at page 1.
		loadMode = "refresh";
		resetPage();
		requestSongsters();
	}

	@Override
	public void onGetMore() {

		loadMode = "getMore";
		// The page is incremented before the request, so it asks for the next page.
		page++;
		requestSongsters();
		
	}
	private void resetPage() {
		page = 1;
	}
}
