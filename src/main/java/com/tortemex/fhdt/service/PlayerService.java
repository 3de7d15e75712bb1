/*
 * Runs audio playback as an Android Service: it takes the current item from the shared PlayerState
 * playlist, resolves either a downloaded file or a decoded stream URL, prepares a MediaPlayer
 * asynchronously and starts it in onPrepared. Commands arrive as onStartCommand intents carrying a
 * "play_status" extra or as direct calls through the binder. Each status change is written to
 * PlayerState and followed by an "update_playing" broadcast, while prepare and buffering events go
 * to registered PlayerCallback listeners. Progress is saved to AudioDao on pause, stop and
 * destroy, and statistics records opened at start are closed and reported at stop.
 */
package com.tortemex.fhdt.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.analytics.SessionStatistics;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Level1Channel;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayList;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.record.PlaybackRecord;
import com.tortemex.fhdt.entity.record.ProgramRecord;
import com.tortemex.fhdt.notification.PlayerNotification;
import com.tortemex.fhdt.receiver.ExitBroadcastReceiver;
import com.tortemex.fhdt.receiver.HeadsetPlugBroadcastReceiver;
import com.tortemex.fhdt.receiver.MediaButtonReceiver;
import com.tortemex.fhdt.receiver.NoisyReceiver;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.PlaybackChecker;
import com.tortemex.fhdt.util.PlayHistoryUtils;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.PlaylistStore;
import com.tortemex.fhdt.util.ReadTimer;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.ToastUtil;
import com.tortemex.fhdt.util.UrlCrypto;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.StoragePaths;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mh.lx.listening.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PlayerService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, PlaybackChecker {

	private static String TAG = "PlayerService";

	private int playMode;

	/**
	 * Play origin tag, restored from the "key_source" setting in onCreate and written back in
	 * releasePlayer; it is copied into stats records and the saved PlayList, and the value
	 * "uradio" maps to channel id -4 in reportPlayStats.
	 */
	private String source = "";

	/**
	 * Null whenever nothing is loaded: prepareCurrentItem builds a fresh player per item and
	 * releaseMediaPlayer nulls it, which is why the public queries check for null first.
	 */
	private MediaPlayer mediaPlayer;
	
	/**
	 * Registered with AudioManager in registerReceivers and unregistered then nulled in
	 * unregisterReceivers, so that second call skips it.
	 */
	private ComponentName mediaButtonComponent;

	/**
	 * Null means not held; the acquire methods return early when it is set, so repeated acquire
	 * calls hold the lock once, and the release methods null it again.
	 */
	private WifiManager.WifiLock wifiLock;

	private PowerManager.WakeLock wakeLock;
	private HeadsetPlugBroadcastReceiver headsetReceiver;
	private AudioManager audioManager;
	private NoisyReceiver noisyReceiver;

	/**
	 * Open stats records, set when playback starts and closed, reported and nulled when it stops;
	 * a null record turns the matching stop method into a no-op, so a second stop reports nothing.
	 */
	private PlaybackRecord musicRecord;
	private ProgramRecord itemRecord;
	private AudioDao dataStore;

	/**
	 * Counts listened seconds; recreated for each prepared item and read when the stats and the
	 * MobclickAgent value event are reported.
	 */
	private ReadTimer playTimer;

	/**
	 * Raw list holding PlayerCallback objects; created lazily by addListener and dropped to null
	 * by releasePlayer.
	 */
	private List listeners;
	private String category;
	private String subcategory;

	/**
	 * Shared by music and audio stats, filled at start, given the "number" duration at stop and
	 * then sent and nulled.
	 */
	private HashMap umengParams;
	/**
	 * Set to true by pauseForFocusLoss when it pauses a player that was really playing;
	 * package-visible.
	 */
	boolean pausedTemporarily = false;
	/**
	 * Created by beginUmengEvent and consumed and nulled by endUmengEvent, so each begin yields at
	 * most one value event.
	 */
	private HashMap umengKvParams;
	private boolean playRequested;
	private boolean needLoadPlayList;
	private int objectId;

	@Override
	public void onCreate() {
		// The source is restored and the locks and receivers are set up here; the MediaPlayer
		// itself is only built when an item is prepared.
		super.onCreate();
		source = SettingsPrefs.getInstance().getString("key_source");
		acquireWakeLock();
		acquireWifiLock();
		dataStore = AudioDao.getInstance();
		registerReceivers();

	}

	/**
	 * A partial wake lock keeps the CPU running with the screen off; exceptions from the system
	 * service are printed and swallowed.
	 */
	private void acquireWakeLock() {
		try {
			if (wakeLock != null) {
				return;
			}
			final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myWacklock");
			wakeLock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * WIFI_MODE_FULL keeps the Wi-Fi radio on so a stream keeps loading while the device sleeps.
	 */
	private void acquireWifiLock() {
		try {
			if (wifiLock != null) {
				return;
			}
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "myWifilock");
			wifiLock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also assigns audioManager, which requestAudioFocus and abandonAudioFocus use, so this must
	 * run (as onCreate does) before any playback starts.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		headsetReceiver = new HeadsetPlugBroadcastReceiver();
		registerReceiver(headsetReceiver, filter);

		noisyReceiver = new NoisyReceiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		registerReceiver(noisyReceiver, filter2);
		
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mediaButtonComponent = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());  
        audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);  
	}

	/**
	 * Builds a non-looping STREAM_MUSIC player with this service as all five listeners; looping
	 * stays off so the end of an item reaches onCompletion and the playlist can advance.
	 */
	public void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setLooping(false);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
	}

	/**
	 * Returns the audio name or, for Music, the song name; an empty string when there is no
	 * current item or it is neither type.
	 */
	public String getCurrentTitle() {
		String songName = "";
		PlayableItem currentItem = PlayerState.getCurrentProgram();
		if (currentItem != null) {
			if (currentItem instanceof AudioItem) {
				songName = ((AudioItem) currentItem).getAudioName();
			} else if (currentItem instanceof Music) {
				songName = ((Music) currentItem).getSongname();
			}
		}
		return songName;
	}

	/**
	 * Gives the program name for an AudioItem and the singer name for Music, or an empty string
	 * otherwise; used as the notification's second line.
	 */
	public String getCurrentSubtitle() {
		String programName = "";
		PlayableItem item = PlayerState.getCurrentProgram();
		if (item != null) {
			if (item instanceof AudioItem) {
				programName = ((AudioItem) item).getProgramName();
			} else if (item instanceof Music) {
				programName = ((Music) item).getSingername();
			}
		}
		return programName;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log(TAG, "onStartCommand");
		if (intent != null) {
			if (intent.getStringExtra("play_status") != null) {
				Logger.log(TAG, "i.getStringExtra(PlayerController.PLAY_STATUS) = " + intent.getStringExtra("play_status"));
				if (intent.getStringExtra("play_status").equals("stop")) {
					stopPlayback();
				} else if (intent.getStringExtra("play_status").equals("pause")) {
					pausePlayback();
				} else if (intent.getStringExtra("play_status").equals("play")) {
					resumePlayback(false);
				} else if (intent.getStringExtra("play_status").equals("headset_plug")) {
					pausePlayback();
				} else if (intent.getStringExtra("play_status").equals("toNext")) {
					skipToNext();
				} else if (intent.getStringExtra("play_status").equals("toPrevious")) {
					skipToPrevious();
				} else if (intent.getStringExtra("play_status").equals("HEADSETHOOK")) {
					handleHeadsetButton(intent.getBooleanExtra("from_headset", false));
				} else if (intent.getStringExtra("play_status").equals("PLAY_PAUSE")) {
					handleHeadsetButton(intent.getBooleanExtra("from_headset", false));
				}
			}
		}
		return START_STICKY;
    }
	
	/**
	 * Toggles on the shared status; when resuming, fromHeadset becomes startPlayback's refresh
	 * flag, so a headset press at 65000 ms resumes from 60000 ms.
	 */
	private void handleHeadsetButton(boolean fromHeadset) {
		if (PlayerState.isPlaying()) {
			ToastUtil.show(getApplicationContext(), "一路听书播放已暂停");
			pausePlayer();
		} else {
			resumePlayback(fromHeadset);
		}
	}

	private void skipToPrevious() {
		playPrevious();
	}

	public void skipToNext() {
		playNext();
	}

	public void playCurrentItem() {
		prepareCurrentItem();
	}

	public void cancelPreparing() {
		resetPlayback();
	}

	public void resumePlayback(boolean fromHeadset) {
		startPlayback(fromHeadset);
	}

	/**
	 * Checks both the shared status and the real player so only a pause that actually happens is
	 * marked as temporary.
	 */
	final void pauseForFocusLoss() {
		if (PlayerState.isPlaying()) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				pausePlayer();
				pausedTemporarily = true;
				ToastUtil.show(getApplicationContext(), "一路听书播放已暂停");
			}
		}
	}

	public void pausePlayback() {
		if (PlayerState.isPlaying()) {
			ToastUtil.show(getApplicationContext(), "一路听书播放已暂停");
			pausePlayer();
		}
	}

	/**
	 * Does nothing unless PlayerState reports playing; stopPlayerNow is the unconditional variant.
	 */
	public void stopPlayback() {
		if (PlayerState.isPlaying()) {
			stopInternal();
		}
	}

	public void startCurrentItem() {
		prepareCurrentItem();
	}

	public void stopPlayerNow() {
		stopInternal();
	}

	/**
	 * Only the in-memory item gets the new position; the database row is updated later by
	 * saveAudioProgress.
	 */
	public void seekTo(int miliseconds) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(miliseconds);
			PlayableItem item = PlayerState.getCurrentProgram();
			if (item != null) {
				if (item instanceof AudioItem) {
					((AudioItem) item).setLastPlayPosition(miliseconds);
				} else if (item instanceof Music) {
					((Music) item).setLastPlayPosition(miliseconds);
				}
			}
		}
	}

	public boolean isMediaPlayerPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public int getDuration() {
		return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
	}

	public int getCurrentPosition() {
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}

	/**
	 * Null listeners and duplicates are ignored, so registering the same callback twice delivers
	 * each event once.
	 */
	public void addListener(PlayerCallback mNotifyListener) {
		if (mNotifyListener != null) {
			if (listeners == null) {
				listeners = new ArrayList();
				listeners.add(mNotifyListener);
			} else {
				if (!listeners.contains(mNotifyListener)) {
					listeners.add(mNotifyListener);
				}
			}
		}
	}

	public void removeListener(PlayerCallback mNotifyListener) {
		if (mNotifyListener != null && listeners != null) {
			if (listeners.contains(mNotifyListener)) {
				listeners.remove(mNotifyListener);
			}
		}
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public String getSource() {
		return source;
	}

	public boolean isPlayRequested() {
		return playRequested;
	}

	public void setPlayRequested(boolean playRequested) {
		this.playRequested = playRequested;
	}

	public int getPlayMode() {
		return playMode;
	}

	public boolean isNeedLoadPlayList() {
		return needLoadPlayList;
	}

	public void setNeedLoadPlayList(boolean needLoadPlayList) {
		this.needLoadPlayList = needLoadPlayList;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	/**
	 * Seconds are turned into milliseconds, e.g. 15 at 90000 ms seeks to 75000 ms; the item then
	 * takes the player's position as read right after the seek.
	 */
	public void seekBackward(int secondsToSeekBackWith) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - (secondsToSeekBackWith * 1000));
			PlayableItem item = PlayerState.getCurrentProgram();
			if (item != null) {
				if (item instanceof AudioItem) {
					((AudioItem) item).setLastPlayPosition(mediaPlayer.getCurrentPosition());
				} else if (item instanceof Music) {
					((Music) item).setLastPlayPosition(mediaPlayer.getCurrentPosition());
				}
			}
		}
	}

	/**
	 * Mirror of seekBackward: 15 seconds from 90000 ms asks for 105000 ms, and the item stores the
	 * position the player reports after the seek.
	 */
	public void seekForward(int secondsToSeekForwardWith) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + (secondsToSeekForwardWith * 1000));
			PlayableItem item = PlayerState.getCurrentProgram();
			if (item != null) {
				if (item instanceof AudioItem) {
					((AudioItem) item).setLastPlayPosition(mediaPlayer.getCurrentPosition());
				} else if (item instanceof Music) {
					((Music) item).setLastPlayPosition(mediaPlayer.getCurrentPosition());
				}
			}
		}
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	/**
	 * PlayerBinder wraps this service so bound clients can call its public methods directly.
	 */
	private final IBinder binder = new PlayerBinder(this);

	@Override
	public IBinder onBind(Intent i) {
		return binder;
	}

	/**
	 * Inserts a "played" row only the first time a song id is seen; later plays leave the row
	 * untouched.
	 */
	private void recordMusicPlayed(Music music) {
		if (!dataStore.containsMusic(music.getSongid(), "played")) {
			music.setOperationType("played");
			dataStore.insertMusic(music);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Progress is saved before releasePlayer nulls the MediaPlayer, because saveAudioProgress
		// reads position and duration from it; the playlist is saved last.
		saveCurrentProgress();
		releasePlayer();
		savePlaylist();
	}
	
	private void saveCurrentProgress() {
		// Only an AudioItem is saved, and only while PlayerState says the player is active.
		if (PlayerState.isActive()) {
			PlayableItem item = PlayerState.getCurrentProgram();
			if (item != null) {
				if (item instanceof AudioItem) {
					saveAudioProgress((AudioItem) item);
				}
			}
		}
	}
	
	private void savePlaylist() {
		// Snapshots the playback mode, program list, current index and source so the playlist can
		// be stored by PlaylistStore.
		PlayList playList = new PlayList(PlayerState.getPlaybackMode(), PlayerState.getPrograms(), PlayerState.getIndex(), source);
		PlaylistStore.save(playList);
	}

	/**
	 * Full teardown: stats are closed while their records exist, the player is released, listeners
	 * are dropped, a final "stop" is broadcast, and receivers, audio focus and both locks are
	 * given up.
	 */
	public void releasePlayer() {
		SettingsPrefs.getInstance().putString("key_source", source);
		stopProgressTimer();
		stopAudioStats();
		stopMusicStats();
		stopForegroundPlay();
		releaseMediaPlayer();
		if (listeners != null) {
			listeners = null;
		}
		PlayerState.setStatus("stop");
		sendUpdateBroadcast();
		unregisterReceivers();
		abandonAudioFocus();
		releaseWakeLock();
		releaseWifiLock();
	}

	private void releaseWakeLock() {
		try {
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void releaseWifiLock() {
		try {
			if (wifiLock != null) {
				wifiLock.release();
				wifiLock = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unregisterReceivers() {
		try {
			if (noisyReceiver != null) {
				unregisterReceiver(noisyReceiver);
				noisyReceiver = null;
			}

			if (headsetReceiver != null) {
				unregisterReceiver(headsetReceiver);
				headsetReceiver = null;
			}

			if(mediaButtonComponent != null){
				audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);	
				mediaButtonComponent = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
			SettingsPrefs settingsPrefs = SettingsPrefs.getInstance();
			if (settingsPrefs.getString("period") != null) {
				String time_occker = settingsPrefs.getString("period");
				if (time_occker.equals("播放完当前音频后退出")) {
					Intent intent = new Intent(PlayerService.this, ExitBroadcastReceiver.class);
					sendBroadcast(intent);
				} else {
					playNext();
				}
			} else {
				playNext();
			}
	}

	/**
	 * With 3 items, index 2 stops and shows a finished toast, while index 0 stops the current
	 * item, moves to 1 and prepares it; a null or empty list does nothing, and an exception stops
	 * playback with an error toast.
	 */
	public void playNext() {
		try {
			List programs = PlayerState.getPrograms();
			if (programs != null && programs.size() > 0) {
				int playlistIndex = PlayerState.getIndex();
				if ((playlistIndex == programs.size() - 1)) {
					stopInternal();
					ToastUtil.show(getApplicationContext(), "音频全部播放完成");
				} else {
					if (playlistIndex < programs.size() - 1) {
						stopInternal();
						PlayerState.setIndex(playlistIndex + 1);
						playCurrentItem();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopInternal();
			ToastUtil.show(getApplicationContext(), "播放下一首时出现异常");
		}
	}

	/**
	 * Needs at least two items, so a one-item list does nothing; at index 0 it shows a toast and
	 * stops, otherwise it stops, steps back one and prepares that item.
	 */
	public void playPrevious() {
		try {
			List programs = PlayerState.getPrograms();
			if (programs != null && programs.size() > 1) {
				int playlistIndex = PlayerState.getIndex();
				if ((playlistIndex == 0)) {
					ToastUtil.show(getApplicationContext(), getString(R.string.first_audio_yet));
					stopInternal();
				} else {
					if (playlistIndex > 0) {
						stopInternal();
						
						PlayerState.setIndex(playlistIndex - 1);
						playCurrentItem();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * PlaybackRecord fields are reused: status takes the theme id, name the song id and url the
	 * source; the start time is kept in seconds.
	 */
	private void startMusicStats(Music music) {
		if (music != null) {
			musicRecord = new PlaybackRecord();
			musicRecord.setStartTime(System.currentTimeMillis() / 1000);
			musicRecord.setStatus(music.getThemeid());
			musicRecord.setName(music.getSongid());
			musicRecord.setUrl(source);
			umengParams = new HashMap(5);
			umengParams.put("category", category);
			umengParams.put("subcategory", subcategory);
			umengParams.put("net", "" + DeviceInfo.getInstance().getNetworkType());
			umengParams.put("hour", currentHour());
			beginUmengEvent();
		}
	}



	/**
	 * Length is end minus start in seconds, e.g. start 1000 and end 1180 gives 180, sent as
	 * "number"; the session line carries the song id and the timer's listened seconds.
	 */
	private void stopMusicStats() {
		if (musicRecord != null) {
			musicRecord.setEndTime(System.currentTimeMillis() / 1000);
			musicRecord.setLength(musicRecord.getEndTime() - musicRecord.getStartTime());
			if (umengParams != null) {
				umengParams.put("number", String.valueOf(musicRecord.getLength()));
			}
			SessionStatistics.reportSession(DeviceInfo.getInstance().getStatisticsPrefix() + "#v#" + "ptype=ra$" + "chid=$" + "vid=" + musicRecord.getName() + "$" + "yn=yes$pdur=" + playTimer.getReadSeconds());
			musicRecord = null;
			if (umengParams != null) {
				MobclickAgent.onEvent(this, "palyVodFM", umengParams);
				umengParams = null;
			}
			endUmengEvent();
		}
	}

	/**
	 * Each notify method walks the listener list and skips null entries; a null or empty list
	 * sends nothing.
	 */
	private void notifyBufferStart() {
		if (listeners != null && listeners.size() > 0) {
			for (Object listener : listeners) {
				if (listener != null) {
					((PlayerCallback) listener).onBufferingStart();
				}
			}
		}
	}

	private void notifyBufferEnd() {
		if (listeners != null && listeners.size() > 0) {
			for (Object listener : listeners) {
				if (listener != null) {
					((PlayerCallback) listener).onBufferingEnd();
				}
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		resetPlayback();
		if (PlayerState.getPlaybackMode() == 0) {
			PlayableItem playableItem = PlayerState.getCurrentProgram();
			String err_what = "unknow";
			switch (what) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				err_what = "MediaPlayer.MEDIA_ERROR_SERVER_DIED";
				break;
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
				err_what = "MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
				break;
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				err_what = "MediaPlayer.MEDIA_ERROR_UNKNOWN";
			}
			String err_extra = "unknow";
			// The extra-code constants exist from API 17 on, so older devices keep "unknow".
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

				switch (extra) {
				case MediaPlayer.MEDIA_ERROR_MALFORMED:
					err_extra = "MediaPlayer.MEDIA_ERROR_MALFORMED";
					break;
				case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
					err_extra = "MediaPlayer.MEDIA_ERROR_TIMED_OUT";
					break;
				case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
					err_extra = "MediaPlayer.MEDIA_ERROR_UNSUPPORTED";
					break;
				case MediaPlayer.MEDIA_ERROR_IO:
					err_extra = "MediaPlayer.MEDIA_ERROR_IO";
					break;
				}
			}
			String audioid = playableItem == null ? "unknow" : playableItem.getPlayAudioId();
			AnalyticsEvents.recordDownloadedPlayError(getApplicationContext(), err_what + "&" + err_extra, audioid);
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion, which would advance the playlist.
		return true;
	}

	private void notifyPreparing() {
		if (listeners != null && listeners.size() > 0) {
			for (Object listener : listeners) {
				if (listener != null) {
					((PlayerCallback) listener).onPreparing();
				}
			}
		}
	}

	private void notifyPrepareEnd() {
		if (listeners != null && listeners.size() > 0) {
			for (Object listener : listeners) {
				if (listener != null) {
					((PlayerCallback) listener).onPrepareEnd();
				}
			}
		}
	}

	/**
	 * Besides the callbacks it sends a "player_audio_changed" broadcast for components not
	 * registered as listeners.
	 */
	private void notifyAudioChanged() {
		if (listeners != null && listeners.size() > 0) {
			for (Object listener : listeners) {
				if (listener != null) {
					((PlayerCallback) listener).onAudioChanged();
				}
			}
		}
		Intent broadcast = new Intent();
		broadcast.setAction("player_audio_changed");
		sendBroadcast(broadcast);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		onPreparedStart();
	}

	/**
	 * Locks are taken first because preparing may stream; the MediaPlayer is started later in
	 * onPreparedStart once prepareAsync finishes.
	 */
	private void prepareCurrentItem() {
		acquireWakeLock();
		acquireWifiLock();
		List programs = PlayerState.getPrograms();
		if (programs != null && programs.size() > 0) {
			final PlayableItem item = PlayerState.getCurrentProgram();
			if (item != null) {
				if (item instanceof AudioItem) {
					AudioItem programItem = (AudioItem) item;

					// Marks the item as played and saves it before resolving the URL, so history
					// exists even if preparing fails.
					markAudioPlayed((AudioItem) item);
					dataStore.save(programItem);

					PlayHistoryUtils.syncHistoryAddItem(programItem);

					// playback mode 0: downloaded local file, 2: online stream
					boolean local = resolveLocalPlayUrl(programItem);
					// A finished download plays the local path in mode 0; anything else streams in
					// mode 2 from the download URL.
					if (local) {
						AnalyticsEvents.recordDownloadPlay(this, programItem);
						PlayerState.setPlaybackMode(0);
					} else {
						PlayerState.setPlaybackMode(2);
					}
					notifyAudioChanged();
					// An empty URL falls through to the reset and a toast chosen by the trial-play
					// flag.
					if (!TextUtils.isEmpty(programItem.getAudioPlayUrl())) {
						// The preparing callback is only sent for streams, since a local file
						// needs no network wait.
						if (PlayerState.getPlaybackMode() == 2) {
							notifyPreparing();
						}

						try {
							// Stream URLs are decoded with a key built from the audio id; local
							// paths are used as they are.
							String actualUrl = PlayerState.getPlaybackMode() == 2 ? UrlCrypto.decodeUrl(programItem.getAudioPlayUrl(), UrlCrypto.createKey("" + programItem.getAudioId())) : programItem
									.getAudioPlayUrl();
							initMediaPlayer();
							mediaPlayer.setDataSource(actualUrl);
							mediaPlayer.prepareAsync();
						} catch (Exception e) {
							notifyPrepareEnd();
							resetPlayback();
							e.printStackTrace();
						}
					} else {
						resetPlayback();
						if (programItem.getAllowTrialplay().equals("0")) {// 0 为不可收听
							ToastUtil.show(getApplicationContext(), "请购买后进行收听");
						} else {
							ToastUtil.show(getApplicationContext(), "播放地址为空");
						}
					}
				} else if (item instanceof Music) {
					// Music always streams, so its URL is always decoded, here with a key built
					// from the song id.
					Music music = (Music) item;
					notifyAudioChanged();
					recordMusicPlayed(music);
					dataStore.save(music);
					String playUrl = music.getStreamurl();
					notifyPreparing();
					if (!TextUtils.isEmpty(playUrl)) {
						try {
							String finalUrl = UrlCrypto.decodeUrl(playUrl, UrlCrypto.createKey(music.getSongid()));
							initMediaPlayer();
							mediaPlayer.setDataSource(finalUrl);
							mediaPlayer.prepareAsync();
							new JSONObject().put("songid", music.getSongid());
						} catch (Exception e) {
							notifyPrepareEnd();
							resetPlayback();
							e.printStackTrace();
						}
					} else {
						ToastUtil.show(getApplicationContext(), "播放地址为空");
						resetPlayback();
					}
				}
			}
		}
	}

	private void sendUpdateBroadcast() {
		Intent broadcast = new Intent();
		broadcast.setAction("update_playing");
		sendBroadcast(broadcast);
	}

	/**
	 * A finished download whose file StoragePaths finds sets the local path and returns true; a
	 * missing file falls back to the download URL and logs "file_not_exits"; no finished download
	 * uses the download URL; a finished record with an empty file name leaves the URL unchanged
	 * and returns false.
	 */
	private boolean resolveLocalPlayUrl(AudioItem item) {
		boolean islocal = false;
		AudioItem downloadingItem = dataStore.findAudioByDownloadState(item.getAudioId(), DownloadConstants.DOWNLOAD_FINISHED);
		if (downloadingItem != null) {
			String localFile = downloadingItem.getAudioFileName();
			if (localFile != null && localFile.length() > 0) {
				localFile = StoragePaths.findFile(localFile);
				if (!TextUtils.isEmpty(localFile)) {
					item.setAudioPlayUrl(localFile);
					islocal = true;
				} else {
					item.setAudioPlayUrl(item.getAudioDownloadUrl());
					AnalyticsEvents.recordDownloadedPlayError(getApplicationContext(), "file_not_exits", String.valueOf(item.getAudioId()));
				}
			}
		} else {
			item.setAudioPlayUrl(item.getAudioDownloadUrl());
		}
		return islocal;
	}

	/**
	 * Inserts the "played" row once per audio id, filling a null broadcast day with an empty
	 * string and a play status of "1".
	 */
	private void markAudioPlayed(AudioItem item) {
		if (!dataStore.hasAudioWithOperation(item.getAudioId(), "played")) {
			item.setBroadcastDay(item.getBroadcastDay() != null ? item.getBroadcastDay() : "");
			item.setPlayStatus(String.valueOf(1));
			item.setOperationType("played");
			dataStore.insertAudio(item);
		}
	}

	/**
	 * Progress is saved even when the player was not playing, so the last known position is kept
	 * after a second pause.
	 */
	public void pausePlayer() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			PlayerState.setStatus("pause");
			savePlaylist();
			sendUpdateBroadcast();
			releaseWakeLock();
			releaseWifiLock();
		}
		PlayableItem item = PlayerState.getCurrentProgram();
		if (item != null) {
			if (item instanceof AudioItem) {
				saveAudioProgress((AudioItem) item);
			} else if (item instanceof Music) {
				saveMusicProgress((Music) item);
			}
		}
	}

	private void saveMusicProgress(Music music) {
		if (mediaPlayer != null) {
			music.setDuration(mediaPlayer.getDuration());
			music.setLastPlayPosition(mediaPlayer.getCurrentPosition());
		}

	}

	/**
	 * A no-op when nothing is prepared or the player already runs; refresh rewinds 5000 ms before
	 * starting, and a new stats record replaces any open one.
	 */
	public void startPlayback(boolean refresh) {
		if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				requestAudioFocus();
				acquireWakeLock();
				acquireWifiLock();
				if (refresh) {
					mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 5000);
				}
				mediaPlayer.start();
				PlayerState.setStatus("play");
				sendUpdateBroadcast();
				PlayableItem item = PlayerState.getCurrentProgram();
				if (item != null) {
					if (item instanceof AudioItem) {
						startAudioStats((AudioItem) item);
					} else if (item instanceof Music) {
						startMusicStats((Music) item);
					}
				}
				startForegroundPlay();
			}
		}
	}

	/**
	 * Stats are closed and progress saved before releaseMediaPlayer nulls the player, because
	 * saveAudioProgress reads position and duration from it.
	 */
	private void stopInternal() {
		stopProgressTimer();
		PlayerState.setStatus("stop");
		sendUpdateBroadcast();
		PlayableItem item = PlayerState.getCurrentProgram();
		if (item != null) {
			if (item instanceof AudioItem) {
				stopAudioStats();
				saveAudioProgress((AudioItem) item);
			} else if (item instanceof Music) {
				stopMusicStats();
			}
		}
		stopForegroundPlay();
		releaseMediaPlayer();
		releaseWakeLock();
		releaseWifiLock();
	}

	/**
	 * stop is called before release and the field is nulled, so later calls see no player.
	 */
	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Updates the existing "played" row when there is one, otherwise inserts the item as played;
	 * an "invalidateListenHistory" broadcast follows so history views refresh.
	 */
	private void saveAudioProgress(AudioItem item) {
		if (mediaPlayer != null) {
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();
			item.setDuration(duration);
			item.setLastPlayPosition(position);
			AudioItem playedItem = dataStore.findAudioByOperation(item.getAudioId(), "played");
			if (playedItem != null) {
				playedItem.setLastPlayPosition(position);
				playedItem.setDuration(duration);
				dataStore.updateAudio(playedItem, "played");
			} else {
				item.setOperationType("played");
				dataStore.insertAudio(item);
			}
			Intent intent = new Intent();
			intent.setAction("invalidateListenHistory");
			sendBroadcast(intent);
		}

	}

	/**
	 * ProgramRecord fields are reused: index holds the category id, count the channel id, progress
	 * the program id, total the item id, imageUrl the source and description the network type.
	 */
	private void startAudioStats(AudioItem item) {
		if (item != null) {
			itemRecord = new ProgramRecord();
			itemRecord.setCreatedAt(System.currentTimeMillis() / 1000);
			itemRecord.setIndex(item.getCategoryid());
			itemRecord.setCount(item.getChannelId());
			itemRecord.setProgress(item.getProgramid());
			itemRecord.setTotal(item.getItemid());
			itemRecord.setImageUrl(source);
			itemRecord.setDescription("" + DeviceInfo.getInstance().getNetworkType());
			umengParams = new HashMap(5);
			umengParams.put("category", category);
			umengParams.put("subcategory", subcategory);
			umengParams.put("net", "" + DeviceInfo.getInstance().getNetworkType());
			umengParams.put("hour", currentHour());
			beginUmengEvent();
		}
	}

	/**
	 * expireAt holds the listened span in seconds, and index, count and progress are read back as
	 * category, channel and program ids for the report.
	 */
	private void stopAudioStats() {
		if (itemRecord != null) {
			itemRecord.setUpdatedAt(System.currentTimeMillis() / 1000);
			itemRecord.setExpireAt(itemRecord.getUpdatedAt() - itemRecord.getCreatedAt());
			if (umengParams != null) {
				umengParams.put("number", String.valueOf(itemRecord.getExpireAt()));
			}
			fetchChannelAndReport(itemRecord.getIndex(), itemRecord.getCount(), itemRecord.getProgress(), "yes", String.valueOf(playTimer.getReadSeconds()), itemRecord.getImageUrl());
			itemRecord = null;
			if (umengParams != null) {
				MobclickAgent.onEvent(this, "palyVodFM", umengParams);
				umengParams = null;
			}
			endUmengEvent();
		}
	}

	/**
	 * Asks for lasting focus on STREAM_MUSIC; focus changes are handled by AudioFocusListener.
	 */
	private void requestAudioFocus() {
		audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	private void abandonAudioFocus() {
		if (audioFocusListener != null) {
			audioManager.abandonAudioFocus(audioFocusListener);
			audioFocusListener = null;
		}
	}

	AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);


	/**
	 * Notification id 1331 is used for startForeground so the system treats the service as
	 * foreground while it plays.
	 */
	private void startForegroundPlay() {
		Logger.log(TAG, "startForegroundPlay");
		PlayerNotification.getInstance(this).createPlayNotification(this, getCurrentImageUrl(), getCurrentTitle(), getCurrentSubtitle());
		startForeground(1331, PlayerNotification.getInstance(this).getNotification());
		sendBroadcast(new Intent("play_status_changed"));
	}

	/**
	 * stopForeground(false) leaves the notification visible after playback stops.
	 */
	private void stopForegroundPlay() {
		Logger.log(TAG, "stopForegroundPlay");
		stopForeground(false);
	}

	/**
	 * Returns the current hour in 24-hour form with two digits, e.g. "09" or "21".
	 */
	private String currentHour() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.getDefault());
		return sdf.format(new Date());
	}

	/**
	 * Used on errors, cancel and empty URLs: it reports a failed play ("no", empty duration) for
	 * the current item, then releases the player only when there is a current item.
	 */
	public void resetPlayback() {
		notifyPrepareEnd();
		stopProgressTimer();
		PlayerState.setStatus("stop");
		sendUpdateBroadcast();
		stopForegroundPlay();
		PlayableItem item = PlayerState.getCurrentProgram();
		if (item != null) {
			if (item instanceof AudioItem) {
				AudioItem programItem = (AudioItem) item;
				fetchChannelAndReport(programItem.getCategoryid(), programItem.getChannelId(), programItem.getProgramid(), "no", "", source);
			} else if (item instanceof Music) {
				Music music = (Music) item;
				SessionStatistics.reportSession(DeviceInfo.getInstance().getStatisticsPrefix() + "#v#" + "ptype=ra$" + "chid=$" + "vid=" + music.getSongid() + "$" + "yn=no$" + "pdur=");
			}
			releaseMediaPlayer();
		}
		releaseWakeLock();
		releaseWifiLock();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			notifyBufferStart();
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			notifyBufferEnd();
		}
		return true;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onTaskRemoved(Intent rootIntent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			super.onTaskRemoved(rootIntent);
		PlayerNotification.getInstance(getApplicationContext()).release();
		stopSelf();
	}

	private void beginUmengEvent() {
		umengKvParams = new HashMap(2);
		umengKvParams.put("category", category);
		umengKvParams.put("subcategory", subcategory);
		// 6.1.4 has no KV begin: endUmengEvent sends the event once, with its listened seconds
	}

	/**
	 * The timer's listened seconds, cast to int, become the event value.
	 */
	private void endUmengEvent() {
		if (umengKvParams != null) {
			MobclickAgent.onEventValue(this, "palyVodUmeng", umengKvParams, (int) playTimer.getReadSeconds());
			umengKvParams = null;
		}
	}

	/**
	 * Clears the preparing state, then starts playback, the timer, stats and the notification
	 * before restoring the saved position.
	 */
	private void onPreparedStart() {
		notifyPrepareEnd();
		if (mediaPlayer != null) {
			requestAudioFocus();
			mediaPlayer.start();
			PlayerState.setStatus("play");
			startProgressTimer();
			sendUpdateBroadcast();
			PlayableItem item = PlayerState.getCurrentProgram();
			if (item != null) {
				if (item instanceof AudioItem) {
					startAudioStats((AudioItem) item);
				} else if (item instanceof Music) {
					startMusicStats((Music) item);
				}
			}
			startForegroundPlay();
			if (item != null && item instanceof AudioItem) {
				// Local files report 100% buffered at once, since nothing has to load.
				if (PlayerState.getPlaybackMode() == 0) {
					notifyBufferingUpdate(100);
				}
				AudioItem playedItem = dataStore.findAudioByOperation(((AudioItem) item).getAudioId(), "played");
				if (playedItem != null) {
					int lastPlayPosition = playedItem.getLastPlayPosition();
					((AudioItem) item).setLastPlayPosition(lastPlayPosition);
					// Resumes only a nonzero position below 97% of the duration: for 600000 ms the
					// limit is 582000, so 120000 resumes but 590000 plays from the start.
					if ((lastPlayPosition != 0) && lastPlayPosition < mediaPlayer.getDuration() * 0.97) {
						mediaPlayer.seekTo(lastPlayPosition);
						ToastUtil.show(getApplicationContext(), "从上次收听的位置继续播放");
					}
				}
			}
		}
	}

	/**
	 * Any running timer is stopped first so two timers never count at once.
	 */
	private void startProgressTimer() {
		stopProgressTimer();
		playTimer = new ReadTimer(this);
		playTimer.start();
	}

	/**
	 * The timer is stopped but kept, so getReadSeconds can still be read when stats are reported
	 * after the stop.
	 */
	private void stopProgressTimer() {
		if (playTimer != null) {
			playTimer.stop();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		notifyBufferingUpdate(percent);
	}

	private void notifyBufferingUpdate(int percent) {
		if (listeners != null && listeners.size() > 0) {
			for (Object listener : listeners) {
				if (listener != null) {
					((PlayerCallback) listener).onBufferingUpdate(percent);
				}
			}
		}
	}

	public String getCurrentImageUrl() {
		String imageUrl = "";
		PlayableItem currentItem = PlayerState.getCurrentProgram();
		if (currentItem != null) {
			imageUrl = currentItem.getMiniPlayerImageUrl();
		}
		return imageUrl;
	}

	@Override
	public boolean isPlaying() {
		return PlayerState.isPlaying();
	}
	
	/**
	 * Uses the channel list JSON cached in settings; when it is empty, ApiRequests fetches the
	 * list and ChannelFetchTask gets the same arguments.
	 */
	private void fetchChannelAndReport(int categoryid, int channelid, int programid, String americast, String duration, String str_play_from) {
		String channels_str = SettingsPrefs.getInstance().getString("key_channel_list");
		if (TextUtils.isEmpty(channels_str)) {
			ApiRequests.getChannelList(new ChannelFetchTask(this, categoryid, channelid, programid, americast, duration, str_play_from), new ChannelFetchCallback(this));
		} else {
			reportPlayStats(categoryid, channelid, programid, americast, duration, channels_str, str_play_from);
		}
	}

	/**
	 * The channel id is -4 for source "uradio", the channel id when the category is 1, otherwise
	 * the category id; e.g. category 3 with channel 12 looks up 3 and reports vid
	 * "<name>_12_<program>".
	 */
	public void reportPlayStats(int categoryid, int channelid, int programid, String americast, String duration, String channels_str, String str_play_from) {
		JSONArray channelsArr = null;
		try {
			channelsArr = new JSONArray(channels_str);
			List<Level1Channel> channels = JsonParser.getInstance().parseLevel1Channels(channelsArr);

			if (channels != null) {
				Level1Channel currentChannel = new Level1Channel();
				if ("uradio".equals(str_play_from)) {
					currentChannel.setChannelid(-4);
				} else {
					if (categoryid == 1) {
						currentChannel.setChannelid(channelid);
					} else {
						currentChannel.setChannelid(categoryid);
					}
				}
				// indexOf matches through Level1Channel's equals; no report is sent when the
				// channel is not found or the JSON cannot be parsed.
				int index = channels.indexOf(currentChannel);
				if (index != -1) {
					currentChannel.setEngchannelname(channels.get(index).getEngchannelname());
					SessionStatistics.reportSession(DeviceInfo.getInstance().getStatisticsPrefix() + "#v#ptype=ra$vid=" + currentChannel.getEngchannelname() + "_" + channelid + "_" + programid + "$yn=" + americast + "$pdur=" + duration);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
