/*
 * Untitled dialog built from the dialog_privacy layout. Its agree and refuse buttons are looked up
 * by id from outside and carry all the behaviour.
 */
package com.brimetra.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.brimetra.g7.mi.R;

/**
 * 隐私弹框：说明文字 dialog_privacy，按钮 privacy_refuse（不同意）、privacy_agree（同意）。
 * 必须点其中一个按钮，返回键和点外面都关不掉。
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
