/*
 * Base for the push-message reply, which is a version number plus a list of detail strings.
 */
package com.netease.doctor.pto;

import java.util.List;

import tms.net.Protocol;

public class SGetPushMessage extends Protocol {
    public int version;
    public List<String> details;

    public SGetPushMessage(int type) {
        super(type);
    }
}
