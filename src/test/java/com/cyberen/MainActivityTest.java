/*
 * Runs the same two Robolectric tests against each app's MainActivity, loaded by name from its
 * package. One launches with a network and follows the window setup, the stream path, preparation
 * and a size change. The other launches with no active network, or a disconnected one, and expects
 * a long toast and no stream. Each parameter row pairs a package with the stream path its activity
 * must give the VideoView.
 */
package com.cyberen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import com.cyberen.chakratvandroidapp.R;

/**
 * Starts each of the seven apps as a device would and follows its stream.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Naming each run by {0} labels it with the package, so a failure shows which app broke.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> apps() {
		return Arrays.asList(new Object[][] {
				{ "chakratvandroidapp", "http://streams.example:8086/hls/chakratv/index.m3u8" },
				{ "chakratvnewsandroidapp", "http://streams.example:8086/hls/chakratv/index.m3u8" },
				{ "chakratvsandroidapp", "http://streams.example:8086/hls/chakratv/index.m3u8" },
				{ "dnaTeluguTvandroidapp", "http://streams.example:8086/hls/dnanews/index.m3u8" },
				{ "payilamtvandroidapp", "http://streams.example:8086/hls/payilamtv/index.m3u8" },
				{ "penpowernewsandroidapp", "http://streams.example:8086/hls/penpowernews/index.m3u8" },
				{ "stvteluguandroidapp", "http://streams.example:8086/hls/stvtelugu/index.m3u8" } });
	}

	/**
	 * Package segment placed after com.cyberen. to find this run's activity class.
	 */
	private final String app;
	/**
	 * Stream path this app's activity is expected to set on its VideoView.
	 */
	private final String path;

	public MainActivityTest(String app, String path) {
		this.app = app;
		this.path = path;
	}

	/**
	 * Loads the class by reflection and drives it through setup before returning it; a missing
	 * class throws ClassNotFoundException and a non-Activity class fails in asSubclass.
	 */
	private Activity start() throws ClassNotFoundException {
		return Robolectric.buildActivity(
				Class.forName("com.cyberen." + app + ".MainActivity").asSubclass(Activity.class))
				.setup().get();
	}

	@Test
	public void playsItsStreamFullScreen() throws Exception {
		Activity activity = start();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		View pb = activity.findViewById(R.id.progressBar1);
		assertEquals(View.VISIBLE, pb.getVisibility());
		VideoView video = (VideoView) activity.findViewById(R.id.bn24video);
		assertEquals(path, shadowOf(video).getVideoPath());

		// Registering media info of 60000 ms duration for the path lets the shadow player's
		// prepare succeed.
		MediaPlayer mp = new MediaPlayer();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		mp.setDataSource(path);
		mp.prepare();
		// Calls the activity's prepared listener directly, which must hide the progress bar and
		// start playback.
		shadowOf(video).getOnPreparedListener().onPrepared(mp);
		assertEquals(View.GONE, pb.getVisibility());
		assertTrue(mp.isPlaying());

		// Pausing first proves that the size-change listener the activity put on the player, read
		// here from its private field, restarts playback.
		mp.pause();
		MediaPlayer.OnVideoSizeChangedListener sizeChanged = ReflectionHelpers.getField(mp, "mOnVideoSizeChangedListener");
		sizeChanged.onVideoSizeChanged(mp, 1280, 720);
		assertTrue(mp.isPlaying());
	}

	@Test
	public void withoutConnectedNetworkToastsAndStartsNoStream() throws Exception {
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// Set before start() because the connectivity check runs during launch.
		connectivity.setActiveNetworkInfo(null);
		Activity activity = start();
		// A null path means the activity never started a stream.
		assertNull(shadowOf((VideoView) activity.findViewById(R.id.bn24video)).getVideoPath());
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		// a network that is there but not connected
		connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// A second launch covers the isConnected branch: the info exists but is disconnected, so
		// again no path may be set.
		activity = start();
		assertNull(shadowOf((VideoView) activity.findViewById(R.id.bn24video)).getVideoPath());
	}
}
