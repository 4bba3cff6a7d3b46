/*
 * Socket factory for the Apache HttpClient scheme API that makes TLS sockets from one SSLContext,
 * created on first use with a CertTrustManager. connectSocket takes or creates a socket and binds
 * it locally when asked. It then connects with the connection timeout from HttpParams, sets the
 * read timeout and checks the host name against the certificate, closing the socket when the check
 * fails. Both createSocket variants, plain or layered over an existing socket, use the same
 * context. equals and hashCode treat all instances as interchangeable.
 */
package com.pelvodex;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory2 implements LayeredSocketFactory,
		SocketFactory {

	/**
	 * Built by getSslContext on first use and reused afterwards.
	 */
	public SSLContext sslContext = null;

	public static SSLContext createSslContext() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS"); 
			// Null key managers and a null SecureRandom make the installed providers supply
			// defaults; trust decisions come from CertTrustManager.
			context.init(null, new TrustManager[] {new CertTrustManager()}, null);

			return context;
		} catch (Exception e) {
			// Every setup failure surfaces as an IOException that carries only the message.
			throw new IOException(e.getMessage());
		}
	}

	@Override
	public Socket connectSocket(Socket socket, String host, int port,
			InetAddress localAddress, int localPort, HttpParams params)
			throws IOException {

		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);

		if (socket == null) {
			socket = createSocket();
		}
		// A caller-supplied socket must come from this factory's SSL socket factory, or this cast
		// throws.
		SSLSocket sslsock = (SSLSocket) socket;

		if ((localAddress != null) || (localPort > 0)) {

			// With a local address and a negative port, the port becomes 0 so the system picks
			// one.
			if (localPort < 0) {
				localPort = 0; // indicates "any"

			}
			InetSocketAddress isa = new InetSocketAddress(localAddress,
					localPort);
			sslsock.bind(isa);
		}

		// A connection timeout of 0 waits without limit.
		sslsock.connect(remoteAddress, connTimeout);
		sslsock.setSoTimeout(soTimeout);
		try {
			// The check runs after connect; on failure the socket is closed and the same exception
			// rethrown, so the caller never receives a socket that failed the check.
			SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslsock);
		} catch (IOException e) {
			try {
				sslsock.close();
			} catch (Exception ignore) {
			}
			throw e;
		}
		return sslsock;

	}

	@Override
	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		return getSslContext().getSocketFactory().createSocket(socket, host,
				port, autoClose);
	}

	@Override
	public boolean isSecure(Socket socket) throws IllegalArgumentException {
		// Every socket from this factory is reported as secure.
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		// Requires an exact class match, so subclasses are not equal.
		if ((obj != null) && obj.getClass().equals(TlsSocketFactory2.class)) {

			return true;
		}

		return false;
	}

	@Override
	public int hashCode() {
		return TlsSocketFactory2.class.hashCode();
	}

	/**
	 * Creates the context on the first call and returns the stored one on later calls.
	 */
	public final SSLContext getSslContext() throws IOException {
		if (sslContext == null) {
			sslContext = createSslContext();
		}
		return sslContext;
	}

}
