package com.telmeren.xzxproject.bean;

/**
 * Envelope of every backend reply, parsed by JsonUtils with a TypeToken for the payload type.
 * Fields are public because HttpClient and the services read them directly.
 */
public class ResultBean<T> {

    /**
     * 0 success, -1 error (data may still carry details), -2 login expired.
     */
    public int code;

    public String msg;

    public T data;

    /**
     * 0 asks for a forced update and 0 in updateFlag offers one (UIUtils.checkUpdateFlag).
     * Default 1, so a reply without the fields asks for nothing.
     */
    public int forceUpdateFlag = 1;

    public int updateFlag = 1;
}
