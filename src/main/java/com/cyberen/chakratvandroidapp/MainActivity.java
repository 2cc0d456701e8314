/*
 * Plays one live HLS stream full screen. onCreate hides the title and status bars, loads the
 * layout, then lets CheckConnectivity decide: true leads to stream(), which points the video view
 * at the playlist and shows a spinner, and false leads to internet(), which only shows a toast.
 * The spinner stays up until the prepared callback hides it and starts playback.
 */
package com.cyberen.chakratvandroidapp;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

public class MainActivity extends Activity {

	private static final int PERMISSION_REQUEST_CODE = 1;
	private String bn24Path = "http://streams.example:8086/hls/chakratv/index.m3u8";
	/**
	 * Held as a field so the prepared callback, which runs later, can still reach the spinner.
	 */
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window calls come before setContentView, because requestWindowFeature must be
		// called before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		if (new CheckConnectivity().checkNow(getApplicationContext())) {
			stream();
		} else {
			internet();
		}

	}

	protected void internet() {
		Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
	}

	private void stream() {
		try {
			pb = (ProgressBar) findViewById(R.id.progressBar1);
			pb.setVisibility(View.VISIBLE);
			VideoView bn24Video = (VideoView) findViewById(R.id.bn24video);
			bn24Video.setVideoPath(bn24Path);
			MediaController mc = new MediaController(this);
			bn24Video.setMediaController(mc);
			mc.setAnchorView(bn24Video);
			mc.playSoundEffect(100);
			bn24Video.requestFocus();
			bn24Video
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							pb.setVisibility(View.GONE);
							mp.start();
							// Keep playing when the video size changes
							mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
								public void onVideoSizeChanged(MediaPlayer mp,
										int width, int height) {
									mp.start();
								}
							});
						}
					});

		} catch (Exception e) {
			// Any failure while wiring the views is printed and not rethrown, so onCreate still
			// returns.
			e.printStackTrace();
		}
	}
}
