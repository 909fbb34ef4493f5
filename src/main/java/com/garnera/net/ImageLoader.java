/*
 * Returns a downsampled bitmap for an image URL, using a file under the app's files directory as a
 * cache. The cache file is named after the URL's last path segment and created empty if missing.
 * If decoding that file yields nothing, the image is downloaded over it and decoded again. It
 * returns null when the download or decode fails, and the network call blocks, so callers should
 * run it off the UI thread.
 */
package com.garnera.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//
// Image loader with a file cache
//
public class ImageLoader 
{
	public static Bitmap loadCachedBitmap (String url, Context ctx) 
	{
		Bitmap b = null;
		
		File f = new File(ctx.getFilesDir().toString() + "/game_images");
		
		if (!f.exists())
				f.mkdir();
		
		// Different URLs ending in the same last segment map to the same cache file and so share
		// one cached image.
		String imageFileName = Uri.parse(url).getLastPathSegment();
		
		File outFile = new File(f, imageFileName);
		
		if (!outFile.exists()) {
			try {
				// The empty file created here decodes to null, which is what triggers the download
				// below.
				outFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		b = decodeSampledBitmap(outFile);

		if (b == null)
		{
			try 
			{
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
	
				// Connect and read each time out after 30 seconds, which raises an IOException and
				// leads to a null result.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
	
				// stream to file
				OutputStream os = new FileOutputStream(outFile);
				copyStream(is, os);
				is.close();
				os.close();
				conn.disconnect();
	
				b = decodeSampledBitmap(outFile);
	
	
			} 
			catch (FileNotFoundException ex) 
			{
				ex.printStackTrace ();
				b = null;
			} 
			catch (IOException ex)
			{
				ex.printStackTrace ();
				b = null;
			}
		}

		return b;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; any exception ends the copy silently.
	 */
	private static void copyStream(InputStream input, OutputStream output) {
		try {
			byte[] buffer = new byte[1024];
			int bytesRead = 0;

			while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1)
				output.write(buffer, 0, bytesRead);
		} 
		catch (Exception e) 
		{

		}


	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
	 * power-of-two inSampleSize so the image is no smaller than about 90 pixels on each side.
	 */
	private static Bitmap decodeSampledBitmap(File f) 
	{
		try {
			final int REQUIRED_SIZE = 90;

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			// Find the correct scale value. It should be the power of 2.
			int scale = 1;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;

			// For a 400x300 image: 200 and 150 are both at least 90, so it halves to 200x150 with
			// scale 2; then 75 is below 90, so it stops at scale 2.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
					break;

				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
			
			return b;
			
		} 
		catch (FileNotFoundException e) {

		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
