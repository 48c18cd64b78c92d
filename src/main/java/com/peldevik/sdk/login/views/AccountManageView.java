/*
 * Builds the account management page, with one row per action (bind phone, unbind, change phone,
 * modify password) and an auto-login switch. Each action can be reached from its row or from its
 * go button. initViews runs once from the constructor and wires every row to this view's onClick
 * and to a touch listener that tints the row while it is pressed. onAttachedToWindow picks which
 * phone rows to show from the stored bound phone, so the choice is recomputed each time the page
 * is attached again. onClick pushes the matching page onto the host activity's page stack.
 */
package com.peldevik.sdk.login.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.utils.ResUtil;

public class AccountManageView extends BaseView {
	Button bindGoButton, modifyGoButton,changeGoButton,unbindGoButton;
	SwitchButton autoLoginSwitch;
	/**
	 * Host activity, used for resource lookups and page navigation; AutoLoginCheckListener reads
	 * it directly, and the touch listeners read the layout fields, so these stay package-visible.
	 */
	BaseActivity activity = null;
	LinearLayout bindLayout,modifyLayout,changeLayout,unbindLayout,operationLayout;
	RelativeLayout infoLayout;

	public AccountManageView(BaseActivity activity){
		super(activity,ResUtil.getLayoutId(activity, "slyx_account_manage_view"));
		this.activity = activity;
		initViews();
	}

	private void initViews(){
		operationLayout = (LinearLayout)findViewById(ResUtil.getId(activity, "cmge_mc_acct_operation_layout"));
		infoLayout = (RelativeLayout)findViewById(ResUtil.getId(activity, "cmge_mc_acct_info_layout"));
		// The initialized flag is read only here, so it decides once per view instance whether the
		// info block or the operation block is visible.
		if(SdkBaseInfo.initialized){
			infoLayout.setVisibility(VISIBLE);
			operationLayout.setVisibility(GONE);
		}else{
			infoLayout.setVisibility(GONE);
			operationLayout.setVisibility(VISIBLE);
		}

		bindLayout = (LinearLayout)findViewById(ResUtil.getId(activity, "cmge_mc_bind_layout"));
		bindLayout.setOnClickListener(this);
		bindLayout.setOnTouchListener(new BindTouchListener(this));
		unbindLayout = (LinearLayout)findViewById(ResUtil.getId(activity, "cmge_mc_unbind_layout"));
		unbindLayout.setOnClickListener(this);
		unbindLayout.setOnTouchListener(new UnbindTouchListener(this));
		modifyLayout = (LinearLayout)findViewById(ResUtil.getId(activity, "cmge_mc_modify_layout"));
		modifyLayout.setOnClickListener(this);
		modifyLayout.setOnTouchListener(new ModifyTouchListener(this));
		changeLayout = (LinearLayout)findViewById(ResUtil.getId(activity, "cmge_mc_change_layout"));
		changeLayout.setOnClickListener(this);
		changeLayout.setOnTouchListener(new ChangeTouchListener(this));

		modifyGoButton = (Button)findViewById(ResUtil.getId(activity, "cmge_mc_modify_go"));
		modifyGoButton.setOnClickListener(this); 
		bindGoButton = (Button)findViewById(ResUtil.getId(activity, "cmge_mc_bind_go"));
		bindGoButton.setOnClickListener(this);
		changeGoButton = (Button)findViewById(ResUtil.getId(activity, "cmge_mc_change_go"));
		changeGoButton.setOnClickListener(this); 
		unbindGoButton = (Button)findViewById(ResUtil.getId(activity, "cmge_mc_unbind_go"));
		unbindGoButton.setOnClickListener(this);

		autoLoginSwitch = (SwitchButton)findViewById(ResUtil.getId(activity, "slyx_mc_autologin_go"));
		// The switch starts from the stored auto-login setting, and the listener is attached only
		// afterwards, so restoring the state does not trigger a write back.
		autoLoginSwitch.setChecked(DeviceIdentity.isAutoLogin(activity));
		autoLoginSwitch.setOnCheckedChangeListener(new AutoLoginCheckListener(this));
	}

	@Override
	protected void onAttachedToWindow() {

		// Title bar and menu state 1 are shown only while this page is attached;
		// onDetachedFromWindow hides both again.
		activity.setTitleBarVisible(true);
		activity.setMenuState(VISIBLE, 1);

		// A bound phone that is neither null nor empty hides the bind row and shows the change and
		// unbind rows; otherwise only the bind row is visible.
		if ((SessionManager.getBoundPhone(activity) !=null)&& !"".equals(SessionManager.getBoundPhone(activity))) {
			bindLayout.setVisibility(android.view.View.GONE);
			changeLayout.setVisibility(android.view.View.VISIBLE);
			unbindLayout.setVisibility(android.view.View.VISIBLE);
		} else {
			bindLayout.setVisibility(android.view.View.VISIBLE);
			changeLayout.setVisibility(android.view.View.GONE);
			unbindLayout.setVisibility(android.view.View.GONE);
		}

		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		activity.setTitleBarVisible(false);
		activity.setMenuState(View.GONE, 0);
		super.onDetachedFromWindow();
	}
	@Override
	public void onClick(View v) {
		// The clicked id is compared against both the row id and its go button id, resolved by
		// name on every click, so a row and its button lead to the same page.
		int id = v.getId();	

		if (id == ResUtil.getId(activity, "cmge_mc_modify_layout") || id == ResUtil.getId(activity, "cmge_mc_modify_go")){
			// Password modification is opened with the current session token and false as
			// arguments.
			activity.pushPage(new ModifyPasswordView(activity, SessionManager.getToken(activity), false));
		}
		else if (id == ResUtil.getId(activity, "cmge_mc_bind_layout") || id == ResUtil.getId(activity, "cmge_mc_bind_go")){
			activity.pushPage(new BindPhoneView(activity));
		}
		else if (id == ResUtil.getId(activity, "cmge_mc_unbind_layout") ||id == ResUtil.getId(activity, "cmge_mc_unbind_go")){
			// Unbind opens UnbindPhoneView with false for the plain flow, while change (below)
			// passes true, which UnbindTask later continues into BindPhoneView.
			activity.pushPage(new UnbindPhoneView(activity, false));
		}
		else if (id == ResUtil.getId(activity, "cmge_mc_change_layout") ||id == ResUtil.getId(activity, "cmge_mc_change_go")){
			activity.pushPage(new UnbindPhoneView(activity, true));
		}
		else if (id == ResUtil.getId(activity, "cmge_mc_change_layout") ||id == ResUtil.getId(activity, "cmge_mc_change_go")){
			activity.pushPage(new UnbindPhoneView(activity, true));
		}
	}
}
