// Stand-in for Xiaomi's HyDJ SDK (billing, not rebuilt). init completes through its callback;
// wxPay and aliPay always answer unpaid through PayResultCallback.onError. Each call is logged
// under the tag "HyDJ".
package com.xiaomi.hy.dj;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xiaomi.hy.dj.purchase.RepeatPurchase;

public class HyDJ
{
	private static final String TAG = "HyDJ";
	private static final int UNPAID = -1;
	private static HyDJ instance = new HyDJ();

	protected HyDJ()
	{
	}

	public static HyDJ getInstance()
	{
		return instance;
	}

	public static void init(Context context, String appId, String appKey, InitCallback callback)
	{
		Log.i(TAG, "init " + appId);
		if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty())
			callback.onInitFail("no app id or key");
		else
			callback.onInitCompleted();
	}

	public void onMainActivityCreate(Activity activity)
	{
		Log.i(TAG, "onMainActivityCreate " + activity.getClass().getSimpleName());
	}

	public void onTerminate(Application application)
	{
		Log.i(TAG, "onTerminate");
	}

	public void wxPay(Activity activity, RepeatPurchase purchase, PayResultCallback callback)
	{
		Log.i(TAG, "wxPay " + purchase);
		callback.onError(UNPAID, "unpaid");
	}

	public void aliPay(Activity activity, RepeatPurchase purchase, PayResultCallback callback)
	{
		Log.i(TAG, "aliPay " + purchase);
		callback.onError(UNPAID, "unpaid");
	}
}
