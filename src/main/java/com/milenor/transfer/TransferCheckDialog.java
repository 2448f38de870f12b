package com.milenor.transfer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class TransferCheckDialog extends Dialog {

    private Context context;
    private View view;
    private Button getCodeButton;
    private Button bindButton;

    public TransferCheckDialog(Context context) {
        this(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.context = context;
        setCancelable(false);
        this.view = LayoutInflater.from(this.context).inflate(
                getResourceId("kf_transfer_check_dialog", "layout"), null);

        getCodeButton = (Button) view.findViewById(getResourceId("kf_get_transfer_code", "id"));
        bindButton = (Button) view.findViewById(getResourceId("kf_bind_transfer_code", "id"));
    }

    public TransferCheckDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getGetCodeButtonId() {
        return getCodeButton.getId();
    }

    public void setGetCodeClickListener(View.OnClickListener listener) {
        if (getCodeButton != null && listener != null) {
            getCodeButton.setOnClickListener(listener);
        }
    }


    public int getBindButtonId() {
        return bindButton.getId();
    }

    public void setBindClickListener(View.OnClickListener listener) {
        // 绑定监听
        if (bindButton != null && listener != null) {
            bindButton.setOnClickListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
    }
}
