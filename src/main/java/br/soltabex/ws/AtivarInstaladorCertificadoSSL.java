package br.soltabex.ws;

import br.soltabex.util.ProtocoloResposta;

public class AtivarInstaladorCertificadoSSL {

	public static void main(String[] args) {
		try {
			int porta = 0;
			System.out.println("Instalando o novo certificado na Keystore, alias: " + args[1] + "...");
			InstalarCertificadoSSL ins = new InstalarCertificadoSSL();
			CertificadoSSL certificado = new CertificadoSSL();
			
			if (args.length > 2) {
				if ((args[2] != null) && (!args[2].isEmpty()))
					porta = Integer.parseInt(args[2]);
			}
			
			certificado.setHost(args[0]);
			certificado.setPorta(porta);
			certificado.setAlias(args[1]);
			
			boolean instalou = ins.instalarCertificado(certificado);
			
			if (instalou) {
				System.out.println("Sucesso ao intalar o certificado do host: " + args[0] + ", porta: " + porta + ", no alias: " + args[1]);
			} else {
				System.out.println("Erro ao intalar o certificado do host: " + args[0] + ", porta: " + porta + ", no alias: " + args[1]);
				ProtocoloResposta pr = ins.ProtocoloResposta();
				System.out.println("Erro: " + pr.getCodigo() + " - " + pr.getMensagem());
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
	}

}
