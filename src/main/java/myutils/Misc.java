/*
 * Loads a text resource such as an HTML page from a URL into one string.
 */
package myutils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Misc
{
	/**
	 * Reads the whole resource as UTF-8 text.
	 */
	public static String readHtmlResourceAsString(URL url) throws IOException
	{
		InputStream in = url.openStream();
		try
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		finally
		{
			// Closes the stream even when reading throws.
			in.close();
		}
	}
}
