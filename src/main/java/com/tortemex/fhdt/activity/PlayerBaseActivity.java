/*
 * Hosts a mini player bar under any subclass screen: a subclass's layout is inflated into a
 * container inside this class's own layout, and the bar shows the current title, subtitle, cover
 * image and play state. onCreate sets up the image loader, finds the bar's views, registers an
 * "update_playing" receiver, then binds and starts PlayerService. The connection, callback and
 * receiver objects each get this activity and work through its package-private members such as
 * playerService, loading and the refresh/update methods. Play state is read from the static
 * PlayerState, while commands go to playerService, which is never assigned in this class, so most
 * uses check it for null. onDestroy removes the listener, unregisters the receiver and unbinds.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortemex.fhdt.entity.PlayList;
import com.tortemex.fhdt.service.PlayerCallback;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.PlaylistStore;

import mh.lx.listening.R;

/**
 * 播放器activity
 */
public class PlayerBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Gets this activity so it can reach playerService; onDestroy nulls the field after unbinding
     * so the same connection is not unbound twice.
     */
    private ServiceConnection serviceConnection = new PlayerBaseServiceConnection(this);

    PlayerService playerService;

    private ImageLoader imageLoader;
    private DisplayOptions imageOptions;
    private ImageView miniPlayerImage;
    private TextView miniPlayerTopText;
    private TextView miniPlayerBottomText;
    private ImageView miniPlayerPlayButton;
    private ImageView miniPlayerNextButton;

    /**
     * When a service is present, onDestroy removes this listener from it so the service no longer
     * calls into a destroyed activity.
     */
    PlayerCallback serviceListener = new PlayerBaseCallback(this);

    private ProgressBar loadingProgress;

    /**
     * Read by updateMiniPlayerLoading to pick between the spinner and the play/next buttons; it is
     * assigned outside this class.
     */
    boolean loading;

    private PlayerBaseReceiver playingReceiver;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls the superclass version directly, because this class's own setContentView inflates
        // into music_container, which does not exist until this base layout is set, and would
        // throw.
        super.setContentView(R.layout.activity_plaer_base);

        // 设置播放器的图标
        imageLoader = new ImageLoader(getApplicationContext());
        imageLoader.setLoadingImage(R.drawable.mini_player_default);
        imageOptions = new DisplayOptions();
        // Width and height both come from the icon-width dimension, giving a square target;
        // getDimension returns pixels as a float, and the cast truncates it.
        imageOptions.width = (int) getResources().getDimension(R.dimen.mini_player_icon_width);
        imageOptions.height = (int) getResources().getDimension(R.dimen.mini_player_icon_width);

        // Views are found before the receiver and service are hooked up, so their callbacks never
        // meet null view fields.
        initViews();
        registerPlayingReceiver();
        bindPlayerService();
    }

    private void registerPlayingReceiver() {
        playingReceiver = new PlayerBaseReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_playing");
        registerReceiver(playingReceiver, filter);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        findViewById(R.id.mini_player).setOnClickListener(this);
        miniPlayerImage = (ImageView) findViewById(R.id.mini_player_imageView);
        loadingProgress = (ProgressBar) findViewById(R.id.loading);
        miniPlayerPlayButton = (ImageView) findViewById(R.id.mini_player_play);
        miniPlayerPlayButton.setOnClickListener(this);
        miniPlayerNextButton = (ImageView) findViewById(R.id.mini_player_toNext);
        miniPlayerNextButton.setOnClickListener(this);
        miniPlayerTopText = (TextView) findViewById(R.id.mini_player_top_text);
        miniPlayerBottomText = (TextView) findViewById(R.id.mini_player_bottom_text);

    }

    void showMiniPlayerLoading() {
        loadingProgress.setVisibility(View.VISIBLE);
        // The play button is GONE so the spinner can take its place, while the next button is only
        // INVISIBLE and keeps its space in the bar.
        miniPlayerPlayButton.setVisibility(View.GONE);
        miniPlayerNextButton.setVisibility(View.INVISIBLE);
    }

    void updateMiniPlayerLoading() {
        if (loading){
            loadingProgress.setVisibility(View.VISIBLE);
            miniPlayerPlayButton.setVisibility(View.GONE);
            miniPlayerNextButton.setVisibility(View.INVISIBLE);
        } else {
            loadingProgress.setVisibility(View.GONE);
            miniPlayerPlayButton.setVisibility(View.VISIBLE);
            miniPlayerNextButton.setVisibility(View.VISIBLE);
            miniPlayerNextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Precondition: the base layout must already be set by onCreate, or the container lookup
        // returns null.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.music_container);
        if(frameLayout == null) {
            throw new RuntimeException("must call super.onCreate first before invoke setContentView");
        }
        // With a null root, the layout's root LayoutParams are dropped; index 0 puts it first in
        // the FrameLayout, so it draws behind the container's other children.
        frameLayout.addView(getLayoutInflater().inflate(layoutResID, null), 0);
    }

    /** @see android.view.View.OnClickListener#onClick(android.view.View) */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mini_player:
                // The toast shows only when a service is present and there are no programs; with
                // no service, the full player is opened anyway.
                if (playerService != null && PlayerState.getPrograms() == null) {
                    showToast("暂无播放的音频");
                } else {
                    openNewPlayer();
                }
                break;
            case R.id.mini_player_toNext:
                if (playerService != null) {
                    playerService.skipToNext();
                }
                break;
            case R.id.mini_player_play:
                // The broadcast goes out before the state is read, whatever that state turns out
                // to be.
                sendBroadcast(new Intent("play_status_changed"));
                // "pause" resumes, "play" pauses and "stop" plays the current item again; any
                // other value sends only the broadcast.
                String state = PlayerState.getStatus();
                if ("pause".equals(state)) {
                    if (playerService != null) {
                        playerService.resumePlayback(false);
                    }
                } else if ("play".equals(state)) {
                    if (playerService != null) {
                        playerService.pausePlayback();
                    }
                } else if ("stop".equals(state)) {
                    
                    if (playerService != null) {
                        playerService.playCurrentItem();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void bindPlayerService() {
        Intent bindIntent = new Intent(this, PlayerService.class);
        // Binding goes through the application context, so unbinding in onDestroy uses the same
        // context; startService also keeps the service running after the unbind.
        getApplicationContext().bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
        Intent playerIntent = new Intent(this, PlayerService.class);
        getApplicationContext().startService(playerIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerService != null) {
            playerService.removeListener(serviceListener);
        }
        // The receiver is always registered in onCreate, so this call has a registration to undo.
        unregisterReceiver(playingReceiver);
        if (serviceConnection != null) {
            getApplicationContext().unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * 判断播放器是否处于停止状态且播放列表为空
     * @return 是否没有可播放的内容
     */
    boolean isStoppedWithEmptyList() {
        // True only when both hold, e.g. status "pause" with an empty list gives false, as does
        // "stop" with one program.
        return "stop".equals(PlayerState.getStatus())
                && (PlayerState.getPrograms() == null || PlayerState.getPrograms().size() == 0);
    }

    /**
     * 更新播放信息
     */
    void refreshMiniPlayerInfo() {
        if (playerService != null) {
            miniPlayerTopText.setText(playerService.getCurrentTitle());
            miniPlayerBottomText.setText(playerService.getCurrentSubtitle());
            // The next button is shown on every refresh, even if a loading state had hidden it.
            miniPlayerNextButton.setVisibility(View.VISIBLE);
            String url = playerService.getCurrentImageUrl();
            imageLoader.loadImageWithOptions(url, miniPlayerImage, imageOptions);
        }
    }

    /**
     * 播放过程中更新按钮样式
     */
    public void updatePlayButton() {
        String state = PlayerState.getStatus();
        if ("pause".equals(state)) {
            miniPlayerPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.mini_player_start));
        } else if ("play".equals(state)) {
            miniPlayerPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.mini_player_pause));
        } else if ("stop".equals(state)) {
            // For "stop", the loading layout is applied again first, so the spinner or the buttons
            // match the loading flag before the icon is set.
            updateMiniPlayerLoading();
            miniPlayerPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.mini_player_start));
        }
    }

    void restoreSavedPlayList() {
        PlayList playList = PlaylistStore.getSavedPlayList();
        if (playList != null) {
            PlayerState.setPlaybackMode(playList.type);
            // playerService is used without a null check, so this must run only once the service
            // is bound.
            playerService.setSource(playList.source);
            PlayerState.setPrograms(playList.audioList);
            PlayerState.setIndex(playList.playIndex);
        }
    }

}
