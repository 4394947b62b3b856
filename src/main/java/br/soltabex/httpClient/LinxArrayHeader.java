package br.soltabex.httpClient;

import java.util.ArrayList;

/**
 * Array para adicionar v&aacute;rios cabe&ccedil;alhos HTTP
 * @see LinxHeader
 */
public class LinxArrayHeader
{
 
	/**
	 * The list is returned by reference and keeps headers in insertion order.
	 */
	protected ArrayList<LinxHeader> ArrayHeader = new ArrayList<LinxHeader>();
	
    /**
     * Retorna um ArrayList
     * @return Lista de cabe&ccedil;alhos
     */
    public ArrayList<LinxHeader> getArrayHeader()
    {
        return ArrayHeader;
    }

    /**
     * Adiciona um cabe&ccedil;alho ao array
     * @param header
     */
    public void AddItem(LinxHeader header)
    {
        ArrayHeader.add(header);
    }

    /**
     * Limpa os elementos do array
     */
    public void Clear()
    {
    	ArrayHeader.clear();
    }

    /**
     * Retorna a quantidade de itens do array
     * @return
     */
    public int Count()
    {
        return ArrayHeader.size();
    }

    /**
     * Retorna uma inst&acirc;ncia de LinxHeader por &iacute;ndice 
     * 
     * @param indice
     * @return
     */
    public LinxHeader Item(int indice)
    {
        // Throws IndexOutOfBoundsException for an index outside 0 to Count() minus one.
        return  ArrayHeader.get(indice);
    }

    /**
     * Retorna o &iacute;ndice de um determinado Objeto LinxHeader
     * 
     * @param header
     * @return
     */
    public int IndexOf(LinxHeader header)
    {
        // LinxHeader.equals compares name and value, so this finds an equal entry.
        return ArrayHeader.indexOf(header);
    }

    /**
     * Remove um item de um determinado &iacute;ndice
     * @param indice
     */
    public void Remove(int indice)
    {
    	// Later headers shift down one position after a removal.
    	ArrayHeader.remove(indice);
    }

    /**
     * Retorna a string de uma instancia de LinxArrayHeader
     * @return
     */
    public String ToString()
    {
        // Its capital T means it does not override Object.toString.
        return ArrayHeader.toString();
    }
}
