package br.soltabex.ftp;

import java.util.ArrayList;

/**
 * Array para adicionar v&aacute;rios arquivos para upload
 * @see FTPArquivo
 */
public class FTPArrayArquivo
{
 
	/**
	 * The list is handed out by reference, so callers and FTPClient see the same entries and keep
	 * their insertion order.
	 */
	protected ArrayList<FTPArquivo> Arquivos = new ArrayList<FTPArquivo>();
	
    /**
     * Retorna um ArrayList
     * @return Lista de arquivos
     */
    public ArrayList<FTPArquivo> getArquivos()
    {
        return Arquivos;
    }

    /**
     * Adiciona um arquivo ao array
     * @param arquivo
     */
    public void AddItem(FTPArquivo arquivo)
    {
        Arquivos.add(arquivo);
    }

    /**
     * Limpa os elementos do array
     */
    public void Clear()
    {
    	Arquivos.clear();
    }

    /**
     * Retorna a quantidade de itens do array
     * @return
     */
    public int Count()
    {
        return Arquivos.size();
    }

    /**
     * Retorna uma inst&acirc;ncia de FTPArquivo por &iacute;ndice 
     * 
     * @param indice
     * @return
     */
    public FTPArquivo Item(int indice)
    {
        // Throws IndexOutOfBoundsException for an index outside 0 to Count() minus one.
        return  Arquivos.get(indice);
    }

    /**
     * Retorna o &iacute;ndice de um determinado Objeto FTPArquivo
     * 
     * @param arquivo
     * @return
     */
    public int IndexOf(FTPArquivo arquivo)
    {
        // FTPArquivo does not override equals, so this finds only the same instance and returns
        // -1 otherwise.
        return Arquivos.indexOf(arquivo);
    }

    /**
     * Remove um item de um determinado &iacute;ndice
     * @param indice
     */
    public void Remove(int indice)
    {
    	// Shifts the later items down one position, so indices taken before the removal no longer
    	// match.
    	Arquivos.remove(indice);
    }

    /**
     * Retorna a string de uma instancia de FTPArrayArquivo
     * @return
     */
    public String ToString()
    {
        // Its capital T means it does not override Object.toString.
        return Arquivos.toString();
    }
}
