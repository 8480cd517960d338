/*
 * Holds one message with a send time, title, content and int type. It extends nothing, so it has
 * none of the BaseBean fields and serves as the element type of the message lists.
 */
package com.raldenia.houser.bean;

public class MessageBean{
    /**
     * Kept as text, so no date parsing or ordering happens here.
     */
    private String sendTime;
    private String title;
    private String content;
    private int msgType;

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
