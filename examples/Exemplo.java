/*
 * Runs each library service once against one host and prints its result: an Informix connection
 * check, an FTP upload followed by a download of the same file, a multipart HTTP POST and a string
 * concatenation. The arguments are host, HTTP port, Informix port, user and password, in that
 * order, and the same user and password are used for every service.
 */
import java.io.File;
import java.nio.file.Files;

import br.soltabex.connection.LinxConnection;
import br.soltabex.ftp.FTPArquivo;
import br.soltabex.ftp.FTPArrayArquivo;
import br.soltabex.ftp.FTPClient;
import br.soltabex.httpClient.LinxHttpClient;
import br.soltabex.util.ConcatenadorStringBuilder;
import br.soltabex.util.ProtocoloResposta;

/**
 * Exemplo de uso da biblioteca: chama cada servi&ccedil;o uma vez e imprime o que ele responde
 * <br>
 * Uso: java -cp "target/classes:target/dependency/*" examples/Exemplo.java &lt;host&gt; &lt;portaHttp&gt; &lt;portaInformix&gt; &lt;usuario&gt; &lt;senha&gt;
 */
public class Exemplo {

	public static void main(String[] args) throws Exception {
		String host = args[0];
		String usuario = args[3];
		String senha = args[4];

		String url = "jdbc:informix-sqli://" + host + ":" + args[2] + "/banco:INFORMIXSERVER=servidor_tcp";
		System.out.println("Conex\u00e3o v\u00e1lida: " + LinxConnection.isConexaoValida(url, usuario, senha));

		File local = File.createTempFile("exemplo", ".txt");
		Files.writeString(local.toPath(), "Arquivo enviado pelo exemplo\n");
		FTPClient ftp = new FTPClient();
		FTPArquivo envio = new FTPArquivo();
		envio.setArquivo(local.getPath());
		envio.setArquivoDestino("exemplo.txt");
		FTPArrayArquivo arquivos = new FTPArrayArquivo();
		arquivos.AddItem(envio);
		// The upload must come first because the download below fetches the same remote
		// exemplo.txt.
		System.out.println("FTP envio: " + ftp.EnviarArquivos(host, usuario, senha, arquivos) + " - " + resposta(ftp.ProtocoloResposta()));

		FTPArquivo carga = new FTPArquivo();
		carga.setArquivo("exemplo.txt");
		carga.setArquivoDestino(local.getPath() + ".carregado");
		// Clear empties the list left over from the upload, so only the download item is sent.
		arquivos.Clear();
		arquivos.AddItem(carga);
		System.out.println("FTP carga: " + ftp.CarregarArquivos(host, usuario, senha, arquivos) + " - " + resposta(ftp.ProtocoloResposta()));

		LinxHttpClient http = new LinxHttpClient();
		http.setHost(host);
		http.setPort(Integer.parseInt(args[1]));
		http.addHeader("Usuario", usuario);
		http.addVariable("mensagem", "Ol\u00e1", "UTF-8");
		http.addFile("arquivo", local.getPath(), "text/plain");
		http.Post("/");
		System.out.println("HTTP: " + http.getErrCode() + " - " + http.getResponse());

		ConcatenadorStringBuilder texto = new ConcatenadorStringBuilder();
		texto.Append("Segur");
		texto.Append("an\u00e7a");
		// Prints Segurança and its length 9, which is the two appended pieces joined in order.
		System.out.println("Concatenado: " + texto.ReturnString() + " (" + texto.Length() + ")");
	}

	/**
	 * Formats a protocol answer as its code, a dash and its message.
	 */
	private static String resposta(ProtocoloResposta r) {
		return r.getCodigo() + " - " + r.getMensagem();
	}
}
