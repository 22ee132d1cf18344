package tms.net;

import java.nio.channels.SocketChannel;

/**
 * A client connection that a Server subclass creates; the Engine hands it the accepted channel.
 */
public abstract class Connection {
    /**
     * Engine sets this right after createClientConnection returns; it is null until then.
     */
    protected SocketChannel _channel;
}
