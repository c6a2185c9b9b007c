/*
 * Static temp-path state: the directory defaults to /tmp or C:\tmp by path separator, OOo_TMP
 * overrides it, and setPathes builds a prefix from milliseconds plus random digits, e.g. 1000 and
 * 0.25 give 1000025.
 */
package org.belnolia.converter;

import java.util.Date;

public class Pathes
{
	private static String TMPDir = getPathSeparator().equals("/") ? "/tmp" : "C:\\tmp";
	private static String randomDisc = null;

	public static void setPathes()
	{
		String varEnv = System.getenv("OOo_TMP");
	  	if (varEnv!=null)
	  	{
	  		TMPDir = varEnv;
		} 	  		
	    Date now = new Date();
	    randomDisc = String.valueOf(now.getTime())+String.valueOf(Math.random()).replace(".","");
	}
	
	public static String getTmpDir()
	{
		return TMPDir;
	}

	public static String getRandomDisc()
	{
		return randomDisc;
	}

	public static String getPathSeparator()
	{
		String systemName = System.getProperty("os.name");
		if (!systemName.startsWith("Windows"))
			return "/";
		else
		  return "\\";
	}  
	
	public static boolean linux()
	{
		String systemName = System.getProperty("os.name");
		return systemName.equals("Linux");
	}
	
	/**
	 * On Linux with prefix 1000025, doc.odt maps to /tmp/1000025doc.odt.
	 */
	public static String convertToTmpFileName(String filename)
	{
		return TMPDir+getPathSeparator()+randomDisc+filename;
	}

}
