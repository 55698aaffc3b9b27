/*
 * Hosts a UnityPlayer inside a NativeActivity and forwards lifecycle, focus, configuration and
 * input events to it. Its public entry points only post message codes to handler, so dialogs,
 * payment and exit run on the main thread. A purchase starts with OrderPrice, which picks a charge
 * code and shows a dialog. A dialog button starts an HyDJ purchase, whose callback stores a result
 * code and posts code 9, and PayResult then reports that result to Unity with UnitySendMessage.
 * payCode and Resulte carry state between these steps.
 */
package com.welreria.train3;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welreria.train3.mi.R;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.purchase.RepeatPurchase;

@SuppressWarnings("deprecation")
public class UnityPlayerNativeActivity extends NativeActivity
{
    protected UnityPlayer mUnityPlayer;
    private Context mContext;
    /**
     * Holds the last purchase outcome: 0 cancel, 1 success, 2 fail, and -1 once PayResult has
     * reported it.
     */
    private int Resulte = 0;
    private final String TAG = "opposdk";
    /**
     * Static; it holds the charge code between OrderPrice and the button press and is cleared
     * after a purchase is launched or the dialog is closed.
     */
    private static String payCode;
    /**
     * Indexed by OrderPrice's adid: 0 gives sty1, 1 gives sty9 and 2 gives sty2. An index outside
     * 0..8 throws ArrayIndexOutOfBoundsException.
     */
    private static String[]payWay = {"sty1", "sty9", "sty2", "sty3", "sty4", "sty5", "sty6", "sty7", "sty8"};

    /**
     * Created during construction, so messages are handled on the main thread. Codes 12 and 13
     * both go to BannerAD, and unknown codes are ignored.
     */
    @SuppressLint("HandlerLeak")
	public   Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
				ShowSecondWindows();
				break;
            case 1:
				Pay_by_weChat();
				break;
            case 2:
				Pay_by_ali();
				break;
            case 8:
                exit();
                break;
            case 9:
				PayResult();
				break;
            case 10:
				InterstitialAD_gdt();
				break;
            case 11:
            	AllAd();
            	break;
            case 12:
            	BannerAD();
            	break;
            case 13:
            	BannerAD();
            	break;
            case 14:
            	closeAD();
            	break;
            default:
                break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must come before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        mContext = this;
        // takeSurface(null) stops NativeActivity from claiming the window surface, so the
        // UnityPlayer view can draw into it instead.
        getWindow().takeSurface(null);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().setFormat(PixelFormat.RGB_565);

        mUnityPlayer = new UnityPlayer(this);
        // Fullscreen is applied unless Unity's settings set hide_status_bar to false; the default
        // is true.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
		
