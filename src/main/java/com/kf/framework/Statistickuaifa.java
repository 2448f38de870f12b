package com.kf.framework;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * IStatistic plugin of the kuaifa set: each record is posted to the main thread and goes on to
 * AgentOfkuaifa.
 */
public class Statistickuaifa implements IStatistic {
    Context context;

    public Statistickuaifa(Context context) {
        this.context = context;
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
    public boolean isSupportFunction(String funName) {
        boolean rs = false;
        Method[] methods = Statistickuaifa.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(funName)) {
                rs = true;
                break;
            }
        }
        return rs;
    }
}
