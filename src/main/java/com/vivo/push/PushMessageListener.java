package com.vivo.push;

import com.vivo.push.message.ClientMessage;

/** The app's listener for push messages, registered once through CommandRunnable.setListener. */
public interface PushMessageListener {
    void onMessage(String regId, ClientMessage message);
}
