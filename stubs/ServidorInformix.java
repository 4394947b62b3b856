/*
 * Stand-in (substituto) de um servidor Informix, so para testes e tentativas de LinxConnection.isConexaoValida.
 * Nao e o Informix: atende apenas o login do driver JDBC real (com.ibm.informix:jdbc), as duas mensagens que o
 * driver envia depois dele e a de close(); qualquer outra mensagem recebe um erro. Escrito a partir dos fatos
 * observados do driver em ../shared/informix-login.md. Escuta apenas em 127.0.0.1, uma thread por conexao.
 *
 * Uso: java stubs/ServidorInformix.java <porta> <usuario> <senha>
 */

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ServidorInformix {

	private static String usuario;
	private static String senha;

	public static void main(String[] args) throws IOException {
		int porta = Integer.parseInt(args[0]);
		usuario = args[1];
		senha = args[2];
		ServerSocket servidor = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
		System.out.println("Servidor Informix (stand-in) ouvindo em 127.0.0.1:" + porta);
		while (true) {
			Socket socket = servidor.accept();
			new Thread(() -> atender(socket)).start();
		}
	}

	private static void atender(Socket socket) {
		try (socket) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			if (!login(in, out))
				return;
			while (true) {
				int codigo = in.readUnsignedShort();
				if (codigo == 81) {
					in.skipNBytes(8);
					while (!lerSqliChar(in).isEmpty())
						lerSqliChar(in);
					in.readUnsignedShort();
					in.readUnsignedShort();
					out.writeShort(12);
				} else if (codigo == 36) {
					lerSqliChar(in);
					in.readUnsignedShort();
					in.readUnsignedShort();
					out.writeShort(12);
				} else if (codigo == 56) {
					out.writeShort(56);
					out.flush();
					return;
				} else {
					in.skipNBytes(in.available());
					out.writeShort(13);
					out.writeShort(-999);
					out.writeShort(0);
					out.writeShort(0);
					out.writeShort(0);
					out.writeShort(12);
				}
				out.flush();
			}
		} catch (IOException e) {
			// o cliente fechou a conexao
		}
	}

	/**
	 * Le o pedido de conexao do driver e responde num unico pacote: aceito quando usuario e senha conferem,
	 * recusado com o erro -951 caso contrario
	 */
	private static boolean login(DataInputStream in, DataOutputStream out) throws IOException {
		byte[] pacote = new byte[in.readUnsignedShort() - 2];
		in.readFully(pacote);
		DataInputStream pedido = new DataInputStream(new ByteArrayInputStream(pacote));
		pedido.skipNBytes(12);
		lerAsf(pedido);
		pedido.skipNBytes(14);
		for (int i = 0; i < 3; i++)
			lerAsf(pedido);
		pedido.skipNBytes(14);
		String usuarioRecebido = lerAsf(pedido);
		String senhaRecebida = lerAsf(pedido);
		boolean aceito = usuario.equals(usuarioRecebido) && senha.equals(senhaRecebida);

		ByteArrayOutputStream corpo = new ByteArrayOutputStream();
		DataOutputStream r = new DataOutputStream(corpo);
		r.writeShort(100);
		r.writeShort(101);
		r.writeInt(61);
		escreverAsf(r, "IEEEI");
		r.writeShort(108);
		r.write(preencher("sqlexec", 12));
		escreverAsf(r, "IBM Informix Dynamic Server (stand-in) Version 14.10.FC1");
		escreverAsf(r, "RDS#N000000");
		escreverAsf(r, "sqli");
		r.writeInt(315);
		r.writeInt(0);
		r.writeInt(0);
		r.writeShort(1);
		r.writeShort(0);
		r.writeShort(0);
		r.write(preencher("ol", 8));
		r.writeInt(61);
		r.write(preencher("tlitcp", 8));
		r.writeInt(1);
		r.writeShort(102);
		r.writeShort(11);
		r.writeInt(0);
		r.writeShort(aceito ? 0 : -951);
		r.writeShort(0);
		r.writeShort(0);
		if (aceito) {
			r.writeShort(0);
		} else {
			r.writeShort(1);
			r.writeShort(0);
			escreverSqliChar(r, usuarioRecebido + "@127.0.0.1");
		}
		r.writeShort(127);

		ByteArrayOutputStream pacoteResposta = new ByteArrayOutputStream();
		DataOutputStream p = new DataOutputStream(pacoteResposta);
		p.writeShort(corpo.size() + 6);
		p.writeByte(aceito ? 2 : 3);
		p.writeByte(60);
		p.writeShort(0);
		corpo.writeTo(p);
		out.write(pacoteResposta.toByteArray());
		out.flush();
		return aceito;
	}

	/** String ASF: u16 com o tamanho incluindo o NUL final, os bytes; 0 significa ausente */
	private static String lerAsf(DataInputStream in) throws IOException {
		int n = in.readUnsignedShort();
		if (n == 0)
			return null;
		byte[] b = in.readNBytes(n);
		return new String(b, 0, n - 1, StandardCharsets.ISO_8859_1);
	}

	private static void escreverAsf(DataOutputStream out, String s) throws IOException {
		out.writeShort(s.length() + 1);
		out.write(preencher(s, s.length() + 1));
	}

	/** Char SQLI: u16 com o tamanho, os bytes e um byte 0 quando o tamanho e impar */
	private static String lerSqliChar(DataInputStream in) throws IOException {
		int n = in.readUnsignedShort();
		String s = new String(in.readNBytes(n), StandardCharsets.ISO_8859_1);
		if (n % 2 == 1)
			in.readByte();
		return s;
	}

	private static void escreverSqliChar(DataOutputStream out, String s) throws IOException {
		out.writeShort(s.length());
		out.write(s.getBytes(StandardCharsets.ISO_8859_1));
		if (s.length() % 2 == 1)
			out.writeByte(0);
	}

	private static byte[] preencher(String s, int tamanho) {
		byte[] b = new byte[tamanho];
		byte[] t = s.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(t, 0, b, 0, t.length);
		return b;
	}
}
