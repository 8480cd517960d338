// Stand-in for the UMeng share SDK 6.x (com.umeng.socialize.Config): the two global settings the
// app writes. This stand-in shares nothing, so neither changes anything.
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL = "";
    public static boolean IsToastTip = false;

    private Config() {
    }
}
