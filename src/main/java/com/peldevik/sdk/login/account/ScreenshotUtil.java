/*
 * Captures views as bitmaps and reads or writes files under external storage. Capture works in
 * three ways: copying a view's drawing cache, measuring and laying out a view before reading its
 * cache, or drawing a view onto a canvas the size of the screen. saveScreenshot uses the last way
 * and writes a PNG named after the app label into the camera folder. The remaining helpers get a
 * file name from a URL, test whether a file exists, open an output stream, or copy an input stream
 * into a file, each under the storage root plus a given directory.
 */
package com.peldevik.sdk.login.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.View.MeasureSpec;

import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.common.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 截图工具
 *
 */
public class ScreenshotUtil {
	
	/**
	 * cache 方式抓取View
	 */
    private static Bitmap captureViewCache(View view) {
        Bitmap returnedBitmap;
        // Focus and pressed state are cleared so their highlight is not drawn into the capture.
        view.clearFocus();
        view.setPressed(false);

        // Caching is turned on for the capture, and the earlier setting is restored after the
        // copy.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        // The background is transparent during capture; when another color was set, the old cache
        // is destroyed so the rebuilt one uses the transparent background.
        view.setDrawingCacheBackgroundColor(0);

        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        // Null means no cache could be built, as happens for a view with zero width or height.
        if (cacheBitmap == null) {
            return null;
        }

        // A copy is made because destroyDrawingCache below releases the cache bitmap.
        returnedBitmap = Bitmap.createBitmap(cacheBitmap);

        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return returnedBitmap;
    }
	
	/**
	 * cache 方式测量并抓取View
	 */
    public static Bitmap getViewBitmap(View v) { 
        v.setDrawingCacheEnabled(true); 
        // Measuring with UNSPECIFIED gives the view its preferred size, and the layout at the
        // origin then lets a view that has not yet been laid out produce a cache.
        v.measure(MeasureSpec.makeMeasureSpec(0, 
                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, 
                MeasureSpec.UNSPECIFIED)); 
 
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight()); 
 
