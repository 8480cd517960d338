package com.raldenia.common.helper;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.raldenia.common.bean.BaseBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The answer side of one request: parses the response body into the listener's type and tells
 * success ("200") from a user-level error. HttpClient runs it.
 */
public class BeanRequest<T> {

    /** Status of a successful answer. */
    static final String STATUS_OK = "200";

    final Type type;
    final SuccessListener<T> listener;
    final Response.ErrorListener errorListener;

    BeanRequest(Type type, SuccessListener<T> listener, Response.ErrorListener errorListener) {
        this.type = type;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * Parses a response body; a status other than "200" throws a UserLevelError, a body that is
     * no envelope a VolleyError whose cause is the parse failure.
     */
    T parse(String body) throws VolleyError {
        BaseBean envelope;
        try {
            // The first parse reads only the envelope, so the status is known even when "data" has
            // a shape the listener's type does not expect.
            envelope = JSON.parseObject(body, BaseBean.class);
        } catch (RuntimeException e) {
            throw new VolleyError("bad response", e);
        }
        // An empty body parses to null; the EOFException cause makes humanError show the bad-data
        // message.
        if (envelope == null) {
            throw new VolleyError("empty response", new java.io.EOFException());
        }
        if (!STATUS_OK.equals(envelope.getStatus())) {
            throw new UserLevelError(envelope);
        }
        try {
            // The second parse reads the same body into the listener's type.
            return JSON.parseObject(body, type);
        } catch (RuntimeException e) {
            throw new VolleyError("bad response", e);
        }
    }

    /**
     * The type argument that {@code object}'s class (or a superclass) gives to the generic type
     * {@code generic}, e.g. X of an anonymous {@code SuccessListener<X>}; BaseBean if none is
     * written out.
     */
    static Type typeArgument(Object object, Class<?> generic) {
        // Superclasses are walked too, so a subclass of a listener that writes out the argument
        // still finds it.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            Type[] interfaces = c.getGenericInterfaces();
            Type[] candidates = new Type[interfaces.length + 1];
            System.arraycopy(interfaces, 0, candidates, 0, interfaces.length);
            candidates[interfaces.length] = c.getGenericSuperclass();
            for (Type t : candidates) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == generic) {
                    Type argument = ((ParameterizedType) t).getActualTypeArguments()[0];
                    // A type variable or wildcard is skipped; if nothing better is found, the
                    // answer is parsed as BaseBean.
                    if (argument instanceof Class || argument instanceof ParameterizedType) {
                        return argument;
                    }
                }
            }
        }
        return BaseBean.class;
    }

    public interface SuccessListener<T> {
        void onResponse(T response);
    }

    /**
     * The server answered with a status other than "200"; the message is the server's message.
     */
    public static class UserLevelError extends VolleyError {
        private final BaseBean baseBean;

        UserLevelError(BaseBean baseBean) {
            // When the server message is null or empty, the text falls back to one that contains
            // the status.
            super(baseBean.getMessage() == null || baseBean.getMessage().isEmpty()
                    ? "请求失败（" + baseBean.getStatus() + "）" : baseBean.getMessage());
            this.baseBean = baseBean;
        }

        public BaseBean getBaseBean() {
            return baseBean;
        }
    }
}