		initSDK(); // 初始化SDK
		
    }

	@Override protected void onDestroy ()
    {
        // The player is shut down before the activity's own teardown runs.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
		
		
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go to Unity directly; other key events take normal dispatch,
        // which reaches the onKeyDown and onKeyUp overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/ public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
	public void InitBaiduSDK(String str){

	}
	public void showMyToast(String str){

	}
	public void ExitGame(String temp){
		
		// Code 8 makes exit run on the main thread.
		handler.sendEmptyMessage(8);
	}
	/**
	 * Ends the whole process, not just this activity.
	 */
	public void exit(){
		finish();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());   
	}
	
	public int getResulte() {	
		return Resulte;
	}

	public void setResulte(int resulte) {
		Resulte = resulte;
	}
	/**
	 * Example: OrderPrice(1) logs 1, stores sty9 in payCode and posts code 0 to show the payment
	 * dialog.
	 */
	public void OrderPrice(int adid){
		Log.d(TAG,"OrderPrice : "+adid);
		payCode = payWay[adid];
		handler.sendEmptyMessage(0);
	}
	
	public void javaResluteFunc(String sen) {
		// Example: "STATE_COMPLETE_OK" becomes "STATE_COMPLETE_OK||1", and that same string goes
		// to both the AndroidManager and InAppPayments objects.
		String ret = sen+"||"+"1";
		UnityPlayer.UnitySendMessage("AndroidManager", "GetJavaResulte", ret);
		UnityPlayer.UnitySendMessage("InAppPayments", "GetPayResult", ret);
		Log.d(TAG,"javaResluteFunc Java Send = "+ret);
	}
	/**
	 * Called from HyDJ callbacks or the close button; posting code 9 moves the report to the main
	 * thread, where PayResult reads Resulte.
	 */
	private void PayByResult(int data) {
		Resulte = data;
		handler.sendEmptyMessage(9);	
	}
    /**
     * Maps Resulte to a state string for Unity, then resets it to -1, so a repeated code 9 sends
     * nothing and is only logged.
     */
    public void PayResult(){
		// 0: 取消, 1: 成功, 2: 失败
		switch (Resulte) {
		case 2:
			javaResluteFunc("STATE_COMPLETE_FAIL");
			break;
		case 1:	
			javaResluteFunc("STATE_COMPLETE_OK");
			break;
		case 0:
			javaResluteFunc("STATE_COMPLETE_CANCEL");
			break;
		default:
			break;
		}
		Log.d(TAG, "Closed Dialog !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! Resulte : ["
				+ Resulte + "]");
		Resulte = -1;
	}

	/***************************************** MiPay *******************************************************/
	/**
	 * 初始化小米SDK
	 */
	private void initSDK() {
		HyDJ.getInstance().onMainActivityCreate(this);
	}
	
	
	/**
	 * The dialog is shown before setContentView on its window so that the pay_second layout exists
	 * when the buttons are looked up. The wechat and ali buttons post codes 1 and 2; close clears
	 * payCode and reports a cancel.
	 */
	private void ShowSecondWindows(){
		Log.d(TAG,"=======ShowSecondWindows===========");
		 myDialog =new AlertDialog.Builder(UnityPlayerNativeActivity.this).create();
		    	myDialog.show();
		    	myDialog.getWindow().setContentView(R.layout.pay_second);
		    	View weChatButton = myDialog.getWindow().findViewById(R.id.wechat);
		    	View aliButton = myDialog.getWindow().findViewById(R.id.ali);
		    	View closeButton = myDialog.getWindow().findViewById(R.id.payclose);
		    	weChatButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handler.sendEmptyMessage(1);
						myDialog.dismiss();
					}
				});
		    	aliButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handler.sendEmptyMessage(2);
						myDialog.dismiss();	
					}
				});
		    	closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						payCode="";
						PayByResult(0);
					}
				});
	}
	 /**
	  * Kept as a field so the click listeners can dismiss the dialog now on screen; each
	  * ShowSecondWindows call replaces it.
	  */
	 private AlertDialog myDialog = null ;
	 private void Pay_by_ali(){	
	 	
	   	RepeatPurchase repeatPurchase = new RepeatPurchase();
	   	// The order id is the current time in milliseconds, written as a decimal string.
	   	repeatPurchase.setCpOrderId(System.currentTimeMillis() + "");
	   	repeatPurchase.setChargeCode(payCode);
	   	HyDJ.getInstance().aliPay(UnityPlayerNativeActivity.this, repeatPurchase, 
	   	            new PayResultCallback() {

	   				@Override
	   				public void onSuccess(String msg) {
	   					PayByResult(1);
	   				}
	   				
	   				@Override
	   				public void onError(int code, String msg) { 
	   					PayByResult(2);
	   					 Log.d(TAG, msg + ":" + code);
	   				}
	   			});
	  	// Cleared once aliPay returns; the charge code has already been passed in through
	  	// repeatPurchase, and the outcome arrives later through the callback.
	  	payCode = "";// 调起后清空
	  } 
	 /**
	  * Same flow as Pay_by_ali, but it goes through HyDJ's wxPay.
	  */
	 private void Pay_by_weChat(){	
		 	
		   	RepeatPurchase repeatPurchase = new RepeatPurchase();
		   	repeatPurchase.setCpOrderId(System.currentTimeMillis() + "");
		   	repeatPurchase.setChargeCode(payCode);
		   	HyDJ.getInstance().wxPay(UnityPlayerNativeActivity.this, repeatPurchase, 
		   	            new PayResultCallback() {

		   				@Override
		   				public void onSuccess(String msg) {
		   					PayByResult(1);
		   				}
		   				
		   				@Override
		   				public void onError(int code, String msg) {
		   					PayByResult(2);	 
		   					Log.d(TAG, msg + ":" + code);
	  				
		   				}
		   			});
		  	payCode = "";// 调起后清空
	}
	 
	private void AllAd(){
		
	}
	private void BannerAD(){
		
	}
	private void InterstitialAD_gdt(){
		
	}
	private void closeAD(){
		
	}
    /**
     * The show and close methods only post codes 10 to 14 and log; any work happens in handler on
     * the main thread.
     */
    public void showAD()
    {
    	handler.sendEmptyMessage(10);
    	Log.d(TAG,"showAD : ");
    }
    public void showBannerAD()
    {
    	handler.sendEmptyMessage(12);
    	Log.d(TAG,"showBannerAD : ");
    }
    public void showAllAD()
    {
    	handler.sendEmptyMessage(11);
    	Log.d(TAG,"showAllAD : ");
    }
    public void showBanner()
    {
    	handler.sendEmptyMessage(13);
    	Log.d(TAG,"showBanner : ");
    }
    
    public void closeBanner()
    {
    	handler.sendEmptyMessage(14);
    	Log.d(TAG,"closeBanner : ");
    }
	/**
	 * Each of these returns a fixed value whatever the argument. GetGameConfigInfo joins company,
	 * game id, channel and version with '|'.
	 */
	public String getGameConfigCompany(String str){return "tywx";}
	public String getGameConfigGameId(String str){return "25";}
	public String getGameConfigOperate(String str){return "3wang";}		
	public String getGameConfigChannel(String str){return "vivo";}	
    public String GetGameConfigInfo(String str){return "tywx|25|vivo|2.3.2";}
    public int isMusicEnable(String str){return 1;}
    public String getGameConfigVersion(String str){return "2.3.2";}
	public int GetGameCPType(String str){return 1;}
	public int GetPhoneSimState(String str){return 1;}
}
