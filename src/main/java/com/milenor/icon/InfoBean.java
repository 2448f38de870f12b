/*
 * Holder for the result and errorinfo strings of a server reply; LoginFilterRes fills it through
 * the setters, and both fields stay null until set.
 */
package com.milenor.icon;

/**
 * 公共参数模型
 */
public class InfoBean {
    private String result;

    private String errorInfo;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorinfo) {
        this.errorInfo = errorinfo;
    }

    @Override
    public String toString() {
        return "InfoBean{" +
                "result='" + result + '\'' +
                ", errorinfo='" + errorInfo + '\'' +
                '}';
    }
}
