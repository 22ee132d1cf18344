package __pto__.com.netease.doctor.pto;

/** A game's handler for the mail check reply, as PtoLoader maps it. */
public class SCheckMail extends com.netease.doctor.pto.SCheckMail {
	/**
	 * This is a negative provisional id from auto, until PtoLoader writes the configured one.
	 */
	public static final int TYPE = auto(0);

	public SCheckMail() {
		super(TYPE);
	}
}
