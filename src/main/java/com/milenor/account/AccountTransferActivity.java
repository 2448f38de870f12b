/*
 * Hosts the two account-transfer screens, chosen by the KEY_TRANSFER_OPERATION_TYPE extra: a
 * WebView page that receives a transfer code, or a TransferBindDialog where the user enters a code
 * to bind. In the code path, onCreate loads the page, and when it finishes loading,
 * requestTransferCode asks TransferManager for a code. The network listeners then call back into
 * showTransferCode or showError. In the bind path, the dialog's bind button reaches onClick, which
 * sends the entered code through TransferManager.bindTransferCode.
 */
package com.milenor.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.kf.utils.KFLog;
import com.milenor.transfer.TransferBindDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountTransferActivity extends Activity implements View.OnClickListener {

    /**
     * Created only in the GET_TRANSFER_CODE path and stays null in the bind path, which is why
     * onDestroy checks it.
     */
    WebView webView;

    ProgressDialog progressDialog;

    private TransferBindDialog transferDialog;

    /**
     * Replaced by each successful code response; until then it is null and downloadGame does
     * nothing.
     */
    private String pendingUrl;

    public void requestTransferCode() {
        TransferManager.getInstance().fetchTransferCode(this);
    }

    public void showError(String info) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, info, Toast.LENGTH_LONG).show();
    }

    /**
     * Can be called from a network callback, so only the URL is stored here and the WebView work
     * is posted to the UI thread. The expiry shown is now plus time seconds; for example, time 600
     * gives a timestamp ten minutes ahead.
     */
    public void showTransferCode(final String code, final int time, String url) {
        pendingUrl = url;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    JSONObject object = new JSONObject();
                    object.put("code", code);
                    // The 1000L operand makes the multiplication long, so a large seconds value
                    // cannot overflow int.
                    String timeStr = format.format(new Date(System.currentTimeMillis() + time * 1000L));
                    object.put("time", timeStr);
                    // pass the JSON text as a properly escaped JS string literal
                    String call = "javascript:setInfo(" + JSONObject.quote(object.toString()) + ")";
                    KFLog.d("kf_framework", "call H5 javascript = " + call);
                    webView.loadUrl(call);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (transferDialog == null) {
            return;
        }
        if (v.getId() == this.transferDialog.getBindButtonId()) {
            String code = transferDialog.getTransferCode();
            // An empty code is rejected locally with a toast, and no bind request is sent.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }
            TransferManager.getInstance().bindTransferCode(this, code);
        }
    }

    /**
     * Registered with the page's scripts under the name "transfer", so the page can close this
     * screen or open the download URL.
     */
    private class Transfer {

        @JavascriptInterface
        public void close() {
            AccountTransferActivity.this.finish();
        }

        @JavascriptInterface
        public void downloadGame() {
            // Uses the URL from the latest showTransferCode. A URL that no installed app can open
            // throws, and the exception is caught and only logged.
            if (!TextUtils.isEmpty(pendingUrl)) {
                try {
                    Uri uri = Uri.parse(pendingUrl);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        KFLog.i("kf_framework", "AccountTransferActivity onCreate ------------ " + intent);
        String operationType = intent.getStringExtra("KEY_TRANSFER_OPERATION_TYPE");
        switch (operationType) {
            case "GET_TRANSFER_CODE":
                this.progressDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                this.progressDialog.setMessage("");
                this.progressDialog.show();
                webView = new WebView(this);
                setContentView(webView);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(new Transfer(), "transfer");
                String url = "https://h5.sdk-platform.example/sdk-transfer/index.html";
                // Reads the setting stored by TransferSettingListener, so fetchTransferSetting
                // must have succeeded before this path runs.
                if ("3".equals(TransferManager.getInstance().setting.getDisplay())) {
                    url = "https://h5.sdk-platform.example/sdk-transfer/download.html";
                }
                webView.loadUrl(url);
                // The code is requested only after the page has finished loading, so setInfo
                // exists when showTransferCode calls it.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        requestTransferCode();
                    }
                });
                break;
            case "BIND_TRANSFER_CODE":
                this.transferDialog = new TransferBindDialog(this);
                this.transferDialog.setBindClickListener(this);
                this.transferDialog.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (transferDialog != null) {
            transferDialog.dismiss();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
