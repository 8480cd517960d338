// Stand-in for the VolleyPlus library (com.android.volley.error.VolleyError): the error type handed to Response.ErrorListener.
package com.android.volley.error;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
