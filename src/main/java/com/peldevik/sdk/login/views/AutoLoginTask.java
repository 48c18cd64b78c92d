/*
 * Runs the auto-login countdown for a LoginView off the UI thread. Each tick is pushed to the
 * view's AutoLoginDialog through onProgressUpdate. onPostExecute closes the dialog and logs in
 * with whatever the input fields hold at that moment, but only if the count reached zero. Stopping
 * is signalled through the static LoginView.autoLoginCancelled flag, which is read after every
 * sleep and reset when the countdown ends.
 */
package com.peldevik.sdk.login.views;

import android.os.AsyncTask;

import com.peldevik.sdk.common.util.Logger;

class AutoLoginTask extends AsyncTask<Integer, Integer, Integer>
{
    final LoginView loginView;

    AutoLoginTask(LoginView loginView)
    {
        this.loginView = loginView;
    }

    // counts down once per second until zero is reached or the user cancels
    protected Integer countdown(Integer[] seconds)
    {
        int i = seconds[0];
        while (true)
        {
            publishProgress(i);
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                break;
            }
            if (LoginView.autoLoginCancelled)
                break;
            // Started at 3, the ticks published are 3, 2, 1 and the result is 0 after about three
            // seconds. A stop during the first second returns 3, so any non-zero result means no
            // login.
            if (--i == 0)
                return i;
        }
        return i;
    }

    protected void onCountdownDone(Integer secondsLeft)
    {
        if ((this.loginView.autoLoginDialog != null) && (this.loginView.autoLoginDialog.isShowing()))
            this.loginView.autoLoginDialog.cancel();
        LoginView.autoLoginCancelled = false;
        // The fields are read now, so edits made during the countdown are the ones sent.
        if (secondsLeft == 0)
        {
            String userName = this.loginView.usernameInput.getText().toString().trim();
            String password = this.loginView.passwordInput.getText().toString().trim();
            this.loginView.doLogin(userName, password);
        }
        else
        {
            Logger.logError("auto login cancelled");
        }
    }

    protected void updateCountdown(Integer[] seconds)
    {
        this.loginView.autoLoginDialog.setSeconds(seconds[0]);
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
