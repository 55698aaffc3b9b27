// Stand-in for the Unity engine's player view (the engine is not rebuilt): a plain View
// with the members UnityPlayerNativeActivity calls. It logs each call under the tag "Unity",
// so a run shows what the game was told.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

public class UnityPlayer extends View
{
	private static final String TAG = "Unity";
	private final Bundle settings = new Bundle();

	public UnityPlayer(Context context)
	{
		super(context);
		setFocusable(true);
		Log.i(TAG, "player created");
	}

	/**
	 * This only logs here, whereas in the Unity engine the message is delivered to the named
	 * method on the named game object.
	 */
	public static void UnitySendMessage(String object, String method, String message)
	{
		Log.i(TAG, "UnitySendMessage " + object + "." + method + " " + message);
	}

	public Bundle getSettings()
	{
		return settings;
	}

	public void pause()
	{
		Log.i(TAG, "pause");
	}

	public void resume()
	{
		Log.i(TAG, "resume");
	}

	public void quit()
	{
		Log.i(TAG, "quit");
	}

	public void configurationChanged(Configuration newConfig)
	{
		Log.i(TAG, "configurationChanged " + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus)
	{
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(InputEvent event)
	{
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}
