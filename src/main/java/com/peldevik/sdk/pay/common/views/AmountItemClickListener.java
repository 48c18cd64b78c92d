/*
 * Handles a pick in the amount grid: stores the position in the dialog's selectedIndex, dismisses
 * the dialog, and copies the adapter's item text into the anchor view.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

class AmountItemClickListener implements OnItemClickListener {

	final AmountDialog dialog;
	final View anchorView;
	
	AmountItemClickListener(AmountDialog dialog, View anchorView){
		this.dialog = dialog;
		this.anchorView = anchorView;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.selectedIndex = position;
		dialog.dismiss();
		// The anchor must be a TextView or a subclass of it, or this cast throws.
		TextView tv = (TextView)anchorView;
		tv.setText(parent.getAdapter().getItem(position).toString());
	}

}
