/*
 * Callback for a delete outcome: success, or failure with a message.
 */
package com.bm.frame.business.audio;

public interface DeleteListener {
    void success();
    void failed(String e);
}
