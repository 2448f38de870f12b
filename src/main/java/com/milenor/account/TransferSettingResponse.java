/*
 * Parses a setting reply into an InfoBean for info.result and info.errorinfo, and a
 * TransferSetting holding data.display. Unless display is "2", the setting also gets the icon,
 * title and content from data.notify. Parsing stops at the first missing key and the exception is
 * logged, so getSetting can return a setting whose display is set but whose notify fields are
 * null.
 */
package com.milenor.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.milenor.icon.InfoBean;

public class TransferSettingResponse {

    private InfoBean result;
    private TransferSetting setting;

    TransferSettingResponse(JSONObject rootObj) {
        if (rootObj != null) {
            try {
                JSONObject infoObj = rootObj.getJSONObject("info");
                result = new InfoBean();
                result.setResult(infoObj.getString("result"));
                result.setErrorInfo(infoObj.getString("errorinfo"));
                JSONObject dataObj = rootObj.getJSONObject("data");
                setting = new TransferSetting();
                setting.display = dataObj.getString("display");
                // notify is created as soon as display has been read, so it is non-null even when
                // display is "2"; in that case its fields stay null.
                setting.notify = new TransferSetting.NotifyBean();
                if (!"2".equals(setting.display)) {
                    JSONObject notifyObj = dataObj.getJSONObject("notify");
                    setting.notify.icon = notifyObj.getString("icon");
                    setting.notify.title = notifyObj.getString("title");
                    setting.notify.content = notifyObj.getString("content");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only display can be read from outside this class; notify has no getter and appears only in
     * toString.
     */
    public static class TransferSetting {
        private String display;
        private NotifyBean notify;

        public String getDisplay() {
            return display;
        }

        @Override
        public String toString() {
            return "TransferSetting{" +
                    "display='" + display + '\'' +
                    ", notify=" + notify +
                    '}';
        }

        public static class NotifyBean {
            private String icon;
            private String title;
            private String content;

            @Override
            public String toString() {
                return "NotifyBean{" +
                        "icon='" + icon + '\'' +
                        ", title='" + title + '\'' +
                        ", content='" + content + '\'' +
                        '}';
            }
        }
    }

    public TransferSetting getSetting() {
        return setting;
    }
}
