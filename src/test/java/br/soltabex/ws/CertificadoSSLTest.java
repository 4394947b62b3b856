/*
 * Tests certificate install and uninstall against a copy of the JRE cacerts placed under a
 * temporary java.home, and checks that the installer and uninstaller change that copy. Install
 * runs against a TLS server with a freshly generated self-signed key, and the stored certificate
 * is compared with the server's. A closed port must give code 1, and uninstall must remove an
 * alias from the file.
 */
package br.soltabex.ws;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Instala&ccedil;&atilde;o e desinstala&ccedil;&atilde;o na c&oacute;pia do cacerts de um java.home tempor&aacute;rio,
 * nunca na Keystore do pr&oacute;prio JRE
 */
public class CertificadoSSLTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	/**
	 * This is read when the test object is built, before any test changes it, and restored after
	 * each test because java.home is a process-wide property.
	 */
	private final String javaHomeOriginal = System.getProperty("java.home");
	private File cacerts;

	@Before
	public void prepararJavaHome() throws Exception {
		File seguranca = pasta.newFolder("jre", "lib", "security");
		cacerts = new File(seguranca, "cacerts");
		Files.copy(Path.of(javaHomeOriginal, "lib", "security", "cacerts"), cacerts.toPath());
		// carrega as configuracoes de seguranca do JRE antes de trocar o java.home
		KeyStore.getDefaultType();
		// From pasta/jre/lib/security, getParentFile gives pasta/jre/lib and getParent gives
		// pasta/jre, so the copy sits at java.home/lib/security/cacerts.
		System.setProperty("java.home", seguranca.getParentFile().getParent());
	}

	@After
	public void restaurarJavaHome() {
		System.setProperty("java.home", javaHomeOriginal);
	}

	private KeyStore carregar(File arquivo, String senha) throws Exception {
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream input = new FileInputStream(arquivo)) {
			keyStore.load(input, senha.toCharArray());
		}
		return keyStore;
	}

	/** Preenche o certificado como AtivarInstaladorCertificadoSSL faz com seus argumentos */
	private static CertificadoSSL certificado(int porta) {
		CertificadoSSL certificado = new CertificadoSSL();
		certificado.setHost("127.0.0.1");
		certificado.setPorta(porta);
		certificado.setAlias("meualias");
		return certificado;
	}

	@Test
	public void instalaCertificadoDoServidor() throws Exception {
		File chaves = new File(pasta.getRoot(), "servidor.p12");
		// keytool writes a PKCS12 store holding an RSA key pair with a self-signed certificate for
		// CN=localhost, valid for two days; a non-zero exit fails the test.
		Process keytool = new ProcessBuilder(javaHomeOriginal + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
				"-alias", "servidor", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
				"-keystore", chaves.getPath(), "-storepass", "segredo").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore keyStoreServidor = carregar(chaves, "segredo");
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStoreServidor, "segredo".toCharArray());
		SSLContext contexto = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source take the defaults; the server only needs
		// its own key to present its certificate.
		contexto.init(kmf.getKeyManagers(), null, null);

		try (SSLServerSocket servidor = (SSLServerSocket) contexto.getServerSocketFactory().createServerSocket(0, 1,
				InetAddress.getLoopbackAddress())) {
			Thread aceitar = new Thread(() -> {
				try (SSLSocket s = (SSLSocket) servidor.accept()) {
					s.startHandshake();
				} catch (Exception e) {
					// o cliente recusa a cadeia desconhecida
				}
			});
			aceitar.start();

			InstalarCertificadoSSL ins = new InstalarCertificadoSSL();

			assertTrue(ins.instalarCertificado(certificado(servidor.getLocalPort())));
			assertEquals(0, ins.ProtocoloResposta().getCodigo());
			// Waits at most ten seconds for the handshake thread to finish before the server
			// socket closes.
			aceitar.join(10000);
		}
		Certificate esperado = keyStoreServidor.getCertificate("servidor");
		// The alias meualias, set in certificado, must now hold exactly the server's certificate
		// in the copied cacerts.
		assertEquals(esperado, carregar(cacerts, "changeit").getCertificate("meualias"));
		assertTrue(new File(cacerts.getParentFile(), "cacerts.Original").exists());
	}

	@Test
	public void portaSemServidorDaCodigo1() throws Exception {
		int porta;
		// The socket closes before the call, so nothing listens on that port.
		try (ServerSocket livre = new ServerSocket(0)) {
			porta = livre.getLocalPort();
		}
		InstalarCertificadoSSL ins = new InstalarCertificadoSSL();

		assertFalse(ins.instalarCertificado(certificado(porta)));
		assertEquals(1, ins.ProtocoloResposta().getCodigo());
	}

	@Test
	public void desinstalaGravandoAKeystore() throws Exception {
		// Takes whichever alias comes first in the copy, so the test needs no known alias.
		String alias = carregar(cacerts, "changeit").aliases().nextElement();

		assertTrue(new DesinstalarCertificadoSSL().desinstalarCertificado(alias));
		// Reloading from disk shows that the removal was written to the file, not only made in
		// memory.
		assertFalse(carregar(cacerts, "changeit").containsAlias(alias));
	}
}
