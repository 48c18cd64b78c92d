/* Stand-in for the JD wallet's screen (the vendor's jar is not served): it hands the result back. */
package com.wangyin.wepay;

import android.app.Activity;
import android.os.Bundle;

public class WePayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }
}
