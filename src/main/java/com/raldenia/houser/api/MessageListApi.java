/*
 * Declares a POST request for one user's message list, chosen by userId.
 */
package com.raldenia.houser.api;

public class MessageListApi extends FinderApi {

    @Override
    protected String getPath() {
        return "/sra/housemsg/list";
    }

    @Override
    public Method requestMethod() {
        return Method.POST;
    }

    public int userId;
}
