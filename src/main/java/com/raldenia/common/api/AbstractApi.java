package com.raldenia.common.api;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the backend. Its parameters are the instance fields of the concrete class and
 * of its superclasses up to this one (any visibility, static and transient ones excluded), plus
 * "version" and, for ApiV2, "userId" and "token". HttpClient posts them to getUrl().
 */
public abstract class AbstractApi {

    /**
     * Base URL of getUrl(). RaldeniaApp sets it from BuildConfig.API_URL; the app may replace it.
     */
    public static String API_URL = "";

    public enum Method {
        GET, POST
    }

    /** Page number, from 1; null (not sent) until set. */
    protected Integer page;
    /** Page size; null (not sent) until set. */
    protected Integer pageSize;

    protected abstract String getPath();

    public abstract Method requestMethod();

    public String getUrl() {
        return API_URL + getPath();
    }

    /** Value of the "version" parameter; null sends none. */
    protected String getApiVersion() {
        return null;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The request parameters, name to value (never null). Values are the field values as they
     * are; HttpClient turns them into text or file parts. A field hides a superclass field of the
     * same name, and the extra parameters do not replace a field of the same name.
     */
    public Map<String, Object> getParams(Context context) {
        Map<String, Object> params = new LinkedHashMap<>();
        // Walks from the concrete class upward, so subclass fields are seen first and hide
        // superclass fields of the same name.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || params.containsKey(field.getName())) {
                    continue;
                }
                // Needed to read private and protected fields of any class in the chain.
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    // Null fields are left out, so page and pageSize are not sent until they are
                    // set.
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    // Rethrown unchecked so that getParams need not declare it.
                    throw new IllegalStateException(e);
                }
            }
            // Fields of classes above AbstractApi are never parameters.
            if (c == AbstractApi.class) {
                break;
            }
        }
        // These are added last, so a field named version, userId or token keeps its own value.
        putIfAbsent(params, "version", getApiVersion());
        if (this instanceof ApiV2) {
            ApiV2 api = (ApiV2) this;
            putIfAbsent(params, "userId", api.getUserId(context));
            putIfAbsent(params, "token", api.getToken(context));
        }
        return params;
    }

    private static void putIfAbsent(Map<String, Object> params, String name, String value) {
        // A null or empty value adds nothing.
        if (!TextUtils.isEmpty(value) && !params.containsKey(name)) {
            params.put(name, value);
        }
    }
}
