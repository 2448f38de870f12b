package com.milenor.realname;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volleyplus.Response;
import com.android.volleyplus.VolleyError;
import com.android.volleyplus.a.b;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.volley.SDKRequestInstance;
import com.kf.utils.KFLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Non-cancelable dialog that collects a real name and an ID number, posts them, and reports the
 * outcome through AuthCallback before closing.
 */
public class RealNameAuthDialog extends Dialog {


    /**
     * status is the "status" field of the response's data object on success, and an empty string
     * on every failure or cancel.
     */
    public interface AuthCallback {
        public void onResult(boolean success, String status);
    }

    private AuthCallback callback;

    private Button submitButton;
    private Button cancelButton;
    private EditText realNameInput;
    private EditText idNumberInput;

    public RealNameAuthDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Looks up a resource by name in the host package; a missing name yields 0, so the layout and
     * view ids must exist there.
     */
    private int getResourceId(String name, String type) {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    /**
     * Only checks that the fields are non-empty, name first. The text is not trimmed, so
     * whitespace-only input passes, and the ID number format is not validated here.
     */
    private void checkInput(){
        if (TextUtils.isEmpty(realNameInput.getText().toString())) {
            Toast.makeText(getContext(), "请填写真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(idNumberInput.getText().toString())) {
            Toast.makeText(getContext(), "请填写身份证号", Toast.LENGTH_SHORT).show();
            return;
        }

        submit();
    }

    /**
     * Posted to a view so the callback and dismiss run on the UI thread, whichever thread the
     * network listener calls from. setCallback must have been called before this runs.
     */
    private void notifyResult(final boolean successful, final String status) {
        cancelButton.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(successful, status);
                dismiss();
            }
        });
    }
    private void submit() {
        submitButton.setEnabled(false);
        HashMap<String, Object> param = new HashMap<>();
        param.put("real_name", realNameInput.getText().toString());
        param.put("id_number", idNumberInput.getText().toString());

        // On a network error, this logs and reports failure with an empty status.
        Response.ErrorListener errorListener = new b.a().a(2).a(getContext().getApplicationContext())
                .a(new com.android.volleyplus.a.a() {
                    @Override
                    public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
                        KFLog.e("kf_framework", "Init deep link error:" + b.a(requestLibType, error));
                        notifyResult(false, "");
                    }
                }).a().a();

        String url = "https://api.sdk.example/user/setusercertification";
        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", url, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Success needs info.result to be the string "0". Any other value, a null
                // response, or a missing info or data object (JSONException) counts as failure.
                if (response == null) {
                    notifyResult(false, "");
                } else {
                    KFLog.d("kf_framework", "Auth Resp:" + response.toString());
                    try {
                        String result = response.getJSONObject("info").optString("result");
                        if ("0".equals(result)) {
                            JSONObject data = response.getJSONObject("data");
                            String status = data.optString("status");
                            notifyResult(true, status);
                        } else {
                            notifyResult(false, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyResult(false, "");
                    }
                }
            }
        }, errorListener));
    }

    public RealNameAuthDialog setCallback(AuthCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the back key cannot close it without a result; only the two buttons
        // end the dialog.
        this.setCancelable(false);
        this.setTitle("填写实名认证信息");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(getResourceId("kf_user_auth_realname", "layout"), null);

        submitButton = contentView.findViewById(getResourceId("kf_user_auth_realname_submit", "id"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInput();
            }
        });

        cancelButton = contentView.findViewById(getResourceId("kf_user_auth_realname_cancel", "id"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports failure at once on the click thread rather than posting it like
                // submit results.
                callback.onResult(false, "");
                dismiss();
            }
        });
        // The inputs are looked up on the inflated view, so this works before setContentView.
        idNumberInput = contentView.findViewById(getResourceId("kf_input_idnumber", "id"));
        realNameInput = contentView.findViewById(getResourceId("kf_input_realname", "id"));

        setContentView(contentView);
    }
}
