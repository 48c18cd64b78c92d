/*
 * Shows and hides a modal waiting dialog with an animated image, looking up its layout, view ids,
 * animation and style by name through ResUtil. The two show methods build the same dialog and
 * differ only in whether the user can cancel it. Each returns the dialog, which the caller keeps
 * and later passes to dismissDialog.
 */
package com.peldevik.sdk.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldevik.sdk.utils.ResUtil;

public class LoadingDialog  {
	
	public static Dialog showCancelableDialog(Context context, DialogInterface.OnCancelListener listener) {
		View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "slyx_waiting_dialog"), null);
		LinearLayout layout = (LinearLayout) view.findViewById(ResUtil.getId(context, "slyx_waiting_dialog_layout"));
		ImageView image = (ImageView) view.findViewById(ResUtil.getId(context, "slyx_waiting_img"));
		Animation anim = AnimationUtils.loadAnimation(context, ResUtil.getAnimId(context, "slyx_waiting_anim"));
		// The animation starts before the dialog is shown, so it is already running when the
		// dialog appears.
		image.startAnimation(anim);
		
		Dialog dialog = new Dialog(context, ResUtil.getStyleId(context, "slyx_waiting_dialog"));
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		dialog.setCancelable(true);
		// The listener runs when the user cancels the dialog, for example with Back.
		dialog.setOnCancelListener(listener);
		dialog.show();
		return dialog;
	}
	
	public static Dialog showBlockingDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "slyx_waiting_dialog"), null);
		LinearLayout layout = (LinearLayout) view.findViewById(ResUtil.getId(context, "slyx_waiting_dialog_layout"));
		ImageView image = (ImageView) view.findViewById(ResUtil.getId(context, "slyx_waiting_img"));
		Animation anim = AnimationUtils.loadAnimation(context, ResUtil.getAnimId(context, "slyx_waiting_anim"));
		image.startAnimation(anim);
		
		Dialog dialog = new Dialog(context, ResUtil.getStyleId(context, "slyx_waiting_dialog"));
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Accepts null and dismisses only a dialog that is still showing, so a second call or a
	 * never-shown dialog does nothing.
	 */
	public static void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialog = null;
	}

}
