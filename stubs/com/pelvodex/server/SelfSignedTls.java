/*
 * TLS for the stand-in servers that answer https://: a certificate made by the JDK's keytool for
 * their host names, once per JVM, and trusted JVM-wide (javax.net.ssl.trustStore).
 */
package com.pelvodex.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SelfSignedTls {
	/** A server context for hosts (comma-separated, the first is the certificate's CN). */
	public static synchronized SSLContext context(String name, String hosts) throws Exception {
		char[] pass = name.toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(keyStore(name, hosts, pass)), pass);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	private static File keyStore(String name, String hosts, char[] pass) throws Exception {
		String path = System.getProperty("javax.net.ssl.trustStore");
		if (path != null && path.contains(name + "-tls") && new File(path).exists()) {
			return new File(path);
		}
		File file = File.createTempFile(name + "-tls", ".p12");
		file.delete();
		file.deleteOnExit();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", name,
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + hosts.split(",")[0],
				"-ext", "SAN=dns:" + hosts.replace(",", ",dns:"), "-keystore", file.getPath(), "-storetype", "PKCS12",
				"-storepass", new String(pass)).redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		System.setProperty("javax.net.ssl.trustStore", file.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(pass));
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return file;
	}
}
