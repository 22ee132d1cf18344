/*
 * Sends simple HTTP requests with three-second timeouts. sendPost issues a POST without a body and
 * returns the response text, or null on any exception. sendGet only sends a GET and ignores the
 * answer.
 */
package tms.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpSend {
	
	/**
     * POST请求，获得数据
     * @param host
     * @return
     */
    public static String sendPost(String host) {
        HttpURLConnection urlConn = null;
        InputStreamReader in = null;  
        BufferedReader buff = null;
        String result = null;
        try {  
            URL url = new URL(host);    
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("POST");
            //设置超时   
            urlConn.setConnectTimeout(3000);
            urlConn.setReadTimeout(3000);
            in = new InputStreamReader(urlConn.getInputStream());  
            buff = new BufferedReader(in); 
            StringBuffer sb = new StringBuffer(); 
            String inputLine = null;  
            while ((inputLine = buff.readLine()) != null) {  
                // Each line gets "\n" back, so a non-empty result always ends with a newline.
                sb.append(inputLine).append("\n");  
            }  
            result = sb.toString();
        } catch (Exception e) {  
            e.printStackTrace();
        } finally {
        	try {
        		// Closes the reader chain first, then drops the connection; any exception here is
        		// printed and does not change the result.
        		if (buff != null) {
            		buff.close();
            	}
            	if (in != null) {
            		in.close(); 
            	}
            	if (urlConn != null) {
            		urlConn.disconnect();  
            	}	
			} catch (Exception e2) {
				e2.printStackTrace();
			}
        } 
        return result; 
    }
    
    /**
     * 发送Get请求
     * @param host
     */
    public static void sendGet(String host) {
    	HttpURLConnection urlConn = null;
        try {  
            URL url = new URL(host);    
            urlConn = (HttpURLConnection) url.openConnection();
            // Only a connect timeout is set, so waiting for the response uses the connection's
            // default read timeout.
            urlConn.setRequestMethod("GET");
            //设置超时   
            urlConn.setConnectTimeout(3000);
            // Sends the request; the answer's body is not read.
            urlConn.getResponseCode();
        } catch (Exception e) {  
            e.printStackTrace();
        } finally {
        	try {
        		if (urlConn != null) {
        			urlConn.disconnect();
        		}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
        } 
    }

}
