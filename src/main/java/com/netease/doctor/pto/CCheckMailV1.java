/*
 * Base for the versioned check-mail request holding customer and social ids.
 */
package com.netease.doctor.pto;

import tms.net.Protocol;

public abstract class CCheckMailV1 extends Protocol {
    public String customerId;
    public String socialId;

    public CCheckMailV1(int type) {
        super(type);
    }
}
