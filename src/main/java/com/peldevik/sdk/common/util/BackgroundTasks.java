/*
 * Static entry points that each start a background thread, one to report a user's role details and
 * one to run a sync.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;

import com.peldevik.sdk.pay.common.entity.PayRequest;

public class BackgroundTasks
{
  public static void uploadInfo(Context context, String userId, String userName, String serverId, String level, String vipLevel)
  {
    // Only the application context is passed on, so the running task holds no reference to a
    // short-lived Activity.
    Context appContext = context.getApplicationContext();
    PayRequest request = new PayRequest();
    // A null VIP level is sent as an empty string.
    if (null == vipLevel)
      vipLevel = "";
    request.setExtraInfo(vipLevel);
    request.setAppId(level);
    request.setUserId(serverId);
    request.setProductName(userName);
    request.setProductDesc(userId);
    new ReportTask(appContext, request).start();
  }

  public static void startSync(Context context)
  {
    new SyncTask(context).start();
  }
}
