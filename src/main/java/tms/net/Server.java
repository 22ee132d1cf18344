/*
 * Base for a listening endpoint. start opens a non-blocking server channel, binds it to the stored
 * address and passes it, with this server, to the engine's registerAccept; subclasses supply
 * createClientConnection.
 */
package tms.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.nio.channels.ServerSocketChannel;
import java.nio.charset.Charset;

public abstract class Server {
    protected final InetSocketAddress _addr;
    protected final Charset           _charset;

    public Server(InetSocketAddress addr, Charset charset) {
        _addr = addr;
        _charset = charset;
    }

    public void start(Engine engine) {
        // Any I/O failure while opening, configuring or binding is rethrown unchecked.
        try {
            ServerSocketChannel channel = ServerSocketChannel.open();
            channel.configureBlocking(false);
            // Set before bind, so a socket still lingering on the address does not block it.
            channel.setOption(StandardSocketOptions.SO_REUSEADDR, true);
            channel.bind(_addr);
            engine.registerAccept(channel, this);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public abstract Connection createClientConnection(Engine engine);
}
