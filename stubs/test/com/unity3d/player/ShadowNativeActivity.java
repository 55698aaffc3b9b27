// Stand-in for Unity's native library under Robolectric: android.app.NativeActivity.onCreate
// would load it (and fails here), so this shadow runs Activity's own onCreate and loads nothing.
// Registered with shadows= in src/test/resources/robolectric.properties.
package com.unity3d.player;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity
{
	@Implementation
	protected void onCreate(Bundle savedInstanceState)
	{
		// Activity.onCreate is called directly, skipping NativeActivity's own onCreate, so the
		// surface, the input queue and the native code are never set up.
		reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityReflector
	{
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
