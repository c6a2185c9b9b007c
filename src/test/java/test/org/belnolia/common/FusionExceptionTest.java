/*
 * Checks that the common FusionException builds its message and its fault bean from a text and a
 * stack, keeps a bean it is given, and marshals into the xsd namespace.
 */
package test.org.belnolia.common;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.belnolia.common.FusionException;
import org.junit.Assert;
import org.junit.Test;

public class FusionExceptionTest {

	@Test
	public void testFaultInfo() throws Exception {
		StackTraceElement[] stack = {new StackTraceElement("org.belnolia.A", "b", "A.java", 3), new StackTraceElement("org.belnolia.C", "d", "C.java", 5)};
		FusionException exception = new FusionException("Échec", stack);
		// The message, two spaces and <br>, then one line per stack element as
		// class.method(file:line), each ended by a newline.
		String detail = "Échec  <br>\norg.belnolia.A.b(A.java:3)\norg.belnolia.C.d(C.java:5)\n";
		Assert.assertEquals(detail, exception.getMessage());
		Assert.assertEquals(detail, exception.getFaultInfo().getFusionException().getDetail());
		// A later fault leaves the detail of the earlier one as it was.
		org.belnolia.xsd.FusionException bean = new FusionException("Autre").getFaultInfo();
		// Checks that a second exception does not change the first one's detail, so the beans are
		// not shared.
		Assert.assertEquals(detail, exception.getFaultInfo().getFusionException().getDetail());
		// A bean passed to the constructor comes back as the same object.
		Assert.assertSame(bean, new FusionException("Message", bean).getFaultInfo());

		StringWriter xml = new StringWriter();
		JAXBContext.newInstance(org.belnolia.xsd.FusionException.class).createMarshaller().marshal(new FusionException("Échec").getFaultInfo(), xml);
		// endsWith skips the XML declaration written before the element; with no stack the detail
		// is the bare message.
		Assert.assertTrue(xml.toString(), xml.toString().endsWith("<ns2:FusionException xmlns:ns2=\"http://belnolia.org/xsd\"><FusionException><detail>Échec</detail></FusionException></ns2:FusionException>"));
	}
}
