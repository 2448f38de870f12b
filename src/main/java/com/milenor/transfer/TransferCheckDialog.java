/*
 * Builds a dialog that the user cannot close with the back key, holding two buttons: one to get a
 * transfer code and one to bind a code. The layout and both buttons are looked up by resource name
 * at runtime when the dialog is constructed. The caller attaches a separate click listener to each
 * button, or tells them apart in one shared listener by comparing against the IDs returned by the
 * two getters. The inflated view is set as content only in onCreate.
 */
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

    /**
     * Chains to the themed constructor for the theme, then inflates the layout and looks up both
     * buttons by name.
     */
    public TransferCheckDialog(Context context) {
        this(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.context = context;
        setCancelable(false);
        this.view = LayoutInflater.from(this.context).inflate(
                getResourceId("kf_transfer_check_dialog", "layout"), null);

        getCodeButton = (Button) view.findViewById(getResourceId("kf_get_transfer_code", "id"));
        bindButton = (Button) view.findViewById(getResourceId("kf_bind_transfer_code", "id"));
    }

    /**
     * Only records the context, so the view and both buttons stay null if this constructor is used
     * alone.
     */
    public TransferCheckDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Looks up an ID by name in this app's package; the result is 0 if no resource matches.
     */
    private int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getGetCodeButtonId() {
        // Returns the button's own view ID, which a listener can compare with View.getId of the
        // clicked view.
        return getCodeButton.getId();
    }

    public void setGetCodeClickListener(View.OnClickListener listener) {
        // Null checks make this a no-op when the button was not found or no listener is given.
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
        // Content is set here from the view built in the constructor, not inflated again.
        setContentView(view);
    }
}
