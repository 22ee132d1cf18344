package __pto__.com.netease.doctor.gen;

/** A game's handler for request 1076, registered through loadProtocol(gen.CGetPushMessage). */
public class CGetPushMessage extends com.netease.doctor.pto.CGetPushMessage {
	public CGetPushMessage() {
		// The fixed id 1076 is passed straight through; no auto id is taken.
		super(1076);
	}
}
