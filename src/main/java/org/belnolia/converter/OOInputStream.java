package org.belnolia.converter;

import com.sun.star.lib.uno.adapter.ByteArrayToXInputStreamAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.belnolia.common.ContentType;

/**
 * The XInputStream and XSeekable over a byte array that the office reads a document from. The
 * UNO adapter that it extends does the reading and the seeking.
 */
public class OOInputStream extends ByteArrayToXInputStreamAdapter {

    public OOInputStream(byte[] bytes) {
        super(bytes);
    }

    /**
     * The content's binary, else its text, else the bytes read from its url. Empty when it has
     * none of them.
     */
    public static byte[] convertToByte(ContentType content) throws IOException, URISyntaxException {
        // The order settles a content with several sources: a binary wins over text, and text over
        // a url.
        if (content.getBinary() != null)
            return content.getBinary();
        // getBytes() with no charset encodes with the platform default charset.
        if (content.getText() != null)
            return content.getText().getBytes();
        if (content.getUrl() == null)
            return new byte[0];
        // The stream is closed even when reading fails. A url that does not parse as a URI throws
        // URISyntaxException.
        try (InputStream in = new URI(content.getUrl()).toURL().openStream()) {
            return in.readAllBytes();
        }
    }
}
