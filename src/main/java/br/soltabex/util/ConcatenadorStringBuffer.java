package br.soltabex.util;

public class ConcatenadorStringBuffer {
	private StringBuffer buffer = new StringBuffer();
	
	public void Append(String adicionar) {
		buffer.append(adicionar);
	}
	
	public void Clear() {
		buffer = new StringBuffer();
	}
	
	public Integer Length() {
		return buffer.length();
	}
	
	public String ReturnString() {
		return buffer.toString();
	}
	
}
