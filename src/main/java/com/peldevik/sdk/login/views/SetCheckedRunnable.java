/*
 * A Runnable that sets a SwitchButton to a checked state fixed at construction, in a form
 * HandlerUtil.post accepts.
 */
package com.peldevik.sdk.login.views;

class SetCheckedRunnable implements Runnable {
	final SwitchButton switchButton;
	final boolean checked;
	
	SetCheckedRunnable(SwitchButton switchButton, boolean checked) {
		this.switchButton = switchButton;
		this.checked = checked;
	}
	
	@Override
	public void run() {
		switchButton.setChecked(checked);
	}
}
