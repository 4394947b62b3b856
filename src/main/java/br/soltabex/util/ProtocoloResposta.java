package br.soltabex.util;

public class ProtocoloResposta {

	private int codigo = 0;
	
	private String mensagem = "";
	
	protected void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	
	public int getCodigo() {
		return codigo;
	}
	
	protected void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	
	public String getMensagem() {
		return mensagem;
	}
	
}
