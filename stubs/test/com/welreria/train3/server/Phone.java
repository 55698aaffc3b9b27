// Stand-in for the phone (Robolectric plays the device): brings up the config server, starts
// the app from the manifest's launcher, answers its permission request as the user would,
// lets the launcher's 500 ms pass and opens the screen it starts. README: the start command.
package com.welreria.train3.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Phone
{
	private static final String TAG = "Phone";

	@Test
	public void start() throws Exception
	{
		HttpServer server = ConfigServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Log.i(TAG, "launcher: " + launch.getComponent().getClassName());
			Activity logo = open(launch);
			String[] asked = shadowOf(logo).getLastRequestedPermission().requestedPermissions;
			Log.i(TAG, "user grants " + Arrays.toString(asked));
			// The all-zero results mean every permission is granted. On a device the user answers
			// a system dialog and may deny some. The sleep gives the fetch real time to run, while
			// idleFor moves the paused looper past the launcher's delay.
			logo.onRequestPermissionsResult(1024, asked, new int[asked.length]);
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Activity game = open(shadowOf(logo).getNextStartedActivity());
			Log.i(TAG, "launcher finished: " + logo.isFinishing() + ", on screen: "
					+ game.getClass().getSimpleName() + " showing " + game.getWindow().getDecorView().findFocus());
		} finally {
			server.stop(0);
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException
	{
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Log.i(TAG, "opening " + type.getSimpleName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
