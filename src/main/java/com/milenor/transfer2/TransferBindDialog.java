package com.milenor.transfer2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Dialog with a transfer-code field and a bind button; the owner wires the click and reads the
 * code.
 */
public class TransferBindDialog extends Dialog {

    private EditText codeInput ;
    private Button bindButton ;
    private Context context ;
    private View contentView ;
    public TransferBindDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context ;
    }

    /**
     * Views are inflated here rather than in onCreate, so getBindButtonId and setBindClickListener
     * work before show(). Only this constructor builds them.
     */
    public TransferBindDialog(Context context){
        this(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.context = context ;
        setCancelable(false);
        contentView = LayoutInflater.from(context).inflate(getResourceId("kf_transfer_bind_dialog", "layout"), null);
        bindButton = (Button) contentView.findViewById(getResourceId("kf_bind_transfer_code", "id"));
        codeInput = (EditText) contentView.findViewById(getResourceId("kf_input_transfer_code","id")) ;
    }

    private int getResourceId(String name, String clsName) {
        return context.getResources().getIdentifier(name, clsName, context.getPackageName());
    }

    /**
     * Callers compare a clicked view's id with this value to recognise the bind button.
     */
    public int  getBindButtonId(){
        return bindButton.getId() ;
    }
    /**
     * A null listener is ignored, which keeps any listener set earlier.
     */
    public void setBindClickListener(View.OnClickListener listener){
        if(bindButton != null && listener != null){
            bindButton.setOnClickListener(listener);
        }
    }

    /**
     * Trimmed, so input made only of spaces comes back as an empty string.
     */
    public String getTransferCode(){
        return codeInput.getText().toString().trim() ;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }
}
