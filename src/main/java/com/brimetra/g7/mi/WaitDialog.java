/*
 * Process-wide singleton that shows a plain spinning progress indicator in an untitled,
 * non-cancelable dialog. show replaces any dialog already up, and dismiss closes it and drops the
 * reference.
 */
package com.brimetra.g7.mi;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 等待广告加载时的转圈弹框，全局只有一个。需在主线程调用。
 */
public class WaitDialog {
    private static final WaitDialog instance = new WaitDialog();
    private Dialog dialog;

    private WaitDialog() {
    }

    public static WaitDialog getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        // Closes the previous dialog first, so at most one spinner is up at a time.
        dismiss();
        // A finishing activity cannot host a new window, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        // The back key and outside taps are ignored, so only dismiss closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    // 没有弹框在显示时什么也不做
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the singleton does not keep an old
        // activity's dialog.
        dialog = null;
    }
}
