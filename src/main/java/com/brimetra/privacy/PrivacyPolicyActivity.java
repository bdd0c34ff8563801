/*
 * Activity that only shows the activity_privacy_policy layout. Its text and any links live in that
 * layout.
 */
package com.brimetra.privacy;

import android.app.Activity;
import android.os.Bundle;

import com.brimetra.g7.mi.R;

/**
 * 隐私政策页，由隐私弹框里的《隐私政策》链接打开。
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
