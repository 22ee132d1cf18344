/*
 * Checks two parts of the network layer. PtoLoader maps protocol ids to handler classes in a
 * package prefixed __pto__ and gives a new instance per id, but writes each id into the handler's
 * static TYPE only at finalizeProtocols. A Server started on an Engine accepts a client, and the
 * connection it creates gets a channel joined to that client.
 */
package tms.net;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class NetTest {

	@Test
	public void registryMapsIdsToHandlersAndWritesTheirType() throws Exception {
		// A tab-separated row of class name and id, then a blank line that the loader has to get
		// past.
		File cfg = File.createTempFile("pto", ".cfg");
		Files.write(cfg.toPath(), "com.netease.doctor.pto.SCheckMail\t1006\n\n".getBytes());
		PtoLoader loader = new PtoLoader();
		loader.loadProtocols(cfg);
		// The class is registered alone, so the id 1076 checked below has to come from the class
		// itself.
		loader.loadProtocol(com.netease.doctor.gen.CGetPushMessage.class);

		Protocol p = loader.newProtocol(1006);
		assertEquals(__pto__.com.netease.doctor.pto.SCheckMail.class, p.getClass());
		assertNotSame(p, loader.newProtocol(1006));
		assertTrue(loader.newProtocol(1076) instanceof __pto__.com.netease.doctor.gen.CGetPushMessage);
		// An id that was never registered gives null.
		assertNull(loader.newProtocol(1007));

		Class<?> handler = __pto__.com.netease.doctor.pto.SCheckMail.class;
		assertTrue(handler.getField("TYPE").getInt(null) < 0);
		loader.finalizeProtocols();
		assertEquals(1006, handler.getField("TYPE").getInt(null));
		assertEquals(1006, ((Protocol) handler.newInstance())._type);
	}

	@Test
	public void serverStartedOnEngineGetsConnectionOfAcceptedClient() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port, which is released at once for the
		// server.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		final AtomicReference<Connection> made = new AtomicReference<Connection>();
		Server server = new Server(new InetSocketAddress("127.0.0.1", port), StandardCharsets.UTF_8) {
			@Override
			public Connection createClientConnection(Engine engine) {
				made.set(new Connection() {});
				return made.get();
			}
		};
		server.start(new Engine());
		try (SocketChannel client = SocketChannel.open(new InetSocketAddress("127.0.0.1", port))) {
			long end = System.currentTimeMillis() + 5000;
			// The accept runs apart from this thread, and _channel is set after the connection is
			// made, so both are polled for up to 5 seconds.
			while ((made.get() == null || made.get()._channel == null) && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			assertEquals(client.getLocalAddress(), made.get()._channel.getRemoteAddress());
		}
	}
}
