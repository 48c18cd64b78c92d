/*
 * Counts down the wait after a code is sent and relays remaining whole seconds to the handler of
 * the owning task. timeSeconds is passed to CountDownTimer as milliseconds; VcodeRequestTask
 * supplies countdownSeconds * 1000.
 */
package com.peldevik.sdk.common.util;

import android.os.CountDownTimer;

class VcodeCountdownTimer extends CountDownTimer {
	final VcodeRequestTask task;

	VcodeCountdownTimer(VcodeRequestTask owner, long timeSeconds,
			long countDownInterval) {
		super(timeSeconds, countDownInterval);

		task = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, e.g. 59,999 ms left reports 59.
		task.owner.sendCountdownMessage(task.handler, task.msgWhat,
				(int) (millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		task.owner.sendCountdownMessage(task.handler, task.msgWhat, 0);
	}
}
