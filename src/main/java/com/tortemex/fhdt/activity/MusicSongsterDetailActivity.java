/*
 * Shows one singer's profile with two tabbed, paged lists: songs and albums. onCreate reads the
 * singer id and category extras, wires both RefreshAndGetMoreListView widgets to this activity,
 * then requests the singer info. Songs or albums are requested when their tab is checked while
 * that list is empty. Each list keeps its own page number and mode string, set by onRefresh (page
 * back to 1) or onGetMore (page plus one) for the checked tab. refreshLists uses that mode and the
 * singer's song or album count to end the list's loading state, and every request carries the
 * class's simple name as a tag so onDestroy can cancel them together.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortemex.fhdt.adapter.MusicListAdapter;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.MusicAlbum;
import com.tortemex.fhdt.entity.Songster;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.view.OnGetMoreListener;
import com.tortemex.fhdt.view.OnRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mh.lx.listening.R;

/**
 * 歌手专辑列表
 * 
 */
public class MusicSongsterDetailActivity extends PlayerBaseActivity implements AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener,OnRefreshListener,OnGetMoreListener{
	private ImageView photoView;
	private TextView specialText, musicCountText, nameText;
	private RadioGroup tabGroup;
	private RefreshAndGetMoreListView albumList;
	RefreshAndGetMoreListView musicList;
	private MusicListAdapter songAdapter;
	private SongsterAlbumAdapter albumAdapter;

	ArrayList<MusicAlbum> albums=new ArrayList<MusicAlbum>(); 
	Songster songster = new Songster();

	/**
	 * One-based page numbers sent with each songs and albums request; onRefresh sets the current
	 * tab's page to 1 and onGetMore adds one, so two get-more pulls after the first load ask for
	 * page 3.
	 */
	int songsPage = 1,albumsPage = 1;
	ArrayList songs=new ArrayList(); 
	/**
	 * Load mode per list, one of "get", "refresh" or "getMore"; only "get" shows the progress
	 * dialog, and refreshLists picks which completion callback to call on the list from it.
	 */
	String songsMode = "get";
	String albumsMode = "get";

	ProgressDialog songsDialog;
	ProgressDialog albumsDialog;
	String category,subcategory;

	com.tortemex.fhdt.util.FormPostRequest songsRequest;
	com.tortemex.fhdt.util.FormPostRequest albumsRequest;
	
