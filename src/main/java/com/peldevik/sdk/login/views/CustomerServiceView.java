/*
 * Shows the customer-service contact page. bindViews fills two text lines from SdkBaseInfo through
 * resource templates and shows or hides the contact layout by GameConfig.contactSwitch. Attaching
 * shows the title bar, menu and title; detaching hides them again. Clicks are ignored.
 */
package com.peldevik.sdk.login.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.GameConfig;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Implements the customer service page.
 */
public class CustomerServiceView extends BaseView {

    private TextView hotlineText, qqText;

    private BaseActivity activity = null;

    public CustomerServiceView(BaseActivity activity) {
        super(activity, ResUtil.getLayoutId(activity, "slyx_customer_services_view"));
        this.activity = activity;
        bindViews();
    }

    @Override
    protected void onAttachedToWindow() {
        // Each setting made here is reversed in onDetachedFromWindow.
        activity.setTitleBarVisible(true);

        activity.setMenuState(0, 2);
        activity.setTitleText(
                0,
                ResourceUtils.getStringRes(getContext(),
                        ResUtil.getStringId(activity, "cmge_login_contactus_tv1")));

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        activity.setTitleBarVisible(false);
        activity.setTitleText(8, "");
        activity.setMenuState(8, 0);

        super.onDetachedFromWindow();
    }

    /**
     * Initializes the views and fills in the contact details.
     */
    private void bindViews() {

        hotlineText = (TextView) findViewById(ResUtil.getId(activity, "cmge_s_hotline_tv"));
        qqText = (TextView) findViewById(ResUtil.getId(activity, "slyx_s_qq_tv"));

        // Clearing first leaves a line blank when its value is missing, instead of keeping any
        // text from the layout.
        hotlineText.setText("");
        qqText.setText("");

        // Each contact line is shown only when its value is non-empty.
        String qq = SdkBaseInfo.getServiceQq(activity);
        String hotLine = SdkBaseInfo.getServicePhone(activity);

        if (null != hotLine && !"".equals(hotLine)) {
            String text = ResourceUtils.getStringRes(
                    getContext(), ResUtil.getStringId(activity, "cmge_hotline"));

            // Every lowercase x in the template is replaced, e.g. "Call x" with "12345" gives
            // "Call 12345".
            text = text.replace("x", hotLine);
            hotlineText.setText(text);
        }

        if (null != qq && !"".equals(qq)) {
            String text = ResourceUtils.getStringRes(
                    getContext(),
                    ResUtil.getStringId(activity, "slyx_qq"));
            text = text.replace("x", qq);
            qqText.setText(text);
        }

        contactLayout = (LinearLayout) findViewById(ResUtil.getId(activity, "cmge_s_4"));
        // A contactSwitch of 0 hides the layout; any other value shows it.
        if (GameConfig.contactSwitch == 0) {
            contactLayout.setVisibility(GONE);
        } else {
            contactLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * Assigned in bindViews, which the constructor calls.
     */
    LinearLayout contactLayout;

    @Override
    public void onClick(View v) {
    }
}
