package br.soltabex.util;

public class ConcatenadorStringBuilder {
	private StringBuilder builder = new StringBuilder();
	
	public void Append(String adicionar) {
		builder.append(adicionar);
	}
	
	public void Clear() {
		builder = new StringBuilder();
	}
	
	public Integer Length() {
		return builder.length();
	}
	
	public String ReturnString() {
		return builder.toString();
	}
	
}
