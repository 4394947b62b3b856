package br.soltabex.ws;

import br.soltabex.util.ProtocoloResposta;

public class AtivarDesisntaladorCertificadoSSL {

	public static void main(String[] args) {
		try {
			DesinstalarCertificadoSSL des = new DesinstalarCertificadoSSL();
			
			boolean desinstalou = des.desinstalarCertificado(args[0]);
			
			if (desinstalou) {
				System.out.println("Sucesso ao desintalar o certificado para o alias: " + args[0]);
			} else {
				System.out.println("Erro ao desintalar o certificado do alias: " + args[0]);
				ProtocoloResposta pr = des.ProtocoloResposta();
				System.out.println("Erro: " + pr.getCodigo() + " - " + pr.getMensagem());
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
	}

}
