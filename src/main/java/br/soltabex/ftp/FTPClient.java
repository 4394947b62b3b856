/*
 * Uploads or downloads a batch of files over FTP through one Apache Commons Net client held in a
 * field. Each EnviarArquivos or CarregarArquivos call connects and logs in through Conectar, then
 * moves the listed files in order and logs out through Desconectar. Each outcome goes to the
 * inherited setResposta as a numeric code with a message or exception, and ProtocoloResposta
 * returns it through getResposta.
 */
package br.soltabex.ftp;

import br.soltabex.util.DsUtils;
import br.soltabex.util.ProtocoloResposta;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPReply;

/**
 * Classe b&aacute;sica para upload e download de arquivos via FTP
 * @see FTPArquivo 
 * @see FTPArrayArquivo
 */
public class FTPClient extends DsUtils
{
	
	private org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
	
	@Override
	public ProtocoloResposta ProtocoloResposta()
	{
		return getResposta();
	}
	
	/**
	 * Returns false with code 1 when the server's greeting is not a positive completion, and with
	 * code 2 when login is rejected; it disconnects in both cases. Network errors propagate, and
	 * the caller records them as code 3.
	 */
	private boolean Conectar(String host, String usuario, String senha) throws Throwable
	{
		 ftp.connect(host);
		 // Called after connect, so passive mode applies to the data transfers of this session.
		 ftp.enterLocalPassiveMode();
 
		 if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
			 ftp.disconnect();
			 setResposta(1,"Conexão recusada");
			 return false;
		 }
		 
		 boolean isLoginValido = ftp.login(usuario, senha);
		 if (isLoginValido) {
			 setResposta(0,"Conexão realizada com sucesso");
		 }else{
			 ftp.disconnect();  
			 setResposta(2,"Usuário ou senha inválido");
		 }
		 
		 return isLoginValido; 
	}
	
	private void Desconectar() throws Throwable {
		ftp.logout();
		ftp.disconnect();
		setResposta(0,"Desconectado com sucesso");
	}
	
	//upload
	public boolean EnviarArquivos(String host,String usuario, String senha, FTPArrayArquivo arquivosEnvio) 
	{	
		System.out.println("Conectando-se ao host "+host);
		
		try {
			
			boolean isConetado = Conectar(host,usuario,senha);
			if (isConetado) {
				System.out.println("Conectado ao host "+host);
				
				boolean isEnviado = false;
				try {
					// Files go in list order, and the first failure stops the loop, so files
					// stored before it stay on the server. An empty list still connects,
					// disconnects and returns true with code 0.
					for (FTPArquivo arquivo : arquivosEnvio.getArquivos()) {
						// A missing local file throws here, before any transfer, and ends in the
						// catch below with code 4.
						InputStream is = new FileInputStream(arquivo.arquivo);  
						try {
							//Seta o tipo de arquivo
							if ("A".equals(arquivo.tipoArquivo))
								ftp.setFileType(org.apache.commons.net.ftp.FTP.ASCII_FILE_TYPE);
				            else
				            	ftp.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
							
							//envia o arquivo
							System.out.println("Enviando o arquivo "+arquivo.arquivo.trim()+" para "+host.trim()+"/"+arquivo.arquivoDestino.trim()+"...");
							isEnviado = ftp.storeFile(arquivo.arquivoDestino, is);
						} finally {
							is.close();
						}
						
						// A false return from storeFile disconnects and records code 5.
						if (!isEnviado){
							System.out.println("Erro ao enviar o arquivo "+arquivo.arquivo);
							Desconectar();
							setResposta(5,"Erro ao enviar o arquivo "+arquivo.arquivo.trim());
							return false;
						}
						
						System.out.println("Arquivo "+arquivo.arquivo.trim()+" enviado com sucesso");
						
					}
					
					Desconectar();
					setResposta(0,"Arquivo(s) enviado com sucesso.");
					return true;
	
				}catch (Throwable e){
					// If Desconectar throws here, the outer catch replaces code 4 with code 3.
					Desconectar();
					setResposta(4,e);
				}
				
			}else{
				System.out.println("Erro ao conectar-se no host "+host+".");
			}
			
		} catch (Throwable e) {
			try {
				ftp.disconnect();
			} catch (Throwable e2) {
			}
			setResposta(3,e);
		}

		// Reached after Conectar fails, which leaves code 1 or 2, or after either catch.
		return false;
	}

	
	//download
	public boolean CarregarArquivos(String host,String usuario, String senha, FTPArrayArquivo arquivosDownload) 
	{	
		System.out.println("Conectando-se ao host "+host);
		
		try {
			
			boolean isConetado = Conectar(host,usuario,senha);
			if (isConetado) {
				System.out.println("Conectado ao host "+host);
				
				boolean isCarregado = false;
				try {
					// This mirrors the upload loop with the roles swapped: arquivo is the remote
					// path, and arquivoDestino is the local file that FileOutputStream creates or
					// truncates. Failures use code 7 for a false return and code 6 for exceptions.
					for (FTPArquivo arquivo : arquivosDownload.getArquivos()) {
						OutputStream os = new FileOutputStream(arquivo.arquivoDestino);  
						try {
							//Seta o tipo de arquivo
							if ("A".equals(arquivo.tipoArquivo))
								ftp.setFileType(org.apache.commons.net.ftp.FTP.ASCII_FILE_TYPE);
				            else
				            	ftp.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
							
							//carrega o arquivo
							System.out.println("Carregando o arquivo "+host+"/"+arquivo.arquivo.trim()+" para "+arquivo.arquivoDestino.trim()+"...");
							isCarregado = ftp.retrieveFile(arquivo.arquivo, os);
						} finally {
							os.close();
						}
						
						// The local file opened above remains, possibly empty or partial.
						if (!isCarregado){
							System.out.println("Erro ao carregar o arquivo "+arquivo.arquivo);
							Desconectar();
							setResposta(7,"Erro ao carregar o arquivo "+arquivo.arquivo.trim());
							return false;
						}
						
						System.out.println("Arquivo "+arquivo.arquivo.trim()+" carregado com sucesso");
						
					}
					
					Desconectar();
					setResposta(0,"Arquivo(s) enviado com sucesso.");
					return true;
	
				}catch (Throwable e){
					Desconectar();
					setResposta(6,e);
				}
				
			}else{
				System.out.println("Erro ao conectar-se no host "+host+".");
			}
			
		} catch (Throwable e) {
			try {
				ftp.disconnect();
			} catch (Throwable e2) {
			}
			setResposta(3,e);
		}

		return false;
	}

	
}
