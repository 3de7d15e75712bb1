/*
 * Runs singer and song searches from a search box owned by the host activity. Results appear in
 * two paged, pull-to-refresh lists, and a radio group switches between them. Each tab keeps its
 * own query, page number, load mode ("get", "refresh" or "getMore"), result list and total: a new
 * search resets the page to 1, pulling down reloads page 1, and get-more asks for the next page.
 * searchSingers and searchSongs send tagged requests through ApiRequests, while refreshList
 * updates the visible tab and decides whether more pages remain. The host activity must contain
 * the views with ids search and hotpanel, because both are looked up there rather than in this
 * layout.
 */
package com.tortemex.fhdt.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.tortemex.fhdt.activity.MusicSongsterDetailActivity;
import com.tortemex.fhdt.adapter.MusicListAdapter;
import com.tortemex.fhdt.adapter.SingerAdapter;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.Songster;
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
 * 音乐搜索Fragment
 *
 */
@SuppressLint("HandlerLeak")
public class MusicSearchFragment extends BaseFragment implements OnItemClickListener, OnCheckedChangeListener,
		OnEditorActionListener, OnRefreshListener, OnGetMoreListener {

    EditText searchEdit;
    /**
     * Holds the latest request; each call to searchSingers or searchSongs overwrites it.
     */
    com.tortemex.fhdt.util.FormPostRequest searchRequest;
    private RefreshAndGetMoreListView singerListView;
    private RefreshAndGetMoreListView songListView;
    private ProgressDialog progressDialog;
	private MusicListAdapter songAdapter;
	private SingerAdapter singerAdapter;

	private RadioGroup radioGroup;
	private String singerQuery;
	private String songQuery;
	private ImageLoader imageLoader;
	TextView emptyView;

	/**
	 * In refreshList, the load mode picks which completion call ends the list's loading state and
	 * which no-more check applies.
	 */
	String singerLoadMode = "get";
	String songLoadMode = "get";
	/**
	 * Pages start at 1; onGetMore increments them, while every fresh search and every refresh sets
	 * them back to 1.
	 */
	int singerPage = 1;
	int songPage = 1;
	ArrayList singers = new ArrayList();
	ArrayList songs = new ArrayList();

	/**
	 * Compared against list sizes in refreshList; once the size equals the total, no further page
	 * is offered.
	 */
	int singerTotal;
	int songTotal;

	private Handler handler = new MusicSearchHandler(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_music_search, container, false);
		initViews(rootView);
		emptyView = (TextView)rootView.findViewById(R.id.tv_search_empty);
		return rootView;
	}

	private void initViews(View rootView) {
		// Taken from the activity, not rootView, so the hint and listeners go onto a view shared
		// with the host.
		searchEdit = (EditText) getActivity().findViewById(R.id.search);
		searchEdit.setHint("搜索音乐");
		searchEdit.setOnClickListener(new MusicSearchClickListener(this));
		searchEdit.setOnEditorActionListener(this);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.mradiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		singerListView = (RefreshAndGetMoreListView) rootView.findViewById(R.id.singer_listView);
		songListView = (RefreshAndGetMoreListView) rootView.findViewById(R.id.song_listView);

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new MusicSearchCancelListener(this));

		// Both adapters wrap the singers and songs lists themselves, so filling or clearing those
		// lists and then calling notifyDataSetChanged updates the display.
		singerAdapter = new SingerAdapter(singers, imageLoader);
		songAdapter = new MusicListAdapter(songs, getClass().getName(), handler, AudioDao.getInstance());

		singerListView.setOnItemClickListener(this);
		songListView.setOnItemClickListener(this);

		singerListView.setAdapter(singerAdapter);
		songListView.setAdapter(songAdapter);

		singerListView.setOnRefreshListener(this);
		songListView.setOnRefreshListener(this);
		singerListView.setOnGetMoreListener(this);
		songListView.setOnGetMoreListener(this);

		// Both lists start with no load-more footer until a search returns results.
		singerListView.setNoMoreItems(true);
		singerListView.onLoadComplete();
		songListView.setNoMoreItems(true);
		songListView.onLoadComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FMApplication.getInstance().cancelPendingRequests(MusicSearchFragment.class.getSimpleName());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		// Any id other than radio0 is treated as the song tab.
		if (checkId == R.id.radio0) {
			singerListView.setVisibility(View.VISIBLE);
			songListView.setVisibility(View.GONE);
			singerListView.setNoMoreItems(true);
			singerListView.onLoadComplete();
			singerQuery = searchEdit.getText().toString();
			// Switching tabs reruns the current text as a fresh search on the newly shown tab;
			// with empty text, the tab keeps its previous results.
			if (!TextUtils.isEmpty(singerQuery)) {
				singers.clear();
				singerPage = 1;
				singerLoadMode = "get";
				searchSingers(singerQuery);
			}
		} else {
			singerListView.setVisibility(View.GONE);
			songListView.setVisibility(View.VISIBLE);
			songListView.setNoMoreItems(true);
			songListView.onLoadComplete();
			songQuery = searchEdit.getText().toString();
			if (!TextUtils.isEmpty(songQuery)) {
				songs.clear();
				songPage = 1;
				songLoadMode = "get";
				searchSongs(songQuery);
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// IME_NULL is what arrives for an Enter key press, so both the search key and Enter
		// submit.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (radioGroup.getCheckedRadioButtonId() == R.id.radio0) {
				singerQuery = searchEdit.getText().toString();
				// A submitted query starts over: old results cleared, page 1, mode "get".
				singers.clear();
				singerPage = 1;
				singerLoadMode = "get";
				searchSingers(singerQuery);
			} else if (radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
				songQuery = searchEdit.getText().toString();
				songs.clear();
				songPage = 1;
				songLoadMode = "get";
				searchSongs(songQuery);
			}
			// Returns true whenever a search action was seen, so the editor does not handle the
			// key again.
			result = true;
		}
		return result;
	}

	private void searchSingers(String query) {
		// Any search attempt hides the hot-keyword panel in the host activity.
		emptyView.setVisibility(View.GONE);
		RelativeLayout hotLayout = (RelativeLayout) getActivity().findViewById(R.id.hotpanel);
		hotLayout.setVisibility(View.GONE);
		// Empty query: show a toast, then end the loading state on both lists so no refresh or
		// get-more spinner is left running.
		if (TextUtils.isEmpty(query)) {
			showToast("请输入搜索关键字！");
			singerListView.setNoMoreItems(true);
			singerListView.onLoadComplete();
			songListView.setNoMoreItems(true);
			songListView.onLoadComplete();
		} else {
			AnalyticsEvents.recordMusicSearch(getActivity());
			MusicSearchListener listener = new MusicSearchListener(this);
			MusicSearchErrorListener errorListener = new MusicSearchErrorListener(this);
			// Only a fresh "get" search shows the blocking dialog; for refresh and getMore,
			// refreshList later ends the list's own loading state.
			if (singerLoadMode.equals("get")) {
				showProgress();
			}
			searchRequest = ApiRequests.searchSinger(query, singerPage, listener, errorListener, MusicSearchFragment.class.getSimpleName());
		}
	}

    /**
     * Acts on the tab checked now, not on the tab that sent the request. Example: with songTotal
     * 45, 20 songs after a "get" leave more available; a "getMore" that brings the count to 45
     * turns that off.
     */
    protected void refreshList() {
        if (radioGroup.getCheckedRadioButtonId() == R.id.radio0) {
            singerAdapter.notifyDataSetChanged();
			final int count = singers.size();
			if (singerLoadMode.equals("get")) {
				// For get and refresh, an empty result also counts as no more items; getMore
				// checks only the total.
				if (count == 0 || count == singerTotal) {
					singerListView.setNoMoreItems(true);
				} else {
					singerListView.setNoMoreItems(false);
				}
				singerListView.onLoadComplete();
			} else if (singerLoadMode.equals("refresh")) {
				if (count == 0 || count == singerTotal) {
					singerListView.setNoMoreItems(true);
				} else {
					singerListView.setNoMoreItems(false);
				}
				singerListView.onRefreshComplete();
			} else if (singerLoadMode.equals("getMore")) {
				if (count == singerTotal) {
					singerListView.setNoMoreItems(true);
				} else {
					singerListView.setNoMoreItems(false);
				}
				singerListView.onGetMoreComplete();
			}
        } else {
			songAdapter.notifyDataSetChanged();
			final int count = songs.size();
			if (songLoadMode.equals("get")) {
				if (count == 0 || count == songTotal) {
					songListView.setNoMoreItems(true);
				} else {
					songListView.setNoMoreItems(false);
				}
				songListView.onLoadComplete();
			} else if (songLoadMode.equals("refresh")) {
				if (count == 0 || count == songTotal) {
					songListView.setNoMoreItems(true);
				} else {
					songListView.setNoMoreItems(false);
				}
				songListView.onRefreshComplete();
			} else if (songLoadMode.equals("getMore")) {
				if (count == songTotal) {
					songListView.setNoMoreItems(true);
				} else {
					songListView.setNoMoreItems(false);
				}
				songListView.onGetMoreComplete();
			}
        }
    }

	private void searchSongs(String query) {
		emptyView.setVisibility(View.GONE);
		RelativeLayout hotLayout = (RelativeLayout) getActivity().findViewById(R.id.hotpanel);
		hotLayout.setVisibility(View.GONE);
		if (TextUtils.isEmpty(query)) {
			showToast("请输入搜索关键字！");
			singerListView.setNoMoreItems(true);
			singerListView.onLoadComplete();
			songListView.setNoMoreItems(true);
			songListView.onLoadComplete();
		} else {
			AnalyticsEvents.recordMusicSearch(getActivity());
			// Songs use their own listener classes, separate from the singer search's.
			MusicSearchRetryErrorListener errorListener = new MusicSearchRetryErrorListener(this);
			MusicSearchResponseListener listener = new MusicSearchResponseListener(this);
			if (songLoadMode.equals("get")) {
				showProgress();
			}
			searchRequest = ApiRequests.searchSong(query, songPage, listener, errorListener, MusicSearchFragment.class.getSimpleName());
		}
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
        // 列表首项为头部，数据下标为位置减一
        if (radioGroup.getCheckedRadioButtonId() == R.id.radio0) {
            // Valid positions run from 1 to size; any other position is ignored.
            if (singers != null && singers.size() != 0 && position > 0 && position <= singers.size()) {
                Songster singer = (Songster) singers.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(getActivity(), MusicSongsterDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("singerid", singer.getSingerid());
                startActivity(intent);
            }
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.radio1){
            if (songs == null || songs.size() == 0 || position <= 0 || position > songs.size()) {
                return;
            }

			// Plays the whole song list starting at the tapped song, with "search" as the source.
			startPlayer(songs, position - 1, "search");
        }
    }

	private void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			// show and dismiss can throw once the host window is gone; the exception is swallowed
			// so a late call does not crash.
			try {
				progressDialog.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Package-private so other code in this package can close the dialog.
	 */
	final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
        }
    }

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_music_search));
		// Paired with setExitTasksEarly(false) in onResume.
		imageLoader.setExitTasksEarly(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On resume, only the song list is redrawn, and only while its tab is showing.
		if (radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
			if (songAdapter != null) {
				songAdapter.notifyDataSetChanged();
			}
		}
		imageLoader.setExitTasksEarly(false);
		MobclickAgent.onPageStart(getString(R.string.umeng_music_search));
	}

	@Override
	public void onGetMore() {
		if (radioGroup.getCheckedRadioButtonId() == R.id.radio0) {
			singerLoadMode = "getMore";
			// The page advances before the request, and the query is reread from the box, so
			// edited text fetches the next page of a different search.
			singerPage++;
			singerQuery = searchEdit.getText().toString();
			searchSingers(singerQuery);
		} else {
			songLoadMode = "getMore";
			songPage++;
			songQuery = searchEdit.getText().toString();
			searchSongs(songQuery);
		}
	}

	@Override
	public void onRefresh() {
		if (radioGroup.getCheckedRadioButtonId() == R.id.radio0) {
			singerLoadMode = "refresh";
			// Refresh resets the page to 1 but, unlike onEditorAction, does not clear the list
			// here.
			singerPage = 1;
			singerQuery = searchEdit.getText().toString();
			searchSingers(singerQuery);
		} else {
			songLoadMode = "refresh";
			songPage = 1;
			songQuery = searchEdit.getText().toString();
			searchSongs(songQuery);
		}
	}

}
