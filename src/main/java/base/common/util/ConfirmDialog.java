/*
 * Untitled dialog whose content comes from the dialog_common layout.
 */
package base.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.brimetra.g7.mi.R;

/**
 * 确认弹框：提示文字 dialog_sure，按钮 btn_left（取消）、btn_right（确定），由调用方设置。
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
    }
}
