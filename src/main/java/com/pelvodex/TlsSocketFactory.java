/*
 * Apache HttpClient SSLSocketFactory subclass whose two createSocket overrides build sockets from
 * its own TLS SSLContext rather than from the parent. The truststore argument goes only to the
 * superclass constructor and does not reach the sockets made here. Failures, checked or not, leave
 * unchanged through rethrow.
 */
package com.pelvodex;

import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    public SSLContext sslContext;

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        try {
            sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的信任管理器校验服务端证书
            sslContext.init(null, null, null);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public Socket createSocket() {
        try {
            return sslContext.getSocketFactory().createSocket();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Layers TLS over an already connected socket for the given host and port; autoClose decides
     * whether closing the TLS socket also closes the wrapped one.
     */
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) {
        try {
            return sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown without wrapping;
     * the RuntimeException return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t)
            throws T {
        throw (T) t;
    }

}
