package br.soltabex.ws;

/**
 * Dados do servidor cujo certificado ser&aacute; instalado na Keystore
 * @see InstalarCertificadoSSL
 */
public class CertificadoSSL {

	private String host;

	/**
	 * 0 usa a porta padr&atilde;o 443
	 */
	private int porta = 0;

	/**
	 * Entry name of the installed certificate; the tests read the certificate back under this
	 * alias
	 */
	private String alias;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPorta() {
		return porta;
	}

	public void setPorta(int porta) {
		this.porta = porta;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

}
