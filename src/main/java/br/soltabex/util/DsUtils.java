package br.soltabex.util;

public abstract class DsUtils {

	private ProtocoloResposta resposta = new ProtocoloResposta();
	
	public abstract ProtocoloResposta ProtocoloResposta();
	
	protected void setResposta (int codigo, Throwable m) {
		m.printStackTrace();
		ProtocoloResposta r = new ProtocoloResposta();
		r.setCodigo(codigo);
		if (m.getMessage() != null) {
			String separador = System.getProperty("line.separator");
			String mensagem = "";
			for (StackTraceElement st : m.getStackTrace()) {
				mensagem += st.toString() + separador;
			}
			r.setMensagem(m.getMessage() + ". " + mensagem);
		} else {
			r.setMensagem(m.toString());
		}
		this.resposta = r;
	}
	
	
	protected void setResposta (int codigo, String m) {
		ProtocoloResposta r = new ProtocoloResposta();
		r.setCodigo(codigo);
		r.setMensagem(m.toString());
		this.resposta = r;
	}
	
	protected ProtocoloResposta getResposta () {
		return this.resposta;
	}
	
	protected void limparResposta () {
		this.resposta = new ProtocoloResposta();
	}
}
