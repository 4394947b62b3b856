package br.soltabex.ftp;

/**
 * Informa&ccedil;&otilde;es dos arquivos para upload/download
 * @see FTPArrayArquivo
 *
 */
public class FTPArquivo
{
	
	
	/**
	 * Empty by default, never null unless a caller passes null; FTPClient reads these fields
	 * directly and calls trim on them.
	 */
	protected String arquivo = "";
    protected String arquivoDestino = "";
  
    /**
     * Define o caminho do arquivo simples/composto
     *
     * @param value 
     * 
     * <br>
     * 
     * <blockquote><pre>
     * arquivo.setArquivo("nome_do_arquivo.extension");
     * arquivo.setArquivo(caminho + "/nome_do_arquivo.extension");
     * arquivo.setArquivo("c:/aplicacao/programas/nome_do_arquivo.extension");
     * arquivo.setArquivo("/usr/temp/nome_do_arquivo.extension");
     * </pre></blockquote>
     * 
     */
    public void setArquivo(String value) 
    {
        this.arquivo = value;
    }

    /**
     * Retorna o nome do arquivo
     *
     * @return
     */
    public String getArquivo() 
    {
        return arquivo;
    }


    /**
     * Define o nome do arquivo destino
     *
     * @param value Nome + extens&atilde;o do arquivo
     */
    public void setArquivoDestino(String value) 
    {
        this.arquivoDestino = value;
    }

    /**
     * Retorna o nome do arquivo destino
     *
     * @return Nome do arquivo destino
     */
    public String getArquivoDestino() 
    {
        return arquivoDestino;
    }

    /**
     * Tipo do arquivo<br> 
     * Pode ser A=ASCII ou B=Bin&aacute;rio<br>
     * Por padr&atilde;o &eacute; informado como ASCII
     * @param value
     */
    public void setTipoArquivo(String value) 
    {  
    	// Any value other than exactly "A" or "B", including null or lowercase, falls back to
    	// ASCII.
    	if (!"A".equals(value) && !"B".equals(value)) {
    		this.tipoArquivo = "A";
    	}else
    		this.tipoArquivo = value;
    }
    
    
    /**
     * FTPClient uses binary mode for anything not equal to "A", so this field only ever holds "A"
     * or "B".
     */
    protected String tipoArquivo = "A";

    public String getTipoArquivo() 
    {
        return tipoArquivo;
    }
}
