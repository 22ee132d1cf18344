package tms.net;

/**
 * Base of every wire message: it keeps the message's type id.
 */
public abstract class Protocol {
    // Provisional ids count down from -1, so they never meet a configured (positive) id.
    private static int _next_auto = -1;

    protected final int _type;

    public Protocol(int type) {
        _type = type;
    }

    /**
     * Hands out a provisional id that no other protocol holds; PtoLoader.finalizeProtocols later
     * writes the configured id into the class's TYPE.
     */
    protected static synchronized int auto(int hint) {
        // The first calls return -1, -2, -3. Each id goes out once, under the class lock.
        return _next_auto--;
    }
}
