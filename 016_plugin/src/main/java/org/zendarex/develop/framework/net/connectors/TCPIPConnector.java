package org.zendarex.develop.framework.net.connectors;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens TCP connections to products listening on a port.
 */
public class TCPIPConnector {
	/**
	 * In milliseconds; connect gives up with a SocketTimeoutException after three seconds.
	 */
	private static final int CONNECT_TIMEOUT = 3000;

	/** A connected socket; keepAlive sets SO_KEEPALIVE. */
	public static Socket getConnection(String host, int port, boolean keepAlive) throws IOException {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			socket.setKeepAlive(keepAlive);
		} catch (IOException e) {
			// Closes the unconnected socket on failure, so it is not left open.
			socket.close();
			throw e;
		}
		return socket;
	}
}
