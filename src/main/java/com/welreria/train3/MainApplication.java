/*
 * Initialises the HyDJ SDK with an app id and key when the process starts and logs whether
 * initialisation succeeded or failed. HyDJ is notified again in onTerminate.
 */
package com.welreria.train3;

import android.app.Application;
import android.util.Log;

import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;

public class MainApplication extends Application {
	
	private final String TAG = "opposdk";
	@Override
	public void onCreate() {
		super.onCreate();
		
		final String miScoreAppId = "YOUR_MI_APP_ID"; // 小米应用ID
		final String miScoreAppKey = "YOUR_MI_APP_KEY"; // 小米应用ID对应的KEY
		
		// The callback only logs the outcome, so a failed init does not stop the app from
		// starting.
		HyDJ.init(this, miScoreAppId, miScoreAppKey, new InitCallback() {
			@Override
			public void onInitCompleted() {
				Log.i(TAG, " init completed.");
			}

			@Override
			public void onInitFail(String msg) {
				Log.i(TAG, " init fail. "+msg);
			}
		});
		
		Log.i(TAG, "=====ad==init========");
	}
	 @Override
	    public void onTerminate() {
	        super.onTerminate();
	        HyDJ.getInstance().onTerminate(this);
	    }

}
