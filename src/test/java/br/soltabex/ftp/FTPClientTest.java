package br.soltabex.ftp;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Envio e carga contra um Apache FtpServer real, na porta 21 do loopback
 */
public class FTPClientTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private FtpServer servidor;
	private File home;

	@Before
	public void iniciarServidor() throws Exception {
		home = pasta.newFolder("home");
		BaseUser usuario = new BaseUser();
		usuario.setName("usuario");
		usuario.setPassword("senha");
		usuario.setHomeDirectory(home.getPath());
		// WritePermission lets the user store files; without it the server refuses the uploads.
		usuario.setAuthorities(List.of(new WritePermission()));

		FtpServerFactory fabrica = new FtpServerFactory();
		PropertiesUserManagerFactory usuarios = new PropertiesUserManagerFactory();
		fabrica.setUserManager(usuarios.createUserManager());
		fabrica.getUserManager().save(usuario);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 21 is fixed because EnviarArquivos and CarregarArquivos take only host, user and
		// password.
		listener.setPort(21);
		fabrica.addListener("default", listener.createListener());
		servidor = fabrica.createServer();
		servidor.start();
	}

	@After
	public void pararServidor() {
		// Stopping the server frees port 21, so the next test's server can bind it.
		servidor.stop();
	}

	/**
	 * Each array is {source, destination, type}, as in {"texto.txt", localPath, "A"}; in these
	 * tests, type A is used for text files and B for binary files.
	 */
	private FTPArrayArquivo lista(String[]... pares) {
		FTPArrayArquivo arquivos = new FTPArrayArquivo();
		for (String[] par : pares) {
			FTPArquivo arquivo = new FTPArquivo();
			arquivo.setArquivo(par[0]);
			arquivo.setArquivoDestino(par[1]);
			arquivo.setTipoArquivo(par[2]);
			arquivos.AddItem(arquivo);
		}
		return arquivos;
	}

	/** Diz se este processo ainda tem o arquivo aberto (Linux: /proc/self/fd) */
	private boolean aberto(File arquivo) throws IOException {
		// toRealPath resolves links in the temporary path, so it matches the absolute targets read
		// from the descriptor links.
		Path caminho = arquivo.toPath().toRealPath();
		try (DirectoryStream<Path> descritores = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path descritor : descritores) {
				try {
					if (Files.readSymbolicLink(descritor).equals(caminho))
						return true;
				} catch (IOException e) {
					// descritor fechado durante a leitura
				}
			}
		}
		return false;
	}

	@Test
	public void enviaECarregaArquivos() throws Exception {
		File texto = pasta.newFile("texto.txt");
		Files.writeString(texto.toPath(), "linha 1\nlinha 2\n");
		File binario = pasta.newFile("dados.bin");
		// Bytes 0 to 255 cover every byte value, so any line-ending or charset translation during
		// the transfer would fail the exact comparison below.
		byte[] bytes = new byte[256];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) i;
		Files.write(binario.toPath(), bytes);

		FTPClient ftp = new FTPClient();
		assertTrue(ftp.EnviarArquivos("127.0.0.1", "usuario", "senha", lista(
				new String[] { texto.getPath(), "texto.txt", "A" },
				new String[] { binario.getPath(), "dados.bin", "B" })));
		assertEquals(0, ftp.ProtocoloResposta().getCodigo());
		assertEquals("linha 1\nlinha 2\n", Files.readString(new File(home, "texto.txt").toPath()));
		assertArrayEquals(bytes, Files.readAllBytes(new File(home, "dados.bin").toPath()));
		// Checks that the client closed each local file after sending it.
		assertFalse(aberto(texto));
		assertFalse(aberto(binario));

		File textoCarregado = new File(pasta.getRoot(), "texto.carregado");
		File binarioCarregado = new File(pasta.getRoot(), "dados.carregado");
		assertTrue(ftp.CarregarArquivos("127.0.0.1", "usuario", "senha", lista(
				new String[] { "texto.txt", textoCarregado.getPath(), "A" },
				new String[] { "dados.bin", binarioCarregado.getPath(), "B" })));
		assertEquals("linha 1\nlinha 2\n", Files.readString(textoCarregado.toPath()));
		assertArrayEquals(bytes, Files.readAllBytes(binarioCarregado.toPath()));
		assertFalse(aberto(textoCarregado));
		assertFalse(aberto(binarioCarregado));
	}

	@Test
	public void senhaErradaDaCodigo2() {
		FTPClient ftp = new FTPClient();
		// The empty list shows that the failure comes from the login alone, before any transfer.
		assertFalse(ftp.EnviarArquivos("127.0.0.1", "usuario", "errada", new FTPArrayArquivo()));
		assertEquals(2, ftp.ProtocoloResposta().getCodigo());
	}

	@Test
	public void arquivoRemotoInexistenteDaCodigo7() {
		FTPClient ftp = new FTPClient();
		File destino = new File(pasta.getRoot(), "nada.txt");
		assertFalse(ftp.CarregarArquivos("127.0.0.1", "usuario", "senha",
				lista(new String[] { "inexistente.txt", destino.getPath(), "B" })));
		assertEquals(7, ftp.ProtocoloResposta().getCodigo());
	}
}
