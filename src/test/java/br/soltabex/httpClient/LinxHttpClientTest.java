/*
 * Sends a multipart POST to an in-process JDK HttpServer on the loopback and checks what the
 * handler captured: method, path, header values and form parts. It also checks the error codes for
 * an unknown charset and for posting without a host.
 */
package br.soltabex.httpClient;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class LinxHttpClientTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void enviaFormularioMultipart() throws Exception {
		// An array lets the handler lambda, which runs on the server's thread, hand values back to
		// the test.
		String[] recebido = new String[3];
		// Port 0 picks a free port, which is read back through getAddress before the client is
		// configured.
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		servidor.createContext("/", troca -> {
			List<String> token = troca.getRequestHeaders().get("X-Token");
			recebido[0] = troca.getRequestMethod() + " " + troca.getRequestURI().getPath() + " " + token;
			recebido[1] = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] resposta = "recebido".getBytes(StandardCharsets.UTF_8);
			troca.sendResponseHeaders(200, resposta.length);
			troca.getResponseBody().write(resposta);
			troca.close();
		});
		servidor.start();
		try {
			File arquivo = pasta.newFile("nota.txt");
			Files.writeString(arquivo.toPath(), "conteudo do arquivo");

			LinxHttpClient cliente = new LinxHttpClient();
			cliente.setHost("127.0.0.1");
			cliente.setPort(servidor.getAddress().getPort());
			cliente.setTimeOut(10);
			cliente.addHeader("X-Token", "abc");
			// The same header added twice reaches the server once: the handler sees the value list
			// [abc], not [abc, abc].
			cliente.addHeader("X-Token", "abc");
			cliente.addVariable("nome", "Jos\u00e9", "UTF-8");
			cliente.addVariable("cidade", "Recife", "UTF-8");
			cliente.addFile("anexo", arquivo.getPath(), "text/plain");
			cliente.Post("/envio");

			assertEquals(0, cliente.getErrCode());
			assertEquals("recebido", cliente.getResponse());
			assertEquals("POST /envio [abc]", recebido[0]);
			// The body is decoded as UTF-8, so José matches only if the part was encoded with the
			// charset given to addVariable.
			assertTrue(recebido[1].contains("name=\"nome\"") && recebido[1].contains("Jos\u00e9"));
			assertTrue(recebido[1].contains("name=\"cidade\"") && recebido[1].contains("Recife"));
			assertTrue(recebido[1].contains("filename=\"nota.txt\"") && recebido[1].contains("conteudo do arquivo"));
		} finally {
			servidor.stop(0);
		}
	}

	@Test
	public void charsetDesconhecidoDaCodigo1() {
		LinxHttpClient cliente = new LinxHttpClient();
		cliente.addVariable("nome", "valor", "charset-inexistente");

		// addVariable alone sets this code; no Post is needed.
		assertEquals(1, cliente.getErrCode());
	}

	@Test
	public void postSemHostDaCodigo4() {
		LinxHttpClient cliente = new LinxHttpClient();
		cliente.Post("/envio");

		assertEquals(4, cliente.getErrCode());
	}
}
