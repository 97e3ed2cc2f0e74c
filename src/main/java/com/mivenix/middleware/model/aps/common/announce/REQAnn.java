/*
 * Announcement request with one channel string; REQ's class-name rule turns REQAnn into the
 * FunctionID "Ann".
 */
package com.mivenix.middleware.model.aps.common.announce;

import com.mivenix.middleware.model.REQ;

public class REQAnn extends REQ {
    String Channel;

    public REQAnn(){
        Channel = "";
    }
    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }
}
