/*
 * Decides once per process whether debug output is on. It reads the first line of a marker file at
 * the root of external storage; getInstance builds the singleton lazily, and isDebug returns the
 * cached result.
 */
package com.peldevik.sdk.common.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 此类通过检测SDCard中根目录下的"sdk123qweasdzxc.txt"文件的第一行的内容是否是"DEBUGISON"来确定SDK 是否进入Debug状态。
 * 
 * 
 * <pre>
 * 
 * 
 * 
 * 在项目中的使用方式是： if (DebugMode.getInstance().isDebug()){ 位于这个代码块中的代码
 * 只有当SDCard中的"sdk123qweasdzxc.txt"为要求的状态时才能起作用 比如：输出Log }
 * 
 * 
 * </pre>
 * 
 * 
 */
public class DebugMode {

	public static String debugFileName = "sdk123qweasdzxc.txt";

	public static String debugMarker = "DEBUGISON";

	private boolean debugOn;

	private static DebugMode instance = null;

	private DebugMode() {
		debugOn = false;
		// Without mounted storage the flag stays false.
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			File debugFile = new File(Environment
					.getExternalStorageDirectory(), debugFileName);

			if (debugFile.exists()) {
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(
							new FileInputStream(debugFile)));
					String firstLine = reader.readLine();
					// Only an exact, case-sensitive match of the whole first line turns debugging
					// on; an empty or missing line or any other text leaves it off.
					if (firstLine != null && !"".equals(firstLine)) {
						if (debugMarker.equals(firstLine)) {
							debugOn = true;
						} else {
							debugOn = false;
						}
					} else {
						debugOn = false;
					}
					reader.close();
				} catch (Exception e) {
					// The reader is closed here because the close above is skipped when opening or
					// reading throws; the flag then stays false.
					e.printStackTrace();
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls create one instance. The file is read only at
	 * that moment, so later edits to it have no effect for the life of the process.
	 */
	public static synchronized DebugMode getInstance() {
		if (instance == null) {
			instance = new DebugMode();
		}
		return instance;
	}

	public boolean isDebug() {
		return debugOn;
	}
}
