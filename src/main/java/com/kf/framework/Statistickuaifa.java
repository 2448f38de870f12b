/*
 * Turns each of the six IStatistic record calls into an AgentRecord*Task that carries this plugin
 * and the params, and schedules it through SDKPluginWrapper.runOnMainThread. It matches
 * StatisticKF record for record and differs only in the task types it creates.
 */
package com.kf.framework;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * IStatistic plugin of the kuaifa set (through AgentOfkuaifa): each record is posted to the main thread as a AgentRecord*Task.
 */
public class Statistickuaifa implements IStatistic {
    /**
     * Set only by the constructor; the plugin's own methods never read it.
     */
    Context mContext;

    public Statistickuaifa(Context context) {
        mContext = context;
    }

    @Override
    public void recordServerRoleInfo(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new AgentRecordServerRoleInfoTask(this, params));
    }

    @Override
    public void recordLogin(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new AgentRecordLoginTask(this, params));
    }

    @Override
    public void recordPay(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new AgentRecordPayTask(this, params));
    }

    @Override
    public void recordRoleCreate(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new AgentRecordRoleCreateTask(this, params));
    }

    @Override
    public void recordRoleUp(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new AgentRecordRoleUpTask(this, params));
    }

    @Override
    public void recordBtnClicked(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new AgentRecordBtnClickedTask(this, params));
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        // Matches by name only, as the other plugins do.
        Method[] methods = Statistickuaifa.class.getMethods();
        // Reflection over Statistickuaifa's public methods, inherited ones included, so Object
        // names such as equals also count. Parameter lists are ignored, and a null name gives
        // false.
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(functionName)) {
                return true;
            }
        }
        return false;
    }
}
