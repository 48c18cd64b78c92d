/*
 * Writes a per-run record under "DevRun": a new random run ID and SdkBaseInfo.SDK_FLAG.
 */
package com.peldevik.sdk.common.entity;

import com.peldevik.sdk.common.config.SdkState;
import com.peldevik.sdk.common.util.UuidGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class RunInfo implements JsonEntity {
	private final String DEV_RUN_NAME = "DevRun";
	
	private String RUN_ID_KEY = "a";
	private String RUN_STATE_KEY = "b";

	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			// Each toJson call generates a new ID and overwrites the shared SdkState.runId, so
			// that field always holds the ID from the most recent serialization.
			SdkState.runId = UuidGenerator.randomUuid();
			json.put(RUN_ID_KEY, SdkState.runId);
			json.put(RUN_STATE_KEY, SdkBaseInfo.SDK_FLAG);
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
		return DEV_RUN_NAME;
	}

}
