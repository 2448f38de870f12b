package com.kf.widget.dialog;

import android.app.Activity;

import com.kf.framework.callback.UserCallback;

public class DialogUtil {

    /**
     * Asks whether to quit the game, for channels without their own exit dialog. Confirm reports
     * onSuccess(10), cancel onFail(9); the back key cannot close it without an answer. Quitting
     * itself is left to whoever receives code 10.
     */
    public static void showExitDialog(Activity activity, final UserCallback callback) {
        new KFAlertDialog(activity, 0).setTitleText("退出游戏").setCancelable(false).setContentText("确定要退出游戏吗？").showCancelButton(true).setCancelText("取消").setConfirmText("退出").setConfirmClickListener(new KFAlertDialog.OnKFDialogClickListener() {
            @Override
            public void onClick(KFAlertDialog dialog) {
                dialog.dismiss();
                callback.onSuccess(10, "退出成功");
            }
        }).setCancelClickListener(new KFAlertDialog.OnKFDialogClickListener() {
            @Override
            public void onClick(KFAlertDialog dialog) {
                dialog.dismiss();
                callback.onFail(9, "退出取消");
            }
        }).show();
    }
}
