package com.garnera.net;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class JsonPoster 
{
	private static String lastBody = null;
	public static JSONObject postJson (boolean compression, String url, JSONObject jsonObject)
	{
		JSONObject response = null;
		HttpURLConnection http = null;
		try 
			{
				// The payload is sent as a single form field named json, optionally gzipped and
				// then Base64 encoded, and URL-encoded as UTF-8.
				String body = "json=";
				if (compression)
					body += URLEncoder.encode (compressToBase64 (jsonObject.toString ()), "UTF-8");
				else
					body += URLEncoder.encode (jsonObject.toString (), "UTF-8");
				URL u = new URL (url);
				http = (HttpURLConnection) u.openConnection ();
				http.setReadTimeout (20000);
				http.setConnectTimeout (20000);  //default read/write/connect timeout of 20 seconds
				http.setRequestProperty ("Accept-Encoding","gzip");
				
				http.setRequestMethod ("POST");
				http.setRequestProperty ("Content-Type","application/x-www-form-urlencoded");
				// The URL-encoded body is ASCII, so its character count is its byte count and
				// writeBytes writes it whole.
				http.setRequestProperty ("Content-Length", Integer.toString (body.length ()));
				http.setRequestProperty ("Content-Language","en-US");
				http.setDoInput (true);
				http.setUseCaches (false);  // no cache
				http.setDoOutput (true);  // means post
					
				DataOutputStream output = new DataOutputStream (http.getOutputStream ());
				output.writeBytes (body);  // add the json data to the request
				
				output.flush ();
				output.close ();
				
				http.connect ();
					
				int rc = http.getResponseCode ();
					
				
				// Any status other than 200 leaves the result null, as does an empty body.
				if (rc == HttpURLConnection.HTTP_OK)  // success from the server
				{
					// read stream into a string, gzip or not
					InputStream istr = null;
					// The body is unzipped only when the server declares gzip, matching the
					// Accept-Encoding request above.
					if (http.getHeaderField ("Content-Encoding") != null && http.getHeaderField ("Content-Encoding").equalsIgnoreCase ("gzip"))
					{
						istr = new GZIPInputStream (http.getInputStream ());
					}
					else
					{
						istr = http.getInputStream ();
					}
											
					if (istr != null)
					{
						String result = readStream (istr);  // read and close stream
						istr.close ();
						
						if (result != null && result.length () > 0)  // then decode into json object
						{
							response = new JSONObject (result);
						}			
						
					}
					
					
				}
					
				
			}
			catch (Exception e)
			{
				response = null;
			}
			finally
			{
				if (http != null)
					http.disconnect ();
			}
		
		return response;
	}
	/**
	 * Each line gets a trailing newline, so a body without one gains one; the stream is closed
	 * here even on read errors, and read errors return the text read so far.
	 */
	public static String readStream (InputStream i)
	{
		BufferedReader r = new BufferedReader (new InputStreamReader (i), 4096);		
		StringBuilder readBuffer = new StringBuilder ();
		
		String inputLine = null;
		
		try
		{
    		while ((inputLine = r.readLine ()) != null) 
    		{
    			readBuffer.append (inputLine + "\n");			
    		}
		}
		catch (IOException e)
		{
			
		}
		finally 
		{
			try 
			{
				i.close ();
			} 
			catch (IOException e) 
			{
				
			}
		}
		
		return readBuffer.toString ();			
	}
	public static String compressToBase64(String str) 
	{

		// Null and empty input are returned unchanged rather than compressed.
		if (str == null || str.length() == 0) {
			return str;
		}

		String outStr = "";

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip;
		try 
		{
			gzip = new GZIPOutputStream(out);		

			// getBytes uses the platform default charset, which the server must decode with.
			gzip.write(str.getBytes());
			gzip.close();
			// Base64.DEFAULT inserts line breaks every 76 characters in the encoded text.
			outStr = new String((android.util.Base64.encode(out.toByteArray(), android.util.Base64.DEFAULT)));			

		} 
		catch (IOException e) 					
		{				
			throw sneakyThrow (e);
		}
		return outStr;

	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	
}
