/*
 * Marshals a filled ContentType and an empty Version with JAXB and compares the exact XML, which
 * pins the element order, the namespace prefix and the base64 form of the binary.
 */
package test.org.belnolia.common;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.belnolia.common.ContentType;
import org.belnolia.common.Version;
import org.junit.Assert;
import org.junit.Test;

public class ContentTypeTest {

	@Test
	public void testMarshal() throws Exception {
		ContentType content = new ContentType();
		content.setText("Bonjour");
		content.setBinary("Bonjour");
		content.setUrl("file:/tmp/a.odt");
		content.setMimeType("text/html");
		content.setName("a");
		content.setTarget("Pictures/a.png");
		Marshaller marshaller = JAXBContext.newInstance(ContentType.class, Version.class).createMarshaller();
		// Fragment mode leaves out the XML declaration, so the output can be compared as a whole
		// string.
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
		StringWriter xml = new StringWriter();
		// The JAXBElement supplies the root element name and namespace for the content.
		marshaller.marshal(new JAXBElement<ContentType>(new QName("http://belnolia.org/common", "content"), ContentType.class, content), xml);
		// The order target, name, mimeType, url, binary, text is not the order of the setters, so
		// it comes from the class mapping; reordering there breaks this test.
		Assert.assertEquals("<ns2:content xmlns:ns2=\"http://belnolia.org/common\"><target>Pictures/a.png</target><name>a</name><mimeType>text/html</mimeType>"
				+ "<url>file:/tmp/a.odt</url><binary>Qm9uam91cg==</binary><text>Bonjour</text></ns2:content>", xml.toString());

		xml = new StringWriter();
		// Version is marshalled directly and with nothing set gives an empty element.
		marshaller.marshal(new Version(), xml);
		Assert.assertEquals("<ns2:Version xmlns:ns2=\"http://belnolia.org/common\"/>", xml.toString());
	}
}
