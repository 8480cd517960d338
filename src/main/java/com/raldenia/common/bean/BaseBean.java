package com.raldenia.common.bean;

/**
 * Response envelope: status "200" is success, any other status comes with a readable message.
 */
public class BaseBean {

    /**
     * BeanRequest compares this as the text "200", not as a number.
     */
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
