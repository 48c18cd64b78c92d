/*
 * Abstract base for the SDK's login and account activities. Subclasses implement the page stack,
 * title area, loading indicator and messages, and the ViewCallback methods here turn page events
 * into those operations. Only four events act: a result sets the title text, a refresh goes back,
 * a visibility change toggles the title bar, and a message is shown. The other events are empty
 * hooks that subclasses may override.
 */
package com.peldevik.sdk.common.entity;

import android.app.Activity;

import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.ui.ViewCallback;

/**
 * 登录与帐号管理界面的基类：页面栈、标题区、等待框与提示。
 * 结果页通过ViewCallback回报的标题栏、标题、提示与返回事件转给对应的操作。
 */
public abstract class BaseActivity extends Activity implements ViewCallback {

	/** 页面入栈并显示 */
	public abstract void pushPage(BaseView view);

	/** 移除栈顶页面 */
	public abstract void popPage();

	public abstract void showMessage(String message);

	public abstract void showLoading();

	public abstract void dismissLoading();

	public abstract void goBack();

	public abstract void setTitleBarVisible(boolean visible);

	/** 标题区步骤按钮的可见性与当前步骤(1或2) */
	public abstract void setStepState(int visible, int step);

	/** 菜单区的可见性与当前菜单项(1或2) */
	public abstract void setMenuState(int visible, int item);

	/** 标题文本的可见性与内容，内容为null时不修改 */
	public abstract void setTitleText(int visible, String title);

	public abstract void setStep1Text(String text);

	public abstract void setStep2Text(String text);

	public abstract void clearExtra(int arg);

	/** 为true时显示关闭按钮并隐藏返回按钮 */
	public abstract void setCloseButtonMode(boolean isClose);

	@Override
	public void onViewAttached(BaseView view) {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onResult(int resultCode, String resultMessage) {
		// The result code serves as the title's visibility value and the message as its text, so a
		// null message leaves the text unchanged.
		setTitleText(resultCode, resultMessage);
	}

	@Override
	public void onLayoutChanged(int width, int height) {
	}

	@Override
	public void onTitleChanged(String title) {
	}

	@Override
	public void onRefresh() {
		// A refresh from a page is handled as navigating back one step.
		goBack();
	}

	@Override
	public void onRetry() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onUrlLoaded(String url) {
	}

	@Override
	public void onVisibilityChanged(boolean visibility) {
		// Pages can hide or show the activity's title bar through this event.
		setTitleBarVisible(visibility);
	}

	@Override
	public void onMessage(String message) {
		showMessage(message);
	}

	@Override
	public void onError(int errorCode) {
	}

	@Override
	public void onProgressChanged(int progress, int max) {
	}
}
