/*
 * Parses the filter-rules reply into an info part holding the result and errorinfo strings, and a
 * data part holding a message and a list of rules, each with an id, game id, package name, sign
 * and two timestamps. Only data is exposed through a getter, and of each rule only the package
 * name and sign can be read.
 */
package com.milenor.filter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.milenor.icon.InfoBean;

public class LoginFilterRes {
    private InfoBean info;
    private DataBean data;

    public LoginFilterRes(JSONObject obj) {
        // Every key is required: getJSONObject, getString and getJSONArray throw when a key is
        // missing, and the catch ends parsing there, keeping whatever was already set. For
        // example, a missing info object leaves both info and data null. A null obj throws
        // NullPointerException and is caught the same way.
        try {
            JSONObject infoObject = obj.getJSONObject("info");
            this.info = new InfoBean();
            info.setResult(infoObject.getString("result"));
            info.setErrorInfo(infoObject.getString("errorinfo"));

            JSONObject dataObject = obj.getJSONObject("data");
            data = new DataBean();
            data.msg = dataObject.getString("msg");
            // The list is attached before it is filled, so a missing list leaves it empty, and a
            // bad third item leaves the first two visible through getList.
            List<DataBean.GameInfo> gameInfoList = new ArrayList<>();
            data.list = gameInfoList;
            JSONArray listJsonArray = dataObject.getJSONArray("list");
            if (listJsonArray != null) {
                for (int i = 0; i < listJsonArray.length(); i++) {
                    JSONObject listItem = listJsonArray.getJSONObject(i);
                    DataBean.GameInfo item = new DataBean.GameInfo();
                    item.id = listItem.getString("id");
                    item.gameId = listItem.getString("game_id");
                    item.packageName = listItem.getString("package_name");
                    item.sign = listItem.getString("sign");
                    item.createTime = listItem.getString("create_time");
                    item.updateTime = listItem.getString("update_time");

                    gameInfoList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LoginFilterRes{" +
                "info=" + info +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private String msg;
        private List<GameInfo> list;

        public String getMsg() {
            return msg;
        }

        public List<GameInfo> getList() {
            return list;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "msg='" + msg + '\'' +
                    ", list=" + list +
                    '}';
        }

        /**
         * One rule; its sign can only match when it has the colon-separated upper-case form that
         * LoginFilter.computeSignatureHash produces.
         */
        public static class GameInfo {

            private String id;
            private String gameId;
            private String packageName;
            private String sign;
            private String createTime;
            private String updateTime;

            public String getPackageName() {
                return packageName;
            }

            public String getSign() {
                return sign;
            }


            @Override
            public String toString() {
                return "GameInfo{" +
                        "id='" + id + '\'' +
                        ", game_id='" + gameId + '\'' +
                        ", package_name='" + packageName + '\'' +
                        ", sign='" + sign + '\'' +
                        ", create_time='" + createTime + '\'' +
                        ", update_time='" + updateTime + '\'' +
                        '}';
            }
        }
    }
}
