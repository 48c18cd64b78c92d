/*
 * Drives the switch animation: each run advances one step and reposts itself through HandlerUtil
 * until the switch's animating flag is cleared, at which point the loop stops.
 */
package com.peldevik.sdk.login.views;

final class SwitchRefreshTask implements Runnable {
	final SwitchButton switchButton;

    SwitchRefreshTask(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public void run() {
        if (!switchButton.animating) {
            return;
        }
        switchButton.animateStep();
        HandlerUtil.post(this);
    }
}
