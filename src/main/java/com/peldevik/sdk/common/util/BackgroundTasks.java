package com.peldevik.sdk.common.util;

import android.content.Context;

import com.peldevik.sdk.pay.common.entity.PayRequest;

public class BackgroundTasks
{
  public static void uploadInfo(Context context, String productDesc, String productName, String userId, String appId, String extraInfo)
  {
    Context appContext = context.getApplicationContext();
    PayRequest request = new PayRequest();
    if (null == extraInfo)
      extraInfo = "";
    request.setExtraInfo(extraInfo);
    request.setAppId(appId);
    request.setUserId(userId);
    request.setProductName(productName);
    request.setProductDesc(productDesc);
    new ReportTask(appContext, request).start();
  }

  public static void startSync(Context context)
  {
    new SyncTask(context).start();
  }
}
