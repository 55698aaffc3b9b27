/*
 * Process-wide static flags. LogoActivity's request thread writes isAdState, and its delayed
 * runnable reads it.
 */
package com.welreria.train3;

public class Utils {
	
	/** 记录当前手机的地区 **/
	public static String my_Region = "";
	public static boolean isGoogle = false;
	public static boolean isGDT = false;
	public static boolean isMopub = false;
	public static boolean isMobvista = false;
	
	public static boolean isAdState = false;
}
