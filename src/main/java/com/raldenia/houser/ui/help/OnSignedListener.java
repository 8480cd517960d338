/*
 * Callback that receives a signPhone string through onSigned.
 */
package com.raldenia.houser.ui.help;

public interface OnSignedListener {
    void onSigned(String signPhone);
}
