/*
 * Drives SMS verification-code requests: requestVcode validates the phone number and network, then
 * starts a VcodeRequestTask, whose successful response stores a VcodeCountdownTimer in
 * countDownTimer. Progress reaches the UI only as Handler messages carrying remaining seconds,
 * where 0 marks the end of a countdown or a failed request. cancelTasks stops whichever of the
 * task and timer exist. Base64 helpers convert bitmaps to and from text.
 */
package com.peldevik.sdk.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.login.account.InputValidator;
import com.peldevik.sdk.utils.ResUtil;

import java.io.ByteArrayOutputStream;

public class VcodeController {
	/**
	 * Static and mutable, so a change affects every controller; read when a timer is built after a
	 * successful response.
	 */
	public static int countdownSeconds = 60;
	public static boolean isSending = false;

	BackgroundTask task = null;
	CountDownTimer countDownTimer;

	/**
	 * Flag 0 is Base64.DEFAULT; malformed Base64 is caught and undecodable image bytes give null,
	 * so callers must handle null.
	 */
	public static Bitmap decodeBase64Bitmap(String base64Str) {
		Bitmap bitmap = null;
		try {
			byte[] decodedByte = Base64.decode(base64Str, 0);
			bitmap = BitmapFactory.decodeByteArray(decodedByte, 0,
					decodedByte.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public String encodeBitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = null;
		baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] imageBytes = baos.toByteArray();
		String imageBase64 = Base64.encodeToString(imageBytes, 0);
		return imageBase64;

	}

	public void cancelTasks() {
		if (null != task) {
			task.setCancelled(true);
		}
		if (null != countDownTimer) {
			countDownTimer.cancel();
		}
	}

	/**
	 * msg.obj carries the seconds boxed as Integer; handlers must cast it back.
	 */
	final void sendCountdownMessage(final Handler handler, int msgWhat,
			int currentSeconds) {
		Message msg = handler.obtainMessage();
		msg.what = msgWhat;
		msg.obj = Integer.valueOf(currentSeconds);
		handler.sendMessage(msg);
	}

	public void requestVcode(final BaseActivity activity,
			final String fastRegUid, String phone, VcodeType type,
			final Handler handler, final int msgWhat) {
		String validateResult = InputValidator.validatePhone(phone, activity);
		if (!validateResult.equals(InputValidator.OK_RESULT)) {
			activity.showMessage(validateResult);
			// Sends 0 so the handler can reset even though no request was made.
			sendCountdownMessage(handler, msgWhat, 0);
			return;
		}

		if (!NetworkUtil.isNetworkConnected(activity)) {
			activity.showMessage(ResourceUtils.getStringRes(activity,
					ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
			sendCountdownMessage(handler, msgWhat, 0);
			return;
		}

		// Kept in task so cancelTasks can cancel it; loading shown here is dismissed by the task's
		// response or cancellation.
		task = new VcodeRequestTask(this, activity, fastRegUid, phone, type,
				handler, msgWhat);
		task.execute();
		activity.showLoading();
	}
}
