/*
 * Builds and sends one multipart HTTP POST. addVariable and addFile append parts to a single
 * MultipartEntity, and addHeader collects headers. Post then assembles the URL, applies the
 * timeout, sends the request and keeps the body for getResponse. Failures never reach the caller:
 * they set errCode and ErrDescription, which getErrCode and getErrDescription return.
 */
package br.soltabex.httpClient;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class LinxHttpClient 
{

	private DefaultHttpClient client;
	private String host;
	private int port = 0;
	private boolean secure = false;
	/**
	 * Post converts this to milliseconds and falls back to 60000 ms when it is zero or negative.
	 */
	private int timeOut = 60;  //segundos
	/**
	 * Created once per instance and never cleared, so every part added so far goes into each Post.
	 */
	private MultipartEntity entity;
	private LinxArrayHeader arrayHeader = new LinxArrayHeader();
	private String response = "";
	
	public LinxHttpClient() {
		client = new DefaultHttpClient();  
		entity = new MultipartEntity();  
	}
	
	public String getHost()
	{
		return host;
	}
	public void setHost(String host)
	{
		this.host = host;
	}
	
	public int getPort()
	{
		return port;
	}
	public void setPort(int port)
	{
		this.port = port;
	}
	
	public boolean isSecure()
	{
		return secure;
	}
	public void setSecure(boolean secure)
	{
		this.secure = secure;
	}
	
	public int getTimeOut()
	{
		return timeOut;
	}
	public void setTimeOut(int timeOut)
	{
		this.timeOut = timeOut;
	}
	
	public void addHeader(String name, String value) {
		try {
			LinxHeader h = new LinxHeader(); 
			h.setName(name);
			h.setValue(value);
			
	        // The header is skipped if IndexOf finds one with the same name and value.
	        if (arrayHeader.IndexOf(h) < 0){
	        	arrayHeader.AddItem(h);
	        }
		} catch (Throwable e) {
			// Any failure while building the header is recorded as code 5.
			setResposta(5,e);
		}
	}
	
   //txt
   public void addVariable(String name,String value,String charset) {
	   
       try {
    	 
		// An unknown charset name makes Charset.forName throw, which is recorded as code 1.
		ContentBody cb = new StringBody(value, "text/plain", Charset.forName(charset));  
	    entity.addPart(name, cb); 
	      
	   } catch (Throwable e) {
		   setResposta(1,e);
	   }
   }
   
   //file
   public void addFile(String name,String sourceFile,String mimeType) {
	   
	      try {
	    	  
		   File file = new File(sourceFile);
		   ContentBody cbFile = new FileBody(file, mimeType); 
	
		   entity.addPart(name, cbFile); 
		      
		 } catch (Throwable e) {
			 // Any failure while creating the file part is recorded as code 2.
			 setResposta(2,e);
		 }
	}
   
   public void Post(String urlPost) {
	   
		  try {
			  
			  String url = "";  
			  int TimeoutMillis = 60*1000;
			  
			  if (isSecure())
				  url = "https://";
			  else
				  url = "http://";
			  
			  if (!host.isEmpty()) {
				  url+= host.trim();
				  if (port>0)
					  url+=":"+String.valueOf(port).trim();
			  }
			  
			  url+=urlPost.trim();
			  
			  // For example, timeOut 30 gives 30000 ms, used as both the connection timeout and
			  // the socket read timeout.
			  if (this.timeOut>0)
				  TimeoutMillis = this.timeOut * 1000;
		      if (url.isEmpty()){
		    	  setResposta(3,"URL não informada.");
		    	  return; 
		      }
			  
		      //Set timeout 
		      HttpParams httpParams = client.getParams();
		      HttpConnectionParams.setConnectionTimeout(httpParams, TimeoutMillis);
		      HttpConnectionParams.setSoTimeout(httpParams, TimeoutMillis);
		      

	          HttpPost httpPost = new HttpPost(url.trim());  
	          httpPost.setEntity(entity); 
	          
	          for (LinxHeader h : arrayHeader.getArrayHeader()) {
	        	  // Headers are sent in the order they were added.
	        	  httpPost.addHeader(h.name, h.value);
	          }
		      
	          HttpResponse response = client.execute(httpPost);  
	          HttpEntity resEntity = response.getEntity();  
		      
	          System.out.println("Linx.HttpClient.Status: "+response.getStatusLine()); 
	          // The status line is only printed, so any status that returns a body, even 500, gets
	          // code 0. Without a body, response and errCode keep their earlier values.
	          if (resEntity != null) {  
	        	  this.response =  EntityUtils.toString(resEntity);
	        	  System.out.println("Linx.HttpClient.Response: "+this.response.trim());  
	        	  setResposta(0,"Sucesso");
	          }  //if resEntity != null  
			      
		   } catch (Throwable e) {
				setResposta(4,e);
		   } finally {
	          // Runs after both success and failure, and shuts down the connection manager of the
	          // client that this instance keeps.
	          client.getConnectionManager().shutdown();    
		   }
   }
   
   public String getResponse()
   {
	   return response.trim();
   }
   
   private String ErrDescription = "";
   private void setResposta(int codigo, String m) {
		errCode = codigo;
		ErrDescription = m; 
   }
    
   /**
    * Prints the trace, then builds the description from the message, ". " and every stack frame on
    * its own line. With no message, the exception's toString is used alone.
    */
   protected void setResposta(int codigo, Throwable m) {
		m.printStackTrace();
		 
		errCode = codigo; 
				
		if (m.getMessage()!=null) {
			
			String separador = System.getProperty("line.separator");
			
			String mensagem = "";
			for (StackTraceElement st : m.getStackTrace()) {
				mensagem +=st.toString() + separador;
			}
			ErrDescription = m.getMessage()+". "+mensagem;
		}else {
			ErrDescription = m.toString();
			if (ErrDescription==null) 
				ErrDescription = "";
		}
	}
   
	/**
	 * Stays 0 until a failure is recorded, including before any Post.
	 */
	private int errCode = 0; 
	public int getErrCode()
	{
		return errCode;
	}
	
	public String getErrDescription()
	{
		return ErrDescription;
	}
   
}
