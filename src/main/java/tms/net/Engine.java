package tms.net;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * Runs one selector on a thread of its own and accepts the clients of the servers registered with
 * it, each into the Connection its server creates.
 */
public class Engine {
    private final Selector _selector;

    public Engine() {
        try {
            _selector = Selector.open();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "tms-engine");
        // As a daemon, this thread does not keep the process alive.
        t.setDaemon(true);
        t.start();
    }

    public void registerAccept(ServerSocketChannel channel, Server server) throws IOException {
        synchronized (this) {
            // register blocks while the selector thread waits in select. wakeup frees that thread,
            // and the empty synchronized block in loop holds it back until the registration is
            // done.
            _selector.wakeup();
            channel.register(_selector, SelectionKey.OP_ACCEPT, server);
        }
    }

    private void loop() {
        while (_selector.isOpen()) {
            try {
                _selector.select();
                // Lets a registration that woke the selector finish before the next select.
                synchronized (this) {}
                for (SelectionKey key : _selector.selectedKeys()) {
                    // accept can return null when no client is pending.
                    SocketChannel client = ((ServerSocketChannel) key.channel()).accept();
                    if (client != null) {
                        Connection conn = ((Server) key.attachment()).createClientConnection(this);
                        conn._channel = client;
                    }
                }
                // The keys must be cleared, or handled keys stay selected and are accepted again.
                _selector.selectedKeys().clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
