/*
 * Activity that only shows the activity_user_agreement layout. All of its content lives in that
 * layout.
 */
package com.brimetra.privacy;

import android.app.Activity;
import android.os.Bundle;

import com.brimetra.g7.mi.R;

/**
 * 用户协议页，由隐私弹框里的《用户协议》链接打开。
 */
public class UserAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
    }
}
