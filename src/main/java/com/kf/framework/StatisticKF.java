/*
 * Turns each of the six IStatistic record calls into a task that carries this plugin and the
 * caller's params. It hands that task to SDKPluginWrapper.runOnMainThread rather than recording
 * inline. The constructor's context stays on the plugin for those tasks, and isSupportFunction
 * lets a caller probe a method name before calling it.
 */
package com.kf.framework;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * IStatistic plugin of the KF set (through FamilyAgent): each record is posted to the main thread as a Record*Task.
 */
public class StatisticKF implements IStatistic {
    /**
     * Set only by the constructor; nothing in this class changes it.
     */
    Context mContext;

    public StatisticKF(Context context) {
        mContext = context;
    }

    @Override
    public void recordServerRoleInfo(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new RecordServerRoleInfoTask(this, params));
    }

    @Override
    public void recordLogin(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new RecordLoginTask(this, params));
    }

    @Override
    public void recordPay(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new RecordPayTask(this, params));
    }

    @Override
    public void recordRoleCreate(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new RecordRoleCreateTask(this, params));
    }

    @Override
    public void recordRoleUp(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new RecordRoleUpTask(this, params));
    }

    @Override
    public void recordBtnClicked(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new RecordBtnClickedTask(this, params));
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        // Matches by name only, as the other plugins do.
        Method[] methods = StatisticKF.class.getMethods();
        // getMethods lists every public method, inherited ones included, so names such as toString
        // or hashCode also return true. A null name returns false, since equals(null) is false.
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(functionName)) {
                return true;
            }
        }
        return false;
    }
}
