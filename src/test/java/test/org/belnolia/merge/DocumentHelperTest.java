/*
 * Tests for DocumentHelper, which merges the body, styles and pictures of one ODF text document
 * into another held by the helper. before() loads two copies of the model and one content
 * document, and after() closes them, so each test works on fresh files. The tests with bodies call
 * insertContent and then check the merged result. They check the helper's returned node, the text
 * order, the package bytes of a picture, and style names and properties read through XPath.
 */
package test.org.belnolia.merge;

import java.util.Arrays;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import junit.framework.Assert;

import org.belnolia.converter.OfficeContext;
import org.belnolia.merge.DocumentHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DocumentHelperTest {

	/**
	 * Both documents ship with the tests, and Maven runs them from the project folder.
	 */
	private static String MODEL_FILE = "src/test/resources/modele_projet_exemple.odt";
	/**
	 * Source document whose paragraphs, styles and pictures are copied into the helper's model.
	 */
	private static String CONTENT_FILE = "src/test/resources/commentaire.odt";
	private DocumentHelper helper;
	private OdfTextDocument modelDoc;
	private OdfTextDocument contentDoc;
	private OfficeContext oooContext;

	@Before
	public void before() throws Exception {
		this.modelDoc = OdfTextDocument.loadDocument(MODEL_FILE);
		this.contentDoc = OdfTextDocument.loadDocument(CONTENT_FILE);
		// The helper gets its own copy of the model, loaded apart from modelDoc, so insertions
		// made through it leave modelDoc untouched.
		this.helper = new DocumentHelper(OdfTextDocument.loadDocument(MODEL_FILE));
		this.oooContext = new OfficeContext();
	}

	@After
	public void after() throws Exception {
		// All three documents are closed after every test, and before() reloads them, so changes
		// made by one test cannot reach the next.
		this.helper.close();
		this.modelDoc.close();
		this.contentDoc.close();
	}

	@Test
	public void testSetDocument() throws Exception {
		// Passes if the no-argument constructor does not throw. The helper from before() is
		// closed first, and after() closes the new one.
		this.helper.close();
		this.helper = new DocumentHelper();
	}

	@Test
	public void testGetDocument() throws Exception {
		Assert.assertNotNull(this.helper.getDocument());
	}

	@Test
	public void testInsertContent() throws Exception {
		XPath xPath = this.helper.getDocument().getContentDom().getXPath();
		// The first text:section in the helper's model is located only for its parent, which
		// serves as the insertion target below.
		Node parent = (Node) xPath.evaluate("//text:section", this.helper.getDocument().getContentDom(), XPathConstants.NODE);
		// With no source document, or with a source but no target parent, insertContent returns
		// null instead of inserting anything.
		Assert.assertNull(this.helper.insertContent(null, null, null, null));
		Assert.assertNull(this.helper.insertContent(this.contentDoc, null, null, null));
		// With a null second and fourth argument, the content's text lands at the end of the
		// target parent, as the next check shows.
		Assert.assertNotNull(this.helper.insertContent(this.contentDoc, null, parent.getParentNode(), null));
		// XPath "." yields the concatenated text of all descendants, so endsWith proves the order:
		// the model's closing sentence, then the content's two sentences.
		Assert.assertTrue(xPath.evaluate(".", parent.getParentNode()).endsWith("Fin du modèle.Le projet avance bien.Reste à faire : la recette."));
	}

	@Test
	public void testContains() throws Exception {

	}

	@Test
	public void testAddInternalPath() throws Exception {

	}

	@Test
	public void testInsertPackage() throws Exception {

	}

	@Test
	public void testLoadImage() throws Exception {

	}

	@Test
	public void testFindSuffix() throws Exception {

	}

	@Test
	public void testFindTextUserFieldDecl() throws Exception {

	}

	@Test
	public void testGetTextUserFieldValue() throws Exception {

	}

	@Test
	public void testSetTextUserFieldValue() throws Exception {

	}

	@Test
	public void testIsURL() throws Exception {

	}

	@Test
	public void testClose() throws Exception {

	}

	@Test
	public void testImportEmbeddedObjectsOld() throws Exception {

	}

	@Test
	public void testImportEmbeddedObjects() throws Exception {

	}

	@Test
	public void testImportStyles() throws Exception {

	}

	@Test
	public void testMergeFontFaces() throws Exception {

	}

	@Test
	public void testMergeStyles() throws Exception {

	}

	@Test
	public void testImportAutoStyles() throws Exception {

	}

	@Test
	public void testCheckDuplicateNamesOfTables() throws Exception {

	}

	@Test
	public void testChangeStyleName() throws Exception {

	}

	@Test
	public void testImportImages() throws Exception {
		OdfTextDocument model = this.helper.getDocument();
		// Inserting into the content root must return a node whose first child's first child is an
		// element carrying xlink:href, a path inside the package.
		Node last = this.helper.insertContent(this.contentDoc, null, model.getContentRoot(), null);
		String picture = ((Element) last.getFirstChild().getFirstChild()).getAttribute("xlink:href");
		// Equal bytes at the same path in both packages show the picture was copied without being
		// renamed.
		Assert.assertTrue(Arrays.equals(this.contentDoc.getPackage().getBytes(picture), model.getPackage().getBytes(picture)));

	}

	@Test
	public void testImportUserFieldsDecls() throws Exception {

	}

	@Test
	public void testGetFreeStyleName() throws Exception {

	}

	@Test
	public void testGetNewName() throws Exception {

	}

	@Test
	public void testGetSinglePackagePath() throws Exception {

	}

	@Test
	public void testGetAnotherPackagePath() throws Exception {

	}

	@Test
	public void testGetFreePicturePath() throws Exception {

	}

	@Test
	public void testInitializeSuffixMap() throws Exception {

	}

	@Test
	public void testRenamePathsOfEmbeddedDocs() throws Exception {

	}

	@Test
	public void testRenameStyles() throws Exception {
		OdfTextDocument model = this.helper.getDocument();
		// This current first node is passed as the fourth argument, the node before which the
		// paragraph is inserted.
		Node first = model.getContentRoot().getFirstChild();
		// The content's paragraph style P1 is bold; the model already has a P1 of its own.
		Element inserted = (Element) this.helper.insertContent(this.contentDoc, this.contentDoc.getContentRoot().getElementsByTagName("text:p").item(0), model.getContentRoot(), first);
		// The inserted paragraph now precedes the old first node.
		Assert.assertSame(inserted, model.getContentRoot().getFirstChild());
		String name = inserted.getAttribute("text:style-name");
		// Because the model already defines P1, the inserted paragraph must point to a renamed
		// style.
		Assert.assertFalse("P1".equals(name));
		XPath xPath = model.getContentDom().getXPath();
		// The renamed style keeps the bold weight it had in the content document.
		Assert.assertEquals("bold", xPath.evaluate("//style:style[@style:name='" + name + "']/style:text-properties/@fo:font-weight", model.getContentDom()));
		// The model's own P1 keeps its 16pt size, so the imported style did not overwrite it.
		Assert.assertEquals("16pt", xPath.evaluate("//style:style[@style:name='P1']/style:text-properties/@fo:font-size", model.getContentDom()));

	}

	@Test
	public void testRenameTables() throws Exception {

	}

	@Test
	public void testLog() throws Exception {

	}
}
