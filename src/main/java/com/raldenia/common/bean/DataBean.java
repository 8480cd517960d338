package com.raldenia.common.bean;

/**
 * Envelope whose payload is the "data" member.
 */
public class DataBean<T> extends BaseBean {

    /**
     * Public, so the JSON parser fills it by name.
     */
    public T data;
}
