/*
 * Builds a dialog that the user cannot close with the back key, fills it with a layout looked up
 * by resource name at runtime, and then lets the caller attach a click listener to its bind button
 * and read the code typed into its input field. The layout is inflated in the constructor but only
 * becomes the dialog content in onCreate.
 */
package com.milenor.transfer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class TransferBindDialog extends Dialog {

    private Context context;
    private View view;
    private Button bindButton;
    private EditText codeInput;

    /**
     * Chains to the themed constructor to set the theme. Only this constructor inflates the layout
     * and finds the button and input.
     */
    public TransferBindDialog(Context context) {
        this(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.context = context;
        setCancelable(false);
        this.view = LayoutInflater.from(this.context).inflate(
                getResourceId("kf_transfer_bind_dialog", "layout"), null);

        bindButton = (Button) view.findViewById(getResourceId("kf_bind_transfer_code", "id"));
        codeInput = (EditText) view.findViewById(getResourceId("kf_input_transfer_code", "id"));
    }

    /**
     * Stores the context but inflates nothing, so view, bindButton and codeInput stay null on this
     * path.
     */
    public TransferBindDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Looks up an ID by name and type in the app's own package; getIdentifier returns 0 when
     * nothing matches.
     */
    private int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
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

    public String getTransferCode() {
        // Whitespace at both ends is dropped, so "  AB12 " is returned as "AB12".
        return codeInput.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view was inflated with no parent, so the dialog window becomes its parent here.
        setContentView(view);
    }
}
