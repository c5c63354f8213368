/*
 * Sends one HTTP GET or POST through HttpURLConnection and folds the status code and body, or a
 * failure, into an HttpResponse. Callers set up the instance first through setters: the target
 * URL, an optional HTTP proxy, and request headers, which persist across calls and are applied to
 * every request. sendGet and sendPost then read that shared state, open the connection directly or
 * through the proxy and read the whole body line by line. Both catch every Exception and turn it
 * into SenderGlobals.HTTP_REQUEST_EXCEPTION with a message.
 */
package com.nornevan.sender.client;

import com.nornevan.sender.common.SenderGlobals;
import com.nornevan.sender.vo.HttpResponse;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Http 연동 REST 연동용 Http 전송 및 응답 전용 GET/POST 사용 가능
 *
 */
public class HttpConnection {
	private static Logger LOGGER = LoggerFactory.getLogger(HttpConnection.class);
	
    private          String                  connectUrl;
    
    private          String                  proxyHost;
    private          Integer                 proxyPort;
    
    /**
     * Headers are copied onto every later request until removed; a key set twice keeps only the
     * last value.
     */
    private HashMap<String, String> requestProperty =  new HashMap<String, String>();

	public String getConnectUrl() {
		return connectUrl;
	}
	public void setConnectUrl(String connectUrl) {
		this.connectUrl = connectUrl;
	}
	