    /**
     * The callback wraps this activity; the same handler is given to the song adapter and is
     * emptied and set to null in onDestroy.
     */
    private Handler handler = new Handler(new MusicSongsterDetailHandler(this));
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		imageFetcher = new ImageLoader(this.getApplicationContext());
		imageOptions = new DisplayOptions();
		setContentView(R.layout.activity_music_songster_detail);
		ActionBarHelper.setupActionBarWithListener(this,"歌手", new MusicSongsterDetailClickListener(this));
		initFromIntent();
		requestSongsterInfo();
	}

	private void initFromIntent() {
		category = getIntent().getStringExtra("category");
		subcategory = getIntent().getStringExtra("subcategory");
		
		// A missing extra yields singer id 0.
		int singerId = getIntent().getIntExtra("singerid", 0);
		
		songster.setSingerid(singerId);
		musicCountText = (TextView) findViewById(R.id.songster_music);
		specialText = (TextView) findViewById(R.id.songster_special);
		photoView = (ImageView) findViewById(R.id.songster_photo);
		nameText = (TextView) findViewById(R.id.songster_name);
		tabGroup=(RadioGroup) findViewById(R.id.mradiogroup);
		tabGroup.setOnCheckedChangeListener(this);
		musicList=(RefreshAndGetMoreListView) findViewById(R.id.music_list);
		albumList=(RefreshAndGetMoreListView) findViewById(R.id.album_list);
		songAdapter = new MusicListAdapter(songs,getClass().getName(), handler,AudioDao.getInstance());
		musicList.setAdapter(songAdapter);
		albumAdapter=new SongsterAlbumAdapter(this);
		albumList.setAdapter(albumAdapter);
		
		// Both lists share this activity as click, refresh and get-more listener; each callback
		// tells them apart by the checked tab, not by the view passed in.
		musicList.setOnItemClickListener(this);
		albumList.setOnItemClickListener(this);
		musicList.setOnRefreshListener(this);
		albumList.setOnRefreshListener(this);
		musicList.setOnGetMoreListener(this);
		albumList.setOnGetMoreListener(this);
		
		initProgressDialogs();
	}

	ImageLoader imageFetcher;
	DisplayOptions imageOptions;
	/**
	 * Fills the header from the songster fields; the default drawable is set first so the view
	 * shows it until the loader supplies the photo.
	 */
	final void bindSongsterInfo() {
		String imageUrl = songster.getMiddle();
		
    	photoView.setImageResource(R.drawable.songster_detail_icon_default);
    	// The width dimension is used for both width and height, so the photo is requested as a
    	// square.
    	imageOptions.width = (int)getResources().getDimension(R.dimen.music_album_songster_photo_width);
		imageOptions.height = (int)getResources().getDimension(R.dimen.music_album_songster_photo_width);
		imageFetcher.loadImageWithOptions(imageUrl, photoView, imageOptions);
		
		nameText.setText(songster.getSingername());
		specialText.setText("专辑:"+songster.getAlbumcount());
		musicCountText.setText("单曲:"+songster.getSongcount());		
	}
	
	/**
	 * Three dialogs, for singer info, songs and albums, each with its own cancel listener; outside
	 * touches do not dismiss them, but the back key can still cancel them.
	 */
	private void initProgressDialogs() {

		singerDialog = new ProgressDialog(this);
		singerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		singerDialog.setMessage(getString(R.string.wait));
		singerDialog.setCanceledOnTouchOutside(false);
		singerDialog.setOnCancelListener(new MusicSongsterDetailCancelListener(this));
		songsDialog = new ProgressDialog(this);
		songsDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		songsDialog.setMessage(getString(R.string.wait));
		songsDialog.setCanceledOnTouchOutside(false);
		songsDialog.setOnCancelListener(new SongsterDetailTaskCancelListener(this));
		albumsDialog = new ProgressDialog(this);
		albumsDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		albumsDialog.setMessage(getString(R.string.wait));
		albumsDialog.setCanceledOnTouchOutside(false);
		albumsDialog.setOnCancelListener(new SongsterDetailSecondCancelListener(this));
	}

	/**
	 * Dialog fields are nulled before finishing; the show calls in the request methods check for
	 * null, so any later request skips the dialog.
	 */
	final void closePage() {
		singerDialog = null;
		songsDialog = null;
		albumsDialog = null;
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio0 is the song tab and radio1 the album tab; visibility 0 is View.VISIBLE and 8 is
		// View.GONE, so one list shows at a time. A list is fetched only when empty, so returning
		// to a loaded tab keeps its rows and page.
		switch(checkedId){
		case R.id.radio0:
			musicList.setVisibility(0);
			albumList.setVisibility(8);
			if(songs==null || songs.size()==0){
				requestSongs();
			}
			break;
		case R.id.radio1:
			musicList.setVisibility(8);
			albumList.setVisibility(0);
			if(albums==null || albums.size()==0){
				requestAlbums();
			}
			break;
		}
	}
	
	private void requestSongsterInfo(){
		SongsterInfoResponseListener responseListener = new SongsterInfoResponseListener(this);
		SongsterInfoErrorListener errorListener = new SongsterInfoErrorListener(this);
		if (singerDialog != null && !singerDialog.isShowing()) 
			singerDialog.show();
		// The tag passed here is the same simple class name onDestroy cancels by.
		singerRequest = ApiRequests.getSingerInfo(songster.getSingerid(), responseListener, errorListener, MusicSongsterDetailActivity.class.getSimpleName());
	}
	com.tortemex.fhdt.util.FormPostRequest singerRequest;
	ProgressDialog singerDialog;
	final void requestSongs() {
		SongsterSongsResponseListener responseListener = new SongsterSongsResponseListener(this);
		SongsterSongsErrorListener errorListener = new SongsterSongsErrorListener(this);
		if (songsMode.equals("get") && songsDialog != null && !songsDialog.isShowing()) 
			songsDialog.show();	
		// Sends the "singer" list type, this singer's id and the current songsPage; refresh and
		// get-more calls skip the dialog because of the mode check above.
		songsRequest = ApiRequests.getSongList("singer", songster.getSingerid(), songsPage, responseListener, errorListener,MusicSongsterDetailActivity.class.getSimpleName());
	}
	
	private void requestAlbums() {
		MusicSongsterDetailResponseListener responseListener = new MusicSongsterDetailResponseListener(this);
		MusicSongsterDetailErrorListener errorListener = new MusicSongsterDetailErrorListener(this);
		if (albumsMode.equals("get") && albumsDialog != null && !albumsDialog.isShowing()) 
			albumsDialog.show();	
		albumsRequest = ApiRequests.getMusicAlbumList(songster.getSingerid(),albumsPage, responseListener, errorListener,MusicSongsterDetailActivity.class.getSimpleName());
	}
	
	/**
	 * Updates both adapters and, for each list, decides whether more pages remain by comparing
	 * rows held with the singer's total, then ends the state named by its mode. With 45 songs in
	 * total, 20 rows after a get-more keeps get-more on and 45 rows turns it off. In "get" and
	 * "refresh" an empty list also counts as complete; in "getMore" only the total is checked.
	 */
	protected void refreshLists() {
		{
			songAdapter.notifyDataSetChanged();
			int currentCount = songs.size();
			int amount = songster.getSongcount();

			if(songsMode.equals("get")){
				if(currentCount==0 ||  currentCount==amount){
					musicList.setNoMoreItems(true);
				}else{
					musicList.setNoMoreItems(false);
				}
				musicList.onLoadComplete();
			}else if(songsMode.equals("refresh")){
				if(currentCount==0 ||  currentCount==amount){
					musicList.setNoMoreItems(true);
				}else{
					musicList.setNoMoreItems(false);
				}
				musicList.onRefreshComplete();
			}else if(songsMode.equals("getMore")){
				if(currentCount==amount){
					musicList.setNoMoreItems(true);
				}else{
					musicList.setNoMoreItems(false);
				}
				musicList.onGetMoreComplete();
			}
		}
		{
			albumAdapter.notifyDataSetChanged();
			int currentCount = albums.size();
			int amount = songster.getAlbumcount();
			
			if(albumsMode.equals("get")){
				if(currentCount==0 ||  currentCount==amount){
					albumList.setNoMoreItems(true);
				}else{
					albumList.setNoMoreItems(false);
				}
				albumList.onLoadComplete();
			}else if(albumsMode.equals("refresh")){
				if(currentCount==0 ||  currentCount==amount){
					albumList.setNoMoreItems(true);
				}else{
					albumList.setNoMoreItems(false);
				}
				albumList.onRefreshComplete();
			}else if(albumsMode.equals("getMore")){
				if(currentCount==amount){
					albumList.setNoMoreItems(true);
				}else{
					albumList.setNoMoreItems(false);
				}
				albumList.onGetMoreComplete();
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 is not a data row: valid positions run from 1 to the list size and map to
		// index position-1, so position 3 plays or opens item 2.
		if (tabGroup.getCheckedRadioButtonId()==R.id.radio0) {
			if (songs != null && songs.size() !=0 && position>0 && position<=songs.size()) {
				String keyMode = "musicsongsterdetail";
				// Passes the whole songs list with the start index, the key "musicsongsterdetail"
				// and the category strings to openPlayer.
				openPlayer(songs, position-1,keyMode,category,subcategory);
			}
		}else if(tabGroup.getCheckedRadioButtonId()==R.id.radio1 && albums != null && albums.size() !=0 && position>0 && position<=albums.size()) {
			Intent intent = new Intent();  
			intent.setClass(MusicSongsterDetailActivity.this, MusicAlbumActivity.class);  
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			MusicAlbum album = albums.get(position-1);
			// Album id, name and image plus the singer name and category strings are handed to
			// MusicAlbumActivity.
			intent.putExtra("albumId", album.getAlbumid());
			intent.putExtra("albumName", album.getAlbumname());
			intent.putExtra("singername", songster.getSingername());
			intent.putExtra("category", category);
			intent.putExtra("subcategory", subcategory);
			intent.putExtra("imageUrl", album.getImgurl());
			startActivity(intent);  
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels pending requests tagged with this class's simple name, the tag every request
		// method here uses, then drops all queued handler messages and callbacks.
		FMApplication.getInstance().cancelPendingRequests(MusicSongsterDetailActivity.class.getSimpleName());
		handler.removeCallbacksAndMessages(null);
		handler=null;

		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Only the song tab's adapter is redrawn on return.
		if (tabGroup.getCheckedRadioButtonId()==R.id.radio0 && songAdapter!=null) {
			songAdapter.notifyDataSetChanged();
    	} 
    	// The image loader's exit-early flag is false while resumed and set true again in onPause.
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
		// Any tab other than radio0 is treated as the album tab.
		if (tabGroup.getCheckedRadioButtonId()==R.id.radio0) {
			songsMode = "refresh";
			songsPage = 1;
			requestSongs();
		}else{
			albumsMode = "refresh";
			albumsPage = 1;
			requestAlbums();
		}
	}
	@Override
	public void onGetMore() {
		if (tabGroup.getCheckedRadioButtonId()==R.id.radio0) {
			songsMode = "getMore";
			// The page is incremented before the request, so the request asks for the next page.
			songsPage++;
			requestSongs();
		}else{
			albumsMode = "getMore";
			albumsPage++;
			requestAlbums();
		}
		
	}

}
