/*
 * Builds InputManager from ContentType values and loads its URL and media descriptor through the
 * office desktop. The tests check the descriptor's property names, the text read from inline HTML
 * and from a file URL, and the failures for content with only a type, for a PDF and for a missing
 * file. JUnit makes a new instance per test, so each test has its own OfficeContext, closed by
 * after().
 */
package test.org.belnolia.converter;

import java.io.File;

import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.lang.XComponent;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;

import org.belnolia.common.ContentType;
import org.belnolia.common.FusionException;
import org.belnolia.converter.InputManager;
import org.belnolia.converter.OfficeContext;
import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

public class InputManagerTest {
	/**
	 * Created without init; load calls init before the desktop is needed.
	 */
	private OfficeContext context = new OfficeContext();

	@After
	public void after() {
		this.context.close();
	}

	private String load(ContentType content) throws Exception {
		// oDesktop, which the loader is queried from, is used only after init.
		this.context.init();
		InputManager input = new InputManager(content, "content", this.context);
		XComponentLoader loader = UnoRuntime.queryInterface(XComponentLoader.class, this.context.oDesktop);
		// "_blank" loads into a new frame, using the media descriptor that InputManager built.
		XComponent document = loader.loadComponentFromURL(input.getURL(), "_blank", 0, input.getMediaDescriptor());
		String text = UnoRuntime.queryInterface(XTextDocument.class, document).getText().getString();
		// Disposes the loaded component, then the InputManager, before returning the text.
		document.dispose();
		input.dispose();
		return text;
	}

	@Test
	public void testText() throws Exception {
		ContentType content = new ContentType();
		content.setMimeType("text/html");
		content.setText("<html><body><p>Bonjour</p></body></html>");
		// The context has not been initialised here, yet the descriptor for text content can still
		// be built.
		PropertyValue[] descriptor = new InputManager(content, "content", this.context).getMediaDescriptor();
		String[] names = new String[descriptor.length];
		for (int ip = 0; ip < descriptor.length; ip++)
			names[ip] = descriptor[ip].Name;
		// assertArrayEquals compares by position, so the order of the properties matters too.
		Assert.assertArrayEquals(new String[] {"InputStream", "Hidden", "ReadOnly", "FilterName"}, names);
		// trim keeps whitespace around the paragraph text from failing the comparison.
		Assert.assertEquals("Bonjour", load(content).trim());
	}

	@Test
	public void testUrl() throws Exception {
		ContentType content = new ContentType();
		content.setMimeType("application/vnd.oasis.opendocument.text");
		// A file URI built from a relative path, so the test must run from the project root.
		content.setUrl(new File("src/test/resources/commentaire.odt").toURI().toString());
		Assert.assertTrue(load(content).startsWith("Le projet avance bien."));
	}

	@Test
	public void testErrors() throws Exception {
		ContentType content = new ContentType();
		content.setMimeType("application/vnd.oasis.opendocument.text");
		// Only a mime type and no text, binary or url: the constructor does not throw, but the
		// manager is not ready.
		Assert.assertFalse(new InputManager(content, "content", this.context).isReady());
		content.setMimeType("application/pdf");
		content.setText("%PDF-1.4");
		try {
			new InputManager(content, "content", this.context);
			Assert.fail("a PDF has no Writer input filter");
		} catch (FusionException e) {
		}
		// With the text cleared and no binary, the URL of a missing file is the only source left.
		content.setUrl(new File("src/test/resources/absent.odt").toURI().toString());
		content.setText(null);
		try {
			new InputManager(content, "content", this.context);
			Assert.fail("a missing file cannot be read");
		} catch (FusionException e) {
			// The failure message must name the file that could not be read.
			Assert.assertTrue(e.getMessage(), e.getMessage().contains("absent.odt"));
		}
		// Unlike the ContentType constructor above, the bytes constructor does not throw for a
		// PDF; it gives a manager that is not ready.
		Assert.assertFalse(new InputManager("%PDF-1.4".getBytes(), "application/pdf", "main", this.context).isReady());
	}
}
