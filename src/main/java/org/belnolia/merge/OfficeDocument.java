package org.belnolia.merge;

import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XStorable;
import com.sun.star.io.IOException;
import com.sun.star.lang.XComponent;
import com.sun.star.lib.uno.adapter.XOutputStreamToByteArrayAdapter;
import com.sun.star.uno.UnoRuntime;

import org.belnolia.common.FusionException;
import org.belnolia.converter.FilterName;

/**
 * Turns a document that is open in the office into bytes.
 */
public class OfficeDocument
{
	/**
	 * Stores doc to "private:stream" with the filter of mimeType, into an output stream that
	 * collects the bytes.
	 */
	public static byte[] document2ByteArray(XComponent doc, String mimeType) throws FusionException
	{
		XStorable xStorable = UnoRuntime.queryInterface(XStorable.class, doc);
		XOutputStreamToByteArrayAdapter outputStream = new XOutputStreamToByteArrayAdapter();
		// With "private:stream", the office writes into the OutputStream property instead of a
		// file.
		PropertyValue[] properties = new PropertyValue[2];
		properties[0] = new PropertyValue();
		properties[0].Name = "FilterName";
		properties[0].Value = FilterName.getFilterName(mimeType);
		properties[1] = new PropertyValue();
		properties[1].Name = "OutputStream";
		properties[1].Value = outputStream;
		try
		{
			xStorable.storeToURL("private:stream", properties);
			// Closing cuts the buffer to the bytes written. The office closes it only for some
			// filters, and a second close changes nothing.
			outputStream.closeOutput();
		}
		catch (IOException e)
		{
			// Only the UNO IOException is wrapped. The message names the method and the call, and
			// it keeps the cause's stack trace.
			throw new FusionException("document2ByteArray - storeToURL - IOException :"+e.getMessage(),e.getStackTrace());
		}
		return outputStream.getBuffer();
	}
}
