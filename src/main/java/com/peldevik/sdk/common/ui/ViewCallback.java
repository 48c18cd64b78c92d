/*
 * Callbacks a view uses to tell its host about attachment, closing, results, size and title
 * changes, refresh, retry and cancel, loaded URLs, visibility, messages, errors and progress.
 */
package com.peldevik.sdk.common.ui;

public interface ViewCallback {
	
	public void onViewAttached(BaseView view);
	
	public void onClose();
	
	public void onResult(int resultCode, String resultMessage);
	
	public void onLayoutChanged(int width, int height);
	
	public void onTitleChanged(String title);
	
	public void onRefresh();
	
	public void onRetry();
	
	public void onCancel();
	
	public void onUrlLoaded(String url);
	
	public void onVisibilityChanged(boolean visibility);
	
	public void onMessage(String message);
	
	public void onError(int errorCode);
	
	public void onProgressChanged(int progress, int max);
}
