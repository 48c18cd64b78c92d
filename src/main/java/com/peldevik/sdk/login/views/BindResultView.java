/*
 * Shows the result of binding or unbinding a phone, along with support hotline and QQ lines. The
 * constructor inflates the layout and fills the contact lines from SdkBaseInfo. It then picks a
 * message template by comparing the title with two string resources. Attach and detach report
 * visibility and the stored title to the ViewCallback, and the confirm button asks it to refresh.
 */
package com.peldevik.sdk.login.views;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.ui.ViewCallback;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.utils.ResUtil;

public class BindResultView extends BaseView {
    ViewCallback resultListener;
    TextView resultText;
    Button confirmButton;
    private Context context;
    /**
     * HTML template whose single orange '?' is replaced by the phone suffix or username.
     */
    private final String strHtmlBindSuc =
        "<span><font color='#535353'>您的手机</font><font color='#ff7700'>?</font><font color='#535353'>绑定账号成功</font></span> ";

    private final String strHtmlUnbindSuc =
        "<span><font color='#535353'>您的账号已与手机</font><font color='#ff7700'>?</font><font color='#535353'>解除绑定</font></span> ";
    TextView qqText;
    TextView phoneText;
    TextView line2Text;
    /**
     * Stays empty unless the title matches one of the two success titles; onAttachedToWindow
     * reports this value.
     */
    String resultTitle = "";

    public BindResultView(final Context context, ViewCallback resultListener, String title, String resultStr,
            String phoneSuffixOrUsername) {
        super(context, ResUtil.getLayoutId(context, "slyx_result_view"));
        this.resultListener = resultListener;
        this.context = context;
        confirmButton = (Button)findViewById(ResUtil.getId(context, "slyx_result_confirm_bt"));
        confirmButton.setOnClickListener(this);
        line2Text = (TextView)findViewById(ResUtil.getId(context, "slyx_rst_line2_1"));
        resultText = (TextView)findViewById(ResUtil.getId(context, "slyx_bindunbind_rst"));
        phoneText = (TextView)findViewById(ResUtil.getId(context, "slyx_rst_phone"));
        qqText = (TextView)findViewById(ResUtil.getId(context, "slyx_rst_qq"));
        // Both contact lines start blank and stay blank when the matching value is null or empty.
        phoneText.setText("");
        qqText.setText("");
        String qq = SdkBaseInfo.getServiceQq(this.context);
        String hotline = SdkBaseInfo.getServicePhone(this.context);
        if (null != hotline && !"".equals(hotline)) {
            // Every 'x' in the hotline resource string is replaced by the number, so the template
            // must contain no other x.
            phoneText.setText(ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(this.context, "cmge_hotline")).replace("x", hotline));
        }
        if (null != qq && !"".equals(qq)) {
            qqText.setText(ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(this.context, "slyx_qq")).replace("x", qq));
        }
        // The match ignores case. A null title throws here, and a null phoneSuffixOrUsername makes
        // String.replace throw. With no match, the texts keep their layout content.
        if (title.equalsIgnoreCase(ResourceUtils.getStringRes(getContext(),
                ResUtil.getStringId(context, "slyx_bind_success_title")))) {
            resultTitle = title;
            String bind_Suc = strHtmlBindSuc.replace("?", phoneSuffixOrUsername);
            resultText.setText(Html.fromHtml(bind_Suc));
            // setText with an int loads that string resource rather than showing the number.
            line2Text.setText(ResUtil.getStringId(context, "slyx_rst_afteryes"));
        } else if (title.equalsIgnoreCase(ResourceUtils.getStringRes(getContext(),
                ResUtil.getStringId(context, "cmge_unbind_success_title")))) {
            resultTitle = title;
            String unBind_Suc = strHtmlUnbindSuc.replace("?", phoneSuffixOrUsername);
            resultText.setText(Html.fromHtml(unBind_Suc));
            line2Text.setText(ResUtil.getStringId(context, "slyx_rst_afterno"));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Attach reports VISIBLE with the title; detach mirrors this with GONE and an empty
        // string.
        resultListener.onVisibilityChanged(true);
        resultListener.onResult(VISIBLE, resultTitle);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        resultListener.onVisibilityChanged(false);
        resultListener.onResult(GONE, "");
        super.onDetachedFromWindow();
    }

    /**
     * 结果按钮事件监听
     */
    public void onClick(View view) {
        // Only the confirm button is handled; it asks the callback to refresh.
        if (view.getId() == ResUtil.getId(context, "slyx_result_confirm_bt")) {
            resultListener.onRefresh();
        }
    }
}
