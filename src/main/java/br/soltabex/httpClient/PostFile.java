/*
 * Declares an empty public class with no fields or methods.
 */
package br.soltabex.httpClient;

public class PostFile 
{
	
}
