/*
 * Request model with one Channel string that starts empty.
 */
package com.mivenix.corporationservice.seminar.model.aps.announce;

import com.mivenix.middleware.model.REQ;

public class REQAnn extends REQ {
    String Channel = "";

    public String getChannel() { return Channel; }

    public void setChannel(String s) { Channel = s; }
}
