package br.soltabex.httpClient;

import java.util.Objects;

/**
 * Cabe&ccedil;alho HTTP (nome e valor)
 * @see LinxArrayHeader
 */
public class LinxHeader
{

	/**
	 * Lidos diretamente por LinxHttpClient ao enviar o POST
	 */
	protected String name;
	protected String value;

	/**
	 * Define o nome do cabe&ccedil;alho
	 * @param name
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Define o valor do cabe&ccedil;alho
	 * @param value
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * Dois cabe&ccedil;alhos s&atilde;o iguais quando t&ecirc;m o mesmo nome e o mesmo valor
	 */
	@Override
	public boolean equals(Object obj)
	{
		// instanceof is false for null, so equals(null) gives false
		if (!(obj instanceof LinxHeader))
			return false;
		LinxHeader h = (LinxHeader) obj;
		// Objects.equals lets a null name or value match only null, without a NullPointerException
		return Objects.equals(name, h.name) && Objects.equals(value, h.value);
	}

	/**
	 * Uses the same fields as equals, so equal headers always give equal hashes
	 */
	@Override
	public int hashCode()
	{
		return Objects.hash(name, value);
	}
}
