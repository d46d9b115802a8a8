/*
 * Sends a string body by HTTP POST and returns the raw response, or null if anything throws. Each
 * call builds its own DefaultHttpClient with a 7000 ms connect timeout and TCP no-delay. It sets
 * the same headers each time, plus an X-HASH header that RequestCipher.sign computes from
 * DeviceInfo.getUniqueId. The methods differ only in how they extend the URI: app and API version
 * parameters joined with "&" or "?", or no change in postRaw.
 */
package elvaVex.KingsEraMobile.support;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ApiClient {

     public static HttpResponse postApiV2(String uri, String request, Context context) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			// Only the connect timeout is set here; the read (socket) timeout stays at the client
			// default.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 7000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			// If the package lookup throws NameNotFoundException, the outer catch makes this
			// method return null before any request is sent.
			PackageInfo pInfo = context.getPackageManager()
					.getPackageInfo(
							context.getPackageName(),
							0);
			final String version = pInfo.versionName;
			uri += "&appversion=" + version + "&apiversion=" + 2;
			HttpPost httppost = new HttpPost(uri);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform","Android");
			// The hash covers only the device identifiers, not the body or URI. Its Wi-Fi MAC part
			// is read through DeviceInfo's static context, so a DeviceInfo must already exist for
			// that part to be filled.
			httppost.addHeader("X-HASH",RequestCipher.sign(DeviceInfo.getUniqueId(context)));		
			// The body is encoded as UTF-8, like the other methods.
			StringEntity getRequest = new StringEntity(request,"UTF-8") ;
			httppost.setEntity(getRequest);
			// Blocks until the server answers or the connect times out. Network errors, and the
			// exception Android can raise for network calls on the main thread, all end in the
			// catch and return null.
			HttpResponse response = httpclient.execute(httppost);
			return response;
		} catch (Exception e) {
			return null;
		}
	}
     
     public static HttpResponse postApiV1Query(String uri, String request,Context context) {
 		try {
 			HttpClient httpclient = new DefaultHttpClient();
 			HttpParams httpParameters = httpclient.getParams();
 			HttpConnectionParams.setConnectionTimeout(httpParameters, 7000);
 			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
 			PackageInfo pInfo = context.getPackageManager()
					.getPackageInfo(
							context.getPackageName(),
							0);
 			final String version = pInfo.versionName;
 			uri += "?appversion=" + version + "&apiversion=" + 1;
 			HttpPost httppost = new HttpPost(uri);
 			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
 			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
 			httppost.addHeader("Connection", "keep-alive");
 			httppost.addHeader("Keep-Alive", "300");
 			httppost.addHeader("Platform","Android");
 			httppost.addHeader("X-HASH",RequestCipher.sign(DeviceInfo.getUniqueId(context)));		 	
 			StringEntity getRequest = new StringEntity(request,"UTF-8") ;
 			httppost.setEntity(getRequest);
 			HttpResponse response = httpclient.execute(httppost);
 			return response;
 		} catch (Exception e) {
 			return null;
 		}
 	}

     
	/**
	 * Same as postApiV2 except it sends apiversion=1. It also joins with "&", so uri needs an
	 * existing query string.
	 */
	public static HttpResponse postApiV1(String uri, String request,Context context) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 7000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			PackageInfo pInfo = context.getPackageManager()
					.getPackageInfo(
							context.getPackageName(),
							0);
			final String version = pInfo.versionName;
			uri += "&appversion=" + version + "&apiversion=" + 1;
			HttpPost httppost = new HttpPost(uri);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform","Android");
			httppost.addHeader("X-HASH",RequestCipher.sign(DeviceInfo.getUniqueId(context)));		
			StringEntity getRequest = new StringEntity(request,"UTF-8") ;
			httppost.setEntity(getRequest);
			HttpResponse response = httpclient.execute(httppost);
			return response;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Sends uri unchanged and skips the package lookup. Apart from that it matches the other
	 * methods: same headers, same X-HASH signing, null on any exception.
	 */
	public static HttpResponse postRaw(String uri, String request,Context context) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 7000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(uri);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform","Android");
			httppost.addHeader("X-HASH",RequestCipher.sign(DeviceInfo.getUniqueId(context)));		
			StringEntity getRequest = new StringEntity(request,"UTF-8") ;
			httppost.setEntity(getRequest);
			HttpResponse response = httpclient.execute(httppost);
			return response;
		} catch (Exception e) {
			return null;
		}
	}
	
}
