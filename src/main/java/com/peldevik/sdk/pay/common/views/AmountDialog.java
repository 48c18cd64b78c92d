/*
 * Shows a title-less popup grid of amount strings, filled by AmountAdapter and handled by
 * AmountItemClickListener. Picking an amount records its position, closes the dialog and writes
 * the amount into the anchor view. Only the three-argument constructor builds the content.
 */
package com.peldevik.sdk.pay.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.peldevik.sdk.utils.ResUtil;

import java.util.List;

public class AmountDialog extends Dialog {
	
	Context context;
	int selectedIndex;

	public AmountDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public AmountDialog(Context context, List<String> data, View anchorView) {
		super(context);
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
		setContentView(ResUtil.getLayoutId(context, "slyx_pay_amount_dialog"));
		setCanceledOnTouchOutside(true);
		
		GridView optionsGrid = (GridView) findViewById(ResUtil.getId(context, "slyx_pay_amount_select"));
		int amountSize = data.size();
		// The column count is the item count capped at three: 2 amounts give 2 columns, and 5 give
		// 3 columns over two rows.
		if(amountSize < 3){
			optionsGrid.setNumColumns(amountSize);
		}else{
			optionsGrid.setNumColumns(3);
		}
		optionsGrid.setAdapter(new AmountAdapter(this, data));
		optionsGrid.setOnItemClickListener(new AmountItemClickListener(this, anchorView));
	}
	
	public int getSelectedIndex(){
		return selectedIndex;
	}
}
