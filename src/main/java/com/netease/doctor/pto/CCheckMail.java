/*
 * Base for the check-mail request, holding the id it sends.
 */
package com.netease.doctor.pto;

import tms.net.Protocol;

public abstract class CCheckMail extends Protocol {
	public String myid;

	public CCheckMail(int type) {
		super(type);
	}
}
