/*
 * Base for the check-mail reply, holding whether mail is waiting.
 */
package com.netease.doctor.pto;

import tms.net.Protocol;

public class SCheckMail extends Protocol {
	public boolean hasMail;

	public SCheckMail(int type) {
		super(type);
	}
}
