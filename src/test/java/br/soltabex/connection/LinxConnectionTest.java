/*
 * Checks LinxConnection.isConexaoValida with the real Informix driver against a server process
 * started from stubs/ServidorInformix.java. It must return true for the configured credentials and
 * false for a wrong password or for a port with nothing listening.
 */
package br.soltabex.connection;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * Valida&ccedil;&atilde;o da URL com o driver Informix real contra o stand-in de stubs/
 */
public class LinxConnectionTest {

	/**
	 * Binding port 0 lets the system pick a port; the socket closes on return, so the port is
	 * known to be free only at that moment.
	 */
	private static int portaLivre() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static String url(int porta) {
		return "jdbc:informix-sqli://localhost:" + porta + "/banco:INFORMIXSERVER=servidor_tcp";
	}

	@Test
	public void validaConexaoComOServidor() throws Exception {
		int porta = portaLivre();
		// Merging stderr lets the single readLine below also return if the child fails at startup.
		// The process is destroyed in finally because it accepts connections forever.
		Process servidor = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/ServidorInformix.java", String.valueOf(porta), "usuario", "senha").redirectErrorStream(true).start();
		try {
			// espera o servidor anunciar que esta ouvindo
			new BufferedReader(new InputStreamReader(servidor.getInputStream())).readLine();

			assertTrue(LinxConnection.isConexaoValida(url(porta), "usuario", "senha"));
			assertFalse(LinxConnection.isConexaoValida(url(porta), "usuario", "errada"));
		} finally {
			servidor.destroy();
		}
	}

	@Test
	public void portaSemServidorNaoValida() throws Exception {
		assertFalse(LinxConnection.isConexaoValida(url(portaLivre()), "usuario", "senha"));
	}
}
