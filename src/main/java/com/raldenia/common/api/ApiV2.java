package com.raldenia.common.api;

import android.content.Context;

/**
 * A request made for the signed-in user: getParams adds "userId" and "token" from these hooks
 * when they are not empty.
 */
public abstract class ApiV2 extends AbstractApi {

    /**
     * A null or empty value leaves "userId" out of the parameters.
     */
    protected abstract String getUserId(Context context);

    protected abstract String getToken(Context context);
}
