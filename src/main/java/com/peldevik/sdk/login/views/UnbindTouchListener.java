package com.peldevik.sdk.login.views;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class UnbindTouchListener implements View.OnTouchListener {
	
	final AccountManageView accountView;

    UnbindTouchListener(AccountManageView accountManageView) {
        this.accountView = accountManageView;
    }


	@Override
	public boolean onTouch(View v, MotionEvent event) {

            // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL, so the row is tinted
            // on press and cleared on release or cancel. Returning false lets the click still fire.
            if (0 ==event.getAction()) {
            	accountView.unbindLayout.setBackgroundColor(0xfff5f4ed);
            }else if((1 == event.getAction()) || 3 == event.getAction()){
            	accountView.unbindLayout.setBackgroundColor(Color.TRANSPARENT);
            }
		return false;
	}
    
}
