/*
 * Shows a dialog with a seek bar bound to the music stream volume. The bar's maximum and position
 * are read from AudioManager when the view is built, and every progress change is written straight
 * back to the stream. The AudioManager is taken in onAttach, which runs before onCreateView reads
 * from it.
 */
package com.tortemex.fhdt.fragment;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import mh.lx.listening.R;

public class VolumeSeekbarFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

	private SeekBar volumeBar;
	private AudioManager audioManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.volume_seekbar_fragment_style);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The window is sized to 80% of the screen width and 10% of its height; a 1080×1920 screen
		// gives 864×192. The values are applied by setAttributes further down.
		Window window = getDialog().getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (int) (dm.widthPixels * 0.8);
		lp.height = (int) (dm.heightPixels * 0.1);

		View rootView = inflater.inflate(R.layout.fragment_volume_seek_bar, container, false);
		volumeBar = (SeekBar) rootView.findViewById(R.id.volume_seek_bar);

		volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		volumeBar.setOnSeekBarChangeListener(this);

		window.setAttributes(lp);
		window.requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(true);
		return rootView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so progress changes made in code also set the stream volume.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_ALLOW_RINGER_MODES);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
