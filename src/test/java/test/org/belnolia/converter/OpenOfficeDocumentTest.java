/*
 * Exercises OpenOfficeDocument against a running office: each test starts from commentaire.odt
 * opened as ODT, and ends by disposing the document and closing the context. The tests check
 * saving to PDF and HTML, failures when opening with a bad input type or an unreachable port, null
 * results when the office is switched off, and running a Basic macro, including an unknown macro
 * and macros turned off.
 */
package test.org.belnolia.converter;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.belnolia.common.FusionException;
import org.belnolia.converter.OfficeContext;
import org.belnolia.converter.OpenOfficeDocument;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Needs the office listening where OfficeContext connects, and OOo_MACRO_ALLOWED=true (set in the
 * pom).
 */
public class OpenOfficeDocumentTest {
	private static final String ODT = "application/vnd.oasis.opendocument.text";
	/**
	 * Script name of a Basic macro in the application library, with language and location given as
	 * query parameters; testExecuteCommand expects it to turn /tmp/rapport.odt into /tmp/rapport.
	 */
	private static final String MACRO = "Tools.Strings.GetFileNameWithoutExtension?language=Basic&location=application";
	private OfficeContext context;
	private OpenOfficeDocument document;

	@Before
	public void before() throws Exception {
		this.context = new OfficeContext();
		this.document = new OpenOfficeDocument(this.context);
		// Opened before each test, so every test works on a fresh load of the same file.
		this.document.openOpenOfficeDocument(Files.readAllBytes(Paths.get("src/test/resources/commentaire.odt")), ODT);
	}

	@After
	public void after() throws Exception {
		this.document.dispose();
		this.context.close();
	}

	@Test
	public void testSave() throws Exception {
		byte[] pdf = this.document.saveOpenOfficeDocument("application/pdf");
		// A PDF starts with the four ASCII bytes %PDF.
		Assert.assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
		// The bytes end where the document ends, also for a filter after which the office leaves
		// the stream open.
		Assert.assertTrue(new String(this.document.saveOpenOfficeDocument("text/html"), "UTF-8").endsWith("</html>"));
	}

	@Test
	public void testOpenErrors() throws Exception {
		try {
			// The bytes are a real PDF made from the open document, so only the input type makes
			// opening fail.
			this.document.openOpenOfficeDocument(this.document.saveOpenOfficeDocument("application/pdf"), "application/pdf");
			Assert.fail("a PDF has no Writer input filter");
		} catch (FusionException e) {
		}
		OfficeContext absent = new OfficeContext();
		// Nothing listens on port 1, so connecting fails and opening throws FusionException.
		absent.variableEnvironnementOOo_PORT = "1";
		try {
			new OpenOfficeDocument(absent).openOpenOfficeDocument(new byte[] {1}, ODT);
			Assert.fail("nothing listens on port 1");
		} catch (FusionException e) {
		}
		absent.close();
	}

	@Test
	public void testOfficeNotUsed() throws Exception {
		OfficeContext unused = new OfficeContext();
		// With the office switched off, opening even a single byte does not throw, and save and
		// executeCommand return null.
		unused.variableEnvironnementOOo_USED = "false";
		OpenOfficeDocument notOpened = new OpenOfficeDocument(unused);
		notOpened.openOpenOfficeDocument(new byte[] {1}, ODT);
		Assert.assertNull(notOpened.saveOpenOfficeDocument("application/pdf"));
		Assert.assertNull(notOpened.executeCommand(MACRO, new Object[] {"/tmp/rapport.odt"}));
	}

	@Test
	public void testExecuteCommand() throws Exception {
		Assert.assertEquals("/tmp/rapport", this.document.executeCommand(MACRO, new Object[] {"/tmp/rapport.odt"}));
		// An unknown macro gives null rather than an exception.
		Assert.assertNull(this.document.executeCommand("Tools.Strings.NoSuchMacro?language=Basic&location=application", new Object[0]));
		// Turning macroAllowed off on the live context makes the same macro that worked above
		// return null.
		this.context.macroAllowed = false;
		Assert.assertNull(this.document.executeCommand(MACRO, new Object[] {"/tmp/rapport.odt"}));
	}
}
