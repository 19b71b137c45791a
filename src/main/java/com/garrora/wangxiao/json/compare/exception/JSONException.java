/*
 * Checked exception that carries a message; the no-argument form uses an empty message.
 */
package com.garrora.wangxiao.json.compare.exception;

public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }

    public JSONException() {
        super("");
    }
}
