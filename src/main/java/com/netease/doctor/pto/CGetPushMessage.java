/*
 * Base for the push-message request, holding the client's version number.
 */
package com.netease.doctor.pto;

import tms.net.Protocol;

public abstract class CGetPushMessage extends Protocol {
    public int version;

    public CGetPushMessage(int type) {
        super(type);
    }
}
