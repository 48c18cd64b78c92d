package com.peldevik.sdk.login.views;

import android.os.AsyncTask;

import com.peldevik.sdk.common.util.Logger;

class AutoLoginTask extends AsyncTask<Integer, Integer, Integer>
{
    final LoginView loginView;

    AutoLoginTask(LoginView paramLoginView)
    {
        this.loginView = paramLoginView;
    }

    // counts down once per second until zero is reached or the user cancels
    protected Integer countdown(Integer[] paramArrayOfInteger)
    {
        int i = paramArrayOfInteger[0];
        while (true)
        {
            publishProgress(new Integer[] { Integer.valueOf(i) });
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException localInterruptedException)
            {
                break;
            }
            if (LoginView.autoLoginCancelled)
                break;
            if (--i == 0)
                return Integer.valueOf(i);
        }
        return Integer.valueOf(i);
    }

    protected void onCountdownDone(Integer paramInteger)
    {
        if ((this.loginView.autoLoginDialog != null) && (this.loginView.autoLoginDialog.isShowing()))
            this.loginView.autoLoginDialog.cancel();
        LoginView.autoLoginCancelled = false;
        if (paramInteger.intValue() == 0)
        {
            String str1 = this.loginView.usernameInput.getText().toString().trim();
            String str2 = this.loginView.passwordInput.getText().toString().trim();
            this.loginView.doLogin(str1, str2);
        }
        else
        {
            Logger.logError("auto login cancelled");
        }
    }

    protected void updateCountdown(Integer[] paramArrayOfInteger)
    {
        this.loginView.autoLoginDialog.setSeconds(paramArrayOfInteger[0].intValue());
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        updateCountdown(values);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        onCountdownDone(result);
    }

    @Override
    protected Integer doInBackground(Integer... params)
    {
        return countdown(params);
    }
}
