/*
 * Parses a transfer-code reply: info.result and info.errorinfo go into an InfoBean, and data.code,
 * data.url and data.time go into a TransferCode. Parsing stops at the first missing key or at a
 * non-integer time. The exception is logged, and whatever was filled before it is kept.
 */
package com.milenor.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.milenor.icon.InfoBean;

public class TransferCodeResponse {

    private InfoBean result;
    private TransferCode transferCode;

    TransferCodeResponse(JSONObject rootObj) {
        if (rootObj != null) {
            try {
                JSONObject infoObj = rootObj.getJSONObject("info");
                result = new InfoBean();
                result.setResult(infoObj.getString("result"));
                result.setErrorInfo(infoObj.getString("errorinfo"));
                JSONObject dataObj = rootObj.getJSONObject("data");
                transferCode = new TransferCode();
                transferCode.code = dataObj.getString("code");
                transferCode.url = dataObj.getString("url");
                // time arrives as a string, so "600" becomes 600 seconds. A value like "10.5"
                // throws NumberFormatException, which leaves time at 0 while code and url are
                // already set.
                transferCode.time = Integer.parseInt(dataObj.getString("time"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The enclosing constructor assigns these fields directly; the class has no setters.
     */
    public static class TransferCode {
        private String code;
        private String url;
        private int time;

        public String getUrl() {
            return url;
        }

        public int getTime() {
            return time;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            return "TransferCode{" +
                    "code='" + code + '\'' +
                    ", time=" + time +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    public InfoBean getResult() {
        return result;
    }

    public TransferCode getTransferCode() {
        return transferCode;
    }

    @Override
    public String toString() {
        return "TransferCodeRes{" +
                "info=" + result +
                ", data=" + transferCode +
                '}';
    }
}
