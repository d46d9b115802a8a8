/*
 * Static helpers for server traffic: getResponse posts a prepared body to a URL through a fresh
 * HttpClient and returns the raw response, and initProgressDialog builds a non-cancelable spinner
 * dialog. Callers such as the reply screen encrypt the body beforehand and read the status and
 * entity themselves. getResponse blocks, so it has to run off the UI thread, and it passes
 * timeout, protocol and I/O exceptions on to the caller.
 */
package elvaVex.KingsEraMobile;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Response {
	public static HttpResponse getResponse(String HTTPPostURL,String PostData) throws ClientProtocolException, IOException { 
	// Create a new HttpClient and Post Header
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpParams httpParameters = httpclient.getParams();   
	    // Connecting may take up to 7 seconds and each read may wait up to 5 seconds; running past
	    // the connect limit raises ConnectTimeoutException, which the reply screen retries.
	    HttpConnectionParams.setConnectionTimeout(httpParameters, 7000);
	    HttpConnectionParams.setSoTimeout(httpParameters, 5000);
	    HttpConnectionParams.setTcpNoDelay(httpParameters, true);
	    HttpPost httppost = new HttpPost(HTTPPostURL);
	    httppost.addHeader("Accept","application/json;q=0.9,*/*;q=0.8");  
	    httppost.addHeader("Accept-Charset","utf-8;q=0.7,*;q=0.7"); 
	    httppost.addHeader("Connection","keep-alive"); 
	    httppost.addHeader("Keep-Alive","300"); 
	    httppost.addHeader("Platform","Android");
	    
	    // Each request carries the MD5 of the device IMEI, taken from DeviceInfoHandler, in
	    // X-HASH.
	    httppost.addHeader("X-HASH",CryptHandler.md5(DeviceInfoHandler.DeviceIMEI())); 
	    // The body is encoded as UTF-8.
	    httppost.setEntity(new StringEntity(PostData, "UTF-8"));	
		//Execute HTTP Post Request
	    HttpResponse response = httpclient.execute(httppost); 
	    return	response;					
	}
	public static ProgressDialog initProgressDialog(Context c)
	{
		ProgressDialog progressBar = new ProgressDialog(c);
		// The user cannot dismiss it, so the caller has to dismiss it itself.
		progressBar.setCancelable(false);
		progressBar.setMessage("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 ...");  
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		progressBar.setProgress(0);
		progressBar.setMax(100);
		return progressBar;
	}
}
