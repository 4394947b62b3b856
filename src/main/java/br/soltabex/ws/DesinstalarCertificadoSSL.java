package br.soltabex.ws;

import br.soltabex.util.DsUtils;
import br.soltabex.util.ProtocoloResposta;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;

public class DesinstalarCertificadoSSL extends DsUtils {

	public boolean desinstalarCertificado(String alias) {
		try {
			return desinstalar(alias);
		} catch (Throwable e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			this.setResposta(1, e);
			return false;
		}
	}

	private boolean desinstalar(String alias) throws Throwable {
		char[] passphrase = "changeit".toCharArray();
		char SEP = File.separatorChar;

		File dir = new File(System.getProperty("java.home") + SEP + "lib" + SEP + "security");
		File cacertsFile = new File(dir, "cacerts");

		System.out.println("Carregando keystore: " + cacertsFile + "...");

		InputStream input = new FileInputStream(cacertsFile);
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		try {
			keyStore.load(input, passphrase);
		} finally {
			input.close();
		}

		System.out.println("Desinstalando o certificado antigo da Keystore, alias: " + alias + "...");

		keyStore.deleteEntry(alias);
		OutputStream output = new FileOutputStream(cacertsFile);
		try {
			keyStore.store(output, passphrase);
		} finally {
			output.close();
		}
		
		if (keyStore.containsAlias(alias)) {
			System.out.println("Erro ao desinstalar o certificado da Keystore");
			return false;
		} else {
			System.out.println("Sucesso ao desisntalar o certificado da Keystore");
			return true;
		}
	}

	@Override
	public ProtocoloResposta ProtocoloResposta() {
		return this.getResposta();
	}

}
