package br.soltabex.ws;

import br.soltabex.util.DsUtils;
import br.soltabex.util.ProtocoloResposta;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class InstalarCertificadoSSL extends DsUtils {
	public boolean instalarCertificado(CertificadoSSL ssl) {
		try {
			return instalar(ssl);
		} catch (Throwable e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			setResposta(1, e);
			return false;
		}
	}

	private boolean instalar(CertificadoSSL ssl) throws Throwable {
		String host = ssl.getHost();

		int port = (ssl.getPorta() == 0 ? 443 : ssl.getPorta());

		char[] passphrase = "changeit".toCharArray();

		char separatorChar = File.separatorChar;
		File sslDir = new File(System.getProperty("java.home") + separatorChar + "lib" + separatorChar + "security");

		File cacertsFile = new File(sslDir, "cacerts");

		System.out.println("Carregando keystore: " + cacertsFile + "...");

		InputStream input = new FileInputStream(cacertsFile);
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		try {
			keyStore.load(input, passphrase);
		} finally {
			input.close();
		}

		File backupFile = new File(sslDir, "cacerts.Original");
		if (!backupFile.exists()) {
			System.out.println("Criando uma c\u00f3pia de seguran\u00e7a do arquivo " + backupFile + "...");
			// The keystore is binary, so it is copied byte by byte
			InputStream reader = new FileInputStream(cacertsFile);
			OutputStream writer = new FileOutputStream(backupFile);
			try {
				int read = 0;
				while ((read = reader.read()) != -1)
					writer.write(read);
			} finally {
				reader.close();
				writer.close();
			}
		}

		SSLContext sslContext = SSLContext.getInstance("TLS");
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);
		X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
		SavingTrustManager savingManager = new SavingTrustManager(trustManager);

		sslContext.init(null, new TrustManager[] { savingManager }, null);

		SSLSocketFactory socketFactory = sslContext.getSocketFactory();
		System.out.println("Abrindo conex\u00e3o para " + host + ":" + port + "...");
		SSLSocket socket = (SSLSocket) socketFactory.createSocket(host, port);
		socket.setSoTimeout(10000);
		try {
			System.out.println("Iniciando SSL handshake...");
			socket.startHandshake();
			System.out.println();
			System.out.println("Sem erros, o certificado \u00e9 confi\u00e1vel");

		} catch (SSLException e) {
			System.out.println();
			e.printStackTrace(System.out);
		} finally {
			socket.close();
		}

		X509Certificate[] chain = savingManager.chain;
		if (chain == null) {
			System.out.println("N\u00e3o foi poss\u00edvel obter cadeia de certificado do servidor");
			setResposta(2, "N\u00e3o foi poss\u00edvel obter cadeia de certificado do servidor");
			return false;
		}
		
		System.out.println();
		System.out.println("Servidor enviando " + chain.length + " certificado(s):");
		System.out.println();

		MessageDigest sha1Digest = MessageDigest.getInstance("SHA1");
		MessageDigest md5Digest = MessageDigest.getInstance("MD5");
		for (int i = 0; i < chain.length; i++) {
			X509Certificate certificate = chain[i];
			String alias = (i == 0) ? ssl.getAlias() : ssl.getAlias().trim() + Integer.toString(i + 1).trim();
			System.out.println(" Alias: " + alias);
			System.out.println("   Assunto: " + certificate.getSubjectDN());
			System.out.println("   Emissor: " + certificate.getIssuerDN());
			sha1Digest.update(certificate.getEncoded());
			System.out.println("   sha1:    " + toHexString(sha1Digest.digest()));
			md5Digest.update(certificate.getEncoded());
			System.out.println("   md5:     " + toHexString(md5Digest.digest()));

			boolean existe = keyStore.isCertificateEntry(alias);
			if (existe) {
				X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);

				System.out.println("Certificado Instalado (data): " + cert.getNotAfter());

				boolean ret = certificadoValido(cert.getNotAfter());

				if (!ret) {
					System.out.println("Removendo certificado expirado da Keystore (" + cacertsFile + ")...");
					keyStore.deleteEntry(alias);
					keyStore.setCertificateEntry(alias, certificate);
					OutputStream output = new FileOutputStream(cacertsFile);
					try {
						keyStore.store(output, passphrase);
					} finally {
						output.close();
					}
					System.out.println();
					System.out.println(certificate);
					System.out.println();
					System.out.println("Certificado adicionado ao keystore '" + cacertsFile + "' usando o alias '" + alias + "'");

				} else {
					System.out.println("");
					System.out.println("Certificado " + host + " j\u00e1 existe no keystore...");
				}
			} else {
				keyStore.setCertificateEntry(alias, certificate);
				OutputStream output = new FileOutputStream(cacertsFile);
				try {
					keyStore.store(output, passphrase);
				} finally {
					output.close();
				}
				System.out.println();
				System.out.println(certificate);
				System.out.println();
				System.out.println("Certificado adicionado ao keystore '" + cacertsFile + "' usando o alias '" + alias + "'");
			}
		}
		setResposta(0, "Certificado(s) instalado(s) com sucesso");
		return true;
	}

	private static final char[] HEXDIGITS = "0123456789abcdef".toCharArray();

	private static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 3);
		for (byte b : bytes) {
			int value = b & 0xff;
			sb.append(HEXDIGITS[value >> 4]);
			sb.append(HEXDIGITS[value & 15]);
			sb.append(' ');
		}
		return sb.toString();
	}

	// Records the chain presented by the server before delegating the trust check
	private static class SavingTrustManager implements X509TrustManager {

		private final X509TrustManager tm;
		private X509Certificate[] chain;

		SavingTrustManager(X509TrustManager tm) {
			this.tm = tm;
		}

		public X509Certificate[] getAcceptedIssuers() {
			throw new UnsupportedOperationException();
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			throw new UnsupportedOperationException();
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			this.chain = chain;
			tm.checkServerTrusted(chain, authType);
		}
	}

	private static int diferencaDias(Calendar d1, Calendar d2) {
		long diff = d2.getTimeInMillis() - d1.getTimeInMillis();
		long horas = diff / 1000 / 3600;
		return (int) horas / 24;
	}

	private static boolean certificadoValido(Date date) {
		GregorianCalendar d1 = new GregorianCalendar();
		GregorianCalendar d2 = new GregorianCalendar();

		d2.setTime(date);
		int i = diferencaDias(d2, d1);

		if (i > 0) {
			return false;
		} else {
			System.out.println("O certificado ir\u00E1 expirar em " + (i * -1) + " dia(s)...");
		}

		return true;
	}

	@Override
	public ProtocoloResposta ProtocoloResposta() {
		return this.getResposta();
	}

}
