/*
 * Button handler for the dialog built in LoginFilter.showCopyDialog: on click it puts the held
 * text on the system clipboard as plain text, with surrounding whitespace trimmed, and then shows
 * a short toast confirming the copy.
 */
package com.milenor.filter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

class CopyClickListener implements DialogInterface.OnClickListener {
    final LoginFilter loginFilter;
    final Context context;
    final String text;

    CopyClickListener(LoginFilter loginFilter, Context context, String text) {
        this.loginFilter = loginFilter;
        this.context = context;
        this.text = text;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The context from the constructor is used both for the clipboard service and for the
        // toast.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        // 参数1：ClipData的Lable
        // 参数2：ClipData的内容
        ClipData clipData = ClipData.newPlainText("simple text copy", text.trim());
        //传入ClipData对象.
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(context, "解封码已成功复制到剪切板", Toast.LENGTH_SHORT).show();
    }
}