        v.buildDrawingCache();  
        // Returns the view's cache bitmap itself rather than a copy, and caching stays enabled
        // afterwards.
        return v.getDrawingCache();       
    }
	
    /**
     * 绘制方式抓取View
     */
    public static Bitmap captureActivityView(Activity activity, View view, boolean needStatusBar) {
    	if (view == null) {
    		return null;
    	}
    	
    	view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
    			MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    	
    	// The bitmap takes the display's full width and height rather than the view's measured
    	// size, using ARGB_4444 (4 bits per channel); on a 1080x1920 display it is 1080x1920
    	// whatever the view's size.
    	int contentH = activity.getWindowManager().getDefaultDisplay().getHeight();
    	
    	Bitmap activityBmp = Bitmap.createBitmap(activity.getWindowManager().getDefaultDisplay().getWidth(), contentH, Bitmap.Config.ARGB_4444);
    	Canvas canvas = new Canvas(activityBmp);
    	// Shifting by the negative scroll offsets draws the scrolled-to part of the view at the
    	// bitmap's origin.
    	canvas.translate(-view.getScrollX(), -view.getScrollY());
    	
    	view.draw(canvas);
    	return activityBmp;
    }
    
    /**
     * 保存Activity截图至系统图库
     */
	public static boolean saveScreenshot(Activity activity, View view) {
		if (!DeviceIdentity.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		return false;
    	}
		
		Bitmap bitmap = captureActivityView(activity, view, true);
		if (null == bitmap) {
			return false;
		}
		// Storage must be mounted before anything is written; this check returns false whenever it
		// is not.
		if (!Environment.getExternalStorageState().equals(
			  Environment.MEDIA_MOUNTED)) {
			 return false;
		}
		
		String savePath = Environment.getExternalStorageDirectory().toString()
				+ "/DCIM/Camera";
		File mDir = new File(savePath);
		if (!mDir.exists()) {
			mDir.mkdirs();
		}
		PackageManager pm = activity.getPackageManager();
		String appName = (String) pm
				.getApplicationLabel(activity.getApplicationInfo());
		// The file name is the app label, so each save overwrites the earlier screenshot of the
		// same app.
		savePath = savePath + "/" + appName + ".png";
		File imgFile = new File(savePath);
		boolean succeed = false;
		try {
			FileOutputStream out = new FileOutputStream(imgFile);
			// PNG is lossless, so the quality value 100 has no effect; succeed stays false when
			// compress fails or an IOException is thrown.
			succeed = bitmap
					.compress(Bitmap.CompressFormat.PNG, 100,  out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (succeed) {
			return succeed;
		}
		return false;
	}

	/**
	 * 根据url返回文件名
	 */
	public static String getFileNameFromUrl(String url) 
    { 
        String fileName = null;          
        try 
        {  
            // getFile returns the path plus any query, so a URL whose path and query are
            // /a/b/pic.png?x=1 gives 'pic.png?x=1'; a malformed URL gives null.
            URL urlLink = new URL(url);  
            File file = new File(urlLink.getFile()); 
            fileName = file.getName();         
        } 
        catch (MalformedURLException e) 
        { 
        	return null;
        } 
        
        return fileName; 
    }

	/**
	 * 根据特定的目录和文件名判断文件是否已经存在
	 */
	public static boolean fileExists(String parentDir, String filename) {
		// parentDir is appended to the storage path as it is, so it needs a leading '/', e.g.
		// '/Download'.
		File f = new File(Environment.getExternalStorageDirectory()
			      .toString() + parentDir, filename);
		return f.exists();
	}

	/**
	 * 根据特定的目录和文件名打开文件流
	 */
	public static OutputStream openOutputFile(Context context, String parentDir, String filename) {
		// Returns null unless the write permission is held and storage is mounted.
		if (!DeviceIdentity.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		return null;
    	}
		
		OutputStream out = null;
    	try {
	        File file = new File(Environment.getExternalStorageDirectory()
	        	      .toString() + parentDir, filename);
	        File dir = file.getParentFile();
	        if(!dir.exists()) {
	        	dir.mkdirs();
	        }
	        // Any existing file is deleted and recreated, so the returned stream starts on an
	        // empty file; the caller owns the stream and must close it.
	        if (file.exists()) {
	        	file.delete();
	        }
	        file.createNewFile();
	        out = new BufferedOutputStream(new FileOutputStream(file));
    	} catch (Exception e) {
    		Logger.logError(e.getLocalizedMessage());
    		out = null;
    	}
        return out;
    }
	
	public static File saveStreamToFile(InputStream in, String parentDir, String filename) {
		// Unlike openOutputFile this checks only that storage is mounted, not the permission;
		// parentDir needs a leading '/' here too.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return null;
		}
		
		File file = new File(Environment.getExternalStorageDirectory().toString() + parentDir, filename);
		try {
			File dir = file.getParentFile();
			if(!dir.exists()) {
				dir.mkdirs();
			}
			if(file.exists()) {
				file.delete(); 
			}
			file.createNewFile();

            // The stream is copied in 4096-byte chunks until read returns -1, and both streams are
            // closed after the copy.
            byte[] bufBytes = new byte[4096];
            int readChars = 0;
            BufferedInputStream bi = new BufferedInputStream(in);
            BufferedOutputStream bo = new BufferedOutputStream(new FileOutputStream(file));
            while ((readChars = bi.read(bufBytes, 0, bufBytes.length)) != -1) {
            	bo.write(bufBytes, 0, readChars);
            }
            bo.flush();
            bi.close();
            bo.close();
            return file;
		} catch(Exception e) {
    		Logger.logError(e.getLocalizedMessage());
    		// On any exception the partly written file is removed and null is returned.
    		if(file.exists()) {
    			file.delete();
    		}
    		return null;
		}
	}
}
