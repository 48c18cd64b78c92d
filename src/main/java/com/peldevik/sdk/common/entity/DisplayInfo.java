/*
 * Captures the default display's density and pixel size once, at construction, and writes them
 * under the "DevExt" key as "a" for densityDpi, "b" for width and "c" for height.
 */
package com.peldevik.sdk.common.entity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayInfo implements JsonEntity {
	private final String DEV_EXT_NAME = "DevExt";
	
	private final String DENSITY_KEY = "a";
	private final String WIDTH_KEY = "b";
	private final String HEIGHT_KEY = "c";
	
	public int densityDpi = 0;
	public int widthPixels = 0;
	public int heightPixels = 0;
	
	public DisplayInfo(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// The pixel sizes follow the screen orientation at construction time and are not updated
		// if the screen later rotates.
		wm.getDefaultDisplay().getMetrics(metrics);
		densityDpi = metrics.densityDpi;
		widthPixels = metrics.widthPixels;
		heightPixels = metrics.heightPixels;		
	}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put(DENSITY_KEY, densityDpi);
			json.put(WIDTH_KEY, widthPixels);
			json.put(HEIGHT_KEY, heightPixels);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void fromJson(JSONObject json) {
		
	}

	@Override
	public String getJsonKey() {
		return DEV_EXT_NAME;
	}

}
