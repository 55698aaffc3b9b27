/*
 * Acts as the launch screen. On Android M and later it first asks for any permissions not yet
 * granted. loading() then starts a background POST to the configured URL and, 500 ms later on the
 * main thread, starts UnityPlayerNativeActivity and finishes itself. The POST body is built from
 * the static fields, and the reply sets Utils.isAdState from its seventh semicolon-separated
 * field. The network thread and the delayed runnable are not ordered against each other, so the
 * flag is read when the delay ends, whether or not the reply has arrived.
 */
package com.welreria.train3;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.welreria.train3.mi.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LogoActivity extends Activity
{
	private static final String TAG = "oppo";
	/**
	 * version and brand are private and never assigned in this class, so they are sent as empty
	 * strings; only Model is set here, by getAdState.
	 */
	private static String version = "";
	private static String Model = "";
	public static String UIChoose = "OTHERPAY";
	public static String mPhoneImei = "";
	private static String brand = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runtime permissions exist only from API 23; older devices got them at install time, so
        // they go straight to loading().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            loading();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only permissions that are not yet granted are collected, so the system dialog asks for
        // just those.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        
        if (!(checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.INTERNET);
        }

        // 权限都已经有了，直接加载
        if (lackedPermission.size() == 0) {
            loading();
        } else {
            // 请求所缺少的权限，结果在onRequestPermissionsResult中处理
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult checks for.
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any reply to the 1024 request continues to loading(), even if the user denied
        // permissions, because grantResults is never read.
        if (requestCode == 1024) {
            loading();
        } else {
            // Any other request code opens this app's system settings page and closes the launch
            // screen.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }
    
    
    /**
     * UIChoose and Model are fixed here before getUiState reads Model into its phoneModel
     * parameter.
     */
    private void getAdState() {
 		UIChoose = "OTHERPAY";
 		Model = "oppo";
 		getUiState();

 	} 
    
    private void getUiState()
	{
		// The request runs on its own thread because the main thread may not do network I/O; its
		// only result is the static Utils.isAdState.
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					URL url = new URL(getString(R.string.config_url));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();

					// Both timeouts are 5000 ms, much longer than the 500 ms splash delay in
					// loading().
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.connect();

					// The parameters are joined into a form-style string without URL encoding, so
					// each value is sent as it stands.
					String params = "productId=108&channelId=1038" + "&operator=2&mm=0" + "&imei=" + mPhoneImei
							+ "&phoneBrand=" + brand + "&phoneModel=" + Model + "&androidVersion=" + version;
					PrintWriter writer = new PrintWriter(conn.getOutputStream());
					writer.write(params);

					writer.flush();
					// Closing the writer completes the request body before getResponseCode is
					// read.
					writer.close();
					// Only HTTP 200 updates the flag; any other status leaves Utils.isAdState as
					// it was.
					if (conn.getResponseCode() == 200)
					{
						InputStream is = conn.getInputStream();
						BufferedReader bfr = new BufferedReader(new InputStreamReader(is));

						StringBuffer sb = new StringBuffer();
						String temp;
						while ((temp = bfr.readLine()) != null)
							sb.append(temp);
						bfr.close();

						String s = sb.toString();
						String[] b = s.split(";");
						Log.d(TAG, "str:" + s);
						// Example: the reply "a;b;c;d;e;f;x0" splits into seven parts, b[6] is
						// "x0" and its second character is '0', so isAdState becomes true. Fewer
						// than seven fields, or a seventh field of one character, gives false.
						if (b.length > 6 && b[6].length() > 1 && b[6].charAt(1) == '0')
							Utils.isAdState = true;
						else
							Utils.isAdState = false;
					}
					conn.disconnect();

				} catch (MalformedURLException e)
				{
					e.printStackTrace();

				} catch (IOException e)
				{
					// An IOException, including a timeout, is only printed and leaves
					// Utils.isAdState unchanged.
					e.printStackTrace();
				}
			}
		}.start();
	}
    private void loading()
    {
    	  getAdState();
        // The Handler binds to the main looper because loading runs on the UI thread; the runnable
        // runs once, after 500 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
            	// Both branches start UnityPlayerNativeActivity and finish this activity; they
            	// differ only in the log line.
            	if(Utils.isAdState)
            	{
            		goToActivity();
            	}
            	else
            	{
            		   Log.d(TAG,"go");
            		Intent intent = new Intent(LogoActivity.this,
                            UnityPlayerNativeActivity.class);
                    LogoActivity.this.startActivity(intent);
                    LogoActivity.this.finish();
            	}
             
            }
        }, 500);
    }

    private void goToActivity()
    {
    	 startActivity(new Intent(this,UnityPlayerNativeActivity.class));
		 finish();
    }
}
