/*
 * Checks that the StringBuffer and StringBuilder concatenators give the same result: "abc", "" and
 * "de" join to abcde with length 5, and Clear leaves an empty string.
 */
package br.soltabex.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConcatenadorTest {

	@Test
	public void concatenaEEsvazia() {
		ConcatenadorStringBuffer buffer = new ConcatenadorStringBuffer();
		ConcatenadorStringBuilder builder = new ConcatenadorStringBuilder();
		for (String parte : new String[] { "abc", "", "de" }) {
			buffer.Append(parte);
			builder.Append(parte);
		}

		assertEquals("abcde", buffer.ReturnString());
		assertEquals("abcde", builder.ReturnString());
		// The empty piece adds nothing to the length.
		assertEquals(Integer.valueOf(5), buffer.Length());
		assertEquals(Integer.valueOf(5), builder.Length());

		buffer.Clear();
		builder.Clear();
		assertEquals("", buffer.ReturnString());
		assertEquals("", builder.ReturnString());
		assertEquals(Integer.valueOf(0), builder.Length());
	}
}
