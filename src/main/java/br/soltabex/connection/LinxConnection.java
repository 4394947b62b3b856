package br.soltabex.connection;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Realiza testes de conexões
 *
 */
public class LinxConnection
{
	/**
	 * Valida uma URL de conex&atilde;o
	 * @param url URL de conex&atilde;o
	 * @param usuario Usu&aacute;rio
	 * @param senha Senha
	 * 
	 * <br><br>
	 * <b>Exemplo de uso:</b>
	 * <br>
	 * 
	 * <blockquote><pre>
	 * System.out.println("Verificando se a URL de conexão é válida:");
	 * System.out.println("jdbc:informix-sqli://db.example:1528/banco:INFORMIXSERVER=servidor_tcp");
	 * 
	 * Boolean isValida = LinxConnection.isConexaoValida("jdbc:informix-sqli://db.example:1528/banco:INFORMIXSERVER=servidor_tcp","usuario","senha");
	 * 
	 * System.out.println("URL de conexão válida: "+isValida);
	 * 
	 * </pre></blockquote>
	 * 
	 * @return Se foi poss&iacute;vel realizar a conex&atilde;o
	 */
    public static boolean isConexaoValida(String url, String usuario, String senha)
    {
			  
   	 // Stays false unless a connection was opened and reported open, so any failure before that
   	 // returns false.
   	 boolean isConectou = false;
   	 Connection con=null;
   	 
   	 try {
   		  //verifica driver
   		  Class.forName ("com.informix.jdbc.IfxDriver");
   		  
   		  // The Informix driver class is loaded just before this, so the URL must be one that
   		  // driver accepts; any other URL is reported as invalid.
   		  con=DriverManager.getConnection(url,usuario,senha);
   		   
   		  if(!con.isClosed()){
   			  isConectou=true;
   		  }
   		  
   	 }catch (Throwable e){
   		 // Every failure, including a missing driver or bad credentials, is only printed here and
   		 // turns into a false result.
   		 System.out.println("Erro ao conectar com banco de dados");
   		 System.out.println("URL de conexão com banco de dados: "+url);
   		 System.out.println("Erro: ");
   		 e.printStackTrace();
   	 }
   	
   	 // When the connection never opened, con is null and the empty catch swallows the resulting
   	 // exception.
   	 try { con.close(); } catch (Throwable e) {}
   	 
   	 return isConectou;
    }
	
}
