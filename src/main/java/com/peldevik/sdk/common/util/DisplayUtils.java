/*
 * Stateless helpers that read the default display's DisplayMetrics or the current configuration on
 * every call. They convert between dp and pixels, report screen size and density, and format KB
 * counts as text.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.text.DecimalFormat;

/**
 * 界面尺寸工具类
 *
 */
public class DisplayUtils {

	/**
	 * dp转成像素
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dpToPx(Context context,int dp) {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		// Adding 0.5 before the cast rounds positive values to the nearest integer: 3 dp at
		// density 2.75 is 8.25 + 0.5 = 8.75, which becomes 8.
		return (int)(dp*density+0.5f);
	}

	/**
	 * 像素转成dp
	 * @param context
	 * @param px
	 * @return
	 */
	public static int pxToDp(Context context,int px) {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		return (int)(px/density+0.5f);
	}

	/**
	 * 将以KB为单位的大小转换为带单位K,M,G的字符串
	 * @param size 大小（KB）
	 * @return String 转换后
	 */
	public static String formatSize(int size){
		String ret;
		int kb = 1024;
		int m = kb*1024;
		int g = m*1024;

		DecimalFormat df = new DecimalFormat("#.##");

		//转为kb
		if(size/kb<1){
			ret = size+"K";
			return ret;
		}else if(size/m < 1){
			//转换为m
			ret = df.format(size*1.0/kb)+"M";
			return ret;
		}else if(size/g < 1){
			//转换为g
			ret = df.format(size*1.0/(m))+"G";
			return ret;
		}
		// Multiplying by 1024 and dividing by 2^30 is the same as dividing by 1048576, so
		// 1073741824 KB gives "1024G".
		ret = df.format(size*1.0*kb/g)+"G";
		return ret;
	}

	/**
	 * 获取当前屏幕的宽（像素）
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * 获取当前屏幕的高（像素）
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * 获取当前屏幕的逻辑密度
	 * @param context
	 * @return
	 */
	public static float getDensity(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}

	public static String getScreenInfo(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// The diagonal in inches comes from Pythagoras over pixels divided by dpi, with 0.01 added
		// to each pixel count. The x and y in the text are squared inches, not widths.
		double x = Math.pow((metrics.widthPixels+0.01) / metrics.xdpi, 2);
		double y = Math.pow((metrics.heightPixels+0.01) / metrics.ydpi, 2);
		double screenInches = Math.sqrt(x + y);// 屏幕尺寸
		return "screen size:"+screenInches+" inches"
		+"\n widthPixels:"+metrics.widthPixels+" xdpi:"+metrics.xdpi
		+"\n heightPixels:"+metrics.heightPixels+" ydpi:"+metrics.ydpi
		+"\n density="+metrics.density
		+"\n x(inches)="+x +" y(inches)="+y;
	}

	private static boolean isTabletDiagonal(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// An int pixel count divided by a float dpi is float division. 1200 x 1920 at 240 dpi
		// gives 5² + 8² = 89, about 9.43 inches, so the result is true; anything from 7.0 inches
		// up counts.
		double x = Math.pow((metrics.widthPixels) / (metrics.xdpi), 2);
		double y = Math.pow((metrics.heightPixels) / (metrics.ydpi), 2);
		double screenInches = Math.sqrt(x + y);// 屏幕尺寸

		Log.e("screen size:", "screen size:" + screenInches + " inches");
		// 小于7寸的为手机
		if (screenInches >= 7.0)
			return true;
		return false;
	}

/**
 * 获取当前是否是平板模式
 */
	public static boolean isLargeLayout(Context context){
		Configuration config = context.getResources().getConfiguration();
		int size_mask = Configuration.SCREENLAYOUT_SIZE_MASK;
		int large = Configuration.SCREENLAYOUT_SIZE_LARGE;
		// The size bits rank SMALL, NORMAL, LARGE and XLARGE in ascending order, so the test is
		// true for large and xlarge screens and false for an undefined size.
		return (config.screenLayout & size_mask) >= large;
	}
}
