// Stand-in for the VolleyPlus library (com.android.volley.Response): only the error callback the app uses.
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response {

    /** Callback for a failed request. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