	public String getProxyHost() {
		return proxyHost;
	}
	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}
	
	public Integer getProxyPort() {
		return proxyPort;
	}
	public void setProxyPort(Integer proxyPort) {
		this.proxyPort = proxyPort;
	}
	
	/**
	 * Splits at the first colon only, so "gw:8080" gives host gw and port 8080, while a null or
	 * empty argument leaves both fields untouched.
	 */
	public void setProxyHostPort(String proxy) {
		if( (proxy==null) || proxy.equals("") ) {
			return;
		}
		String[] strs = proxy.split(":", 2);
		if(strs.length>1) {
			this.proxyHost = strs[0];
			try {
				// If the port text is not a number, the exception is swallowed and proxyPort keeps
				// its earlier value; e.g. "gw:abc" sets only the host.
				this.proxyPort = Integer.parseInt( strs[1] );
			} catch (NumberFormatException e) {	}
		} else {
			// With no colon only the host changes, so unless a port was set before, isProxy will
			// later reject the half-set proxy.
			this.proxyHost = strs[0];
		}
	}
	
	public void setRequestProperty(String key, String value) {
		requestProperty.put(key, value);
	}
	
	public String getRequestProperty(String key) {
		return requestProperty.get(key);
	}
	
	public void removeRequestProperty(String key) {
		requestProperty.remove(key);
	}
	
    /**
     * Proxy 설정 여부
     * @return {@link Boolean} - true: proxy 설정됨
     * @throws Exception {@link Exception}
     */
    private Boolean isProxy() throws Exception {
    	// Host and port must be both set or both null; a half-set pair throws, and the send
    	// methods turn that into an HTTP_REQUEST_EXCEPTION result carrying this message.
    	if( proxyHost != null && proxyPort != null ) {
    		return true;
    	} else if( proxyHost == null && proxyPort == null ) {
    		return false;
    	} else {
    		throw new Exception( String.format("invalid proxy set Host:[%s], port:[%d]", proxyHost, proxyPort) );
    	}
	}
	
	
    public HttpResponse sendGet(String url) {
    	// Overwrites the shared URL, so a later sendPost on the same instance targets this address
    	// too.
    	this.connectUrl = url;
    	return sendGet();
    }
    
	public HttpResponse sendGet() {
		HttpResponse httpResponse = new HttpResponse();
		
		try {
			LOGGER.debug("Http Get Send , call Url:[{}]", this.connectUrl);
			URL targetUrl = new URL( getConnectUrl() );
			HttpURLConnection connection = null;
			
			if( isProxy() == true ) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort ));
				connection = (HttpURLConnection) targetUrl.openConnection( proxy );
			} else {
				connection = (HttpURLConnection) targetUrl.openConnection();
			}
			connection.setRequestMethod("GET");
			LOGGER.debug(String.format("Request Method:[%s]", "GET"));
			
			for(Map.Entry<String, String> entry : requestProperty.entrySet()){
				connection.setRequestProperty(entry.getKey(), entry.getValue());
				LOGGER.debug(String.format("Header Key:[%s], Value:[%s]", entry.getKey(), entry.getValue()));
			}
			
			// getResponseCode sends the request and reads the status line, so the headers above
			// must be set before this point.
			int responseCode = connection.getResponseCode();
			LOGGER.debug(String.format("Response Code:[%d]", responseCode));
			
			// HttpURLConnection's getInputStream throws IOException for status codes of 400 and
			// above, so such responses are reported as HTTP_REQUEST_EXCEPTION and not with their
			// real code.
			BufferedReader in = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuffer response = new StringBuffer();
			String inputLine;
			
			// readLine strips line breaks, so a two-line body of OK and DONE is stored as OKDONE.
			while((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			
			in.close();
			LOGGER.debug(String.format("Response Value:[%s]", response.toString()));
			httpResponse.setCodeValue(responseCode, response.toString());
		} catch (MalformedURLException e) {
			// MalformedURLException extends IOException, so this catch must stay ahead of the
			// IOException one to report the bad URL.
			LOGGER.error("MalformedURLException",e);
			httpResponse.setCodeValue(SenderGlobals.HTTP_REQUEST_EXCEPTION, String.format("invalid URL:[%s]", getConnectUrl()));
		} catch (IOException e) {
			LOGGER.error("IOException",e);
			httpResponse.setCodeValue(SenderGlobals.HTTP_REQUEST_EXCEPTION, "openConnection() exception!");
		} catch (Exception e) {
			// Catches the isProxy rejection among other failures; its message becomes the response
			// value.
			LOGGER.error("Exception",e);
			httpResponse.setCodeValue(SenderGlobals.HTTP_REQUEST_EXCEPTION, e.getMessage());
		}
		return httpResponse;
	}
	
	public HttpResponse sendPost(String sendData) {
		
		HttpResponse httpResponse = new HttpResponse();
		try {
			LOGGER.debug("Http Post Send , call Url:[{}]", this.connectUrl);
			LOGGER.debug("data:[{}]",sendData);
			URL targetUrl = new URL( getConnectUrl() );
			HttpURLConnection connection = null;
			
			if( isProxy() == true ) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort ));
				connection = (HttpURLConnection) targetUrl.openConnection( proxy );
			} else {
				connection = (HttpURLConnection) targetUrl.openConnection();
				
			}

			connection.setRequestMethod("POST");
			LOGGER.debug(String.format("Request Method:[%s]", "POST"));
			
			for(Map.Entry<String, String> entry : requestProperty.entrySet()){
				connection.setRequestProperty(entry.getKey(), entry.getValue());
				LOGGER.debug(String.format("Header Key:[%s], Value:[%s]", entry.getKey(), entry.getValue()));
			}
			
			// A null sendData fails on getBytes and is reported through the generic Exception
			// branch. The body is sent as UTF-8 bytes, so Content-Length counts bytes, not chars;
			// e.g. "Café" gives Content-Length 5.
			byte[] body = sendData.getBytes(SenderGlobals.CHAR_SET_DEFAULT);
			// Content-Length is set only for a non-empty body; an empty string still opens the
			// output stream and writes zero bytes.
			if ( !"".equals(sendData) )
				connection.setRequestProperty("Content-Length", String.valueOf(body.length));
			
			// Must come before getOutputStream, which HttpURLConnection refuses with a
			// ProtocolException when output is not enabled.
			connection.setDoOutput(true);
			
			DataOutputStream writer = new DataOutputStream(connection.getOutputStream());
			writer.write(body);
			writer.flush();
			writer.close();
			
			int responseCode = connection.getResponseCode();
			LOGGER.debug(String.format("Response Code:[%d]", responseCode));
			BufferedReader in = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuffer response = new StringBuffer();
			String inputLine;
			while((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();
			LOGGER.debug(String.format("Response Value:[%s]", response.toString()));
			// Same joined-line body handling as sendGet: status and concatenated body go into one
			// HttpResponse.
			httpResponse.setCodeValue(responseCode, response.toString());
		} catch (MalformedURLException e) {
			LOGGER.error("MalformedURLException",e);
			httpResponse.setCodeValue(SenderGlobals.HTTP_REQUEST_EXCEPTION, String.format("invalid URL:[%s]", getConnectUrl()));
		} catch (IOException e) {
			LOGGER.error("IOException",e);
			// Unlike sendGet, this message includes the target URL, which also covers error
			// statuses raised from getInputStream.
			httpResponse.setCodeValue(SenderGlobals.HTTP_REQUEST_EXCEPTION, "openConnection("+getConnectUrl()+") exception!");
		} catch (Exception e)  {
			LOGGER.error("Exception",e);
			httpResponse.setCodeValue(SenderGlobals.HTTP_REQUEST_EXCEPTION, e.getMessage());
		}
		return httpResponse;
	}
}
