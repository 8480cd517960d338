/*
 * Declares a POST request for rate objects among the basic data, with no fields.
 */
package com.raldenia.houser.api;

public class RateObjectApi extends FinderApi {

    @Override
    protected String getPath() {
        return "/basic/rateObject/get";
    }

    @Override
    public Method requestMethod() {
        return Method.POST;
    }
}
