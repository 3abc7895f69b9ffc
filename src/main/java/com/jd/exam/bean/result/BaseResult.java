/*
 * Because data is plain text, reading a nested object means parsing that text a second time into
 * its own type. When the "Errorcode" key is absent, errorCode stays 0, and absent string keys
 * leave their fields null. The setters are how fastjson fills an instance.
 */
package com.jd.exam.bean.result;

/**
 * 返回结果的公共部分: {"Errorcode": int, "Data": ..., "Msgs": "...", "ServerTime": "..."}.
 * fastjson matches the keys without regard to case. data is a String, so an object or array
 * under "Data" is kept as its JSON text.
 */
public class BaseResult {
    private int errorCode;
    private String data;
    private String msgs;
    private String serverTime;

    public BaseResult() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsgs() {
        return msgs;
    }

    public void setMsgs(String msgs) {
        this.msgs = msgs;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
