/*
 * Reads JSON into memory and mirrors remote JSON onto local storage. readJSONFromSDCard
 * memory-maps a local file, decodes it with the platform default charset and parses it into a
 * JSONObject. ReadAndSaveJsonFileFromURL performs an HTTP GET, writes a 200 response body to the
 * given path and returns the same text. Neither method shares state with the other, and both
 * report failure only by returning null.
 */
package elvaVex.KingsEraMobile;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileChannel.MapMode;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHandler {
	String DirectoryToSaveJsonFile;
	public JSONObject readJSONFromSDCard(String jsonFilePath) throws java.io.IOException, JSONException
	{

		JSONObject jObj=null;
		try
		{
		    File jsonFile = new File(jsonFilePath);
		    FileInputStream FIS = new FileInputStream(jsonFile);
		    FileChannel FC = FIS.getChannel();
		    // Maps the whole file read-only, from offset 0 to its current size, so the full
		    // content is decoded in one pass with no read loop.
		    MappedByteBuffer MBB = FC.map(MapMode.READ_ONLY,0,FC.size());
		    String jString = Charset.defaultCharset().decode(MBB).toString();
		    FIS.close();
		    jObj = new JSONObject(jString);
		}
		catch(Exception e){}
		return jObj;
	}
	
	/**
	 * The second argument is used as the target file path itself, not as a directory; the file is
	 * created or overwritten on a 200 response.
	 */
	public String ReadAndSaveJsonFileFromURL(String jsonURL,String DirectoryToSaveJson)
	{   
		HttpClient httpclient = new DefaultHttpClient(); 	
        String responseString = null;
        File FileToSaveJson=new File(DirectoryToSaveJson);
        // Missing parent directories are created before the request, so they can exist even when
        // the download later fails.
        if(FileToSaveJson.getParentFile()!=null && !FileToSaveJson.getParentFile().exists())
        	FileToSaveJson.getParentFile().mkdirs();
	    try {
			HttpResponse response = httpclient.execute(new HttpGet(jsonURL));
			StatusLine statusLine = response.getStatusLine();
	        if(statusLine.getStatusCode() == HttpStatus.SC_OK){
				// The body is buffered in memory first, so the same bytes can be written to disk
				// and also returned as a string.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
	        	FileOutputStream fos = new FileOutputStream(FileToSaveJson);
	        	try {
	            response.getEntity().writeTo(out);
	            out.writeTo(fos);
	            out.flush();
	            fos.flush();
	            out.close();
	        	} finally {
	            fos.close();
	        	}
	            responseString = out.toString();
	        } 
	        else{
	            // On a non-200 status the content stream is closed and the thrown IOException is
	            // caught below, so the caller gets null.
	            response.getEntity().getContent().close();
	            throw new IOException(statusLine.getReasonPhrase());
	        }
			}  catch (Exception e) {
		    	Log.d("Test", "Couldn't make a successful request!");
		    }
       return responseString;
	 }
}
