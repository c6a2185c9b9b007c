/*
 * Loads a missing file with an InteractionHandler in the descriptor and debug on, expecting the
 * load to fail with IllegalArgumentException. It then checks from captured standard output that
 * the handler logged the request class and at least its first continuation.
 */
package test.org.belnolia.converter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.uno.UnoRuntime;

import org.belnolia.converter.InteractionHandler;
import org.belnolia.converter.OfficeContext;
import org.junit.Assert;
import org.junit.Test;

public class InteractionHandlerTest {

	@Test
	public void testHandle() throws Exception {
		OfficeContext context = new OfficeContext();
		context.init();
		// debug makes the handler print what it receives; the checks at the end rely on that
		// output.
		context.debug = true;
		PropertyValue[] descriptor = {new PropertyValue(), new PropertyValue()};
		descriptor[0].Name = "Hidden";
		descriptor[0].Value = Boolean.TRUE;
		descriptor[1].Name = "InteractionHandler";
		descriptor[1].Value = new InteractionHandler(context);
		PrintStream stdout = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(log, true));
		try {
			UnoRuntime.queryInterface(XComponentLoader.class, context.oDesktop).loadComponentFromURL(
					new File("src/test/resources/absent.odt").toURI().toString(), "_blank", 0, descriptor);
			Assert.fail("the file does not exist");
		} catch (com.sun.star.lang.IllegalArgumentException e) {
		} finally {
			// Restored in finally, so a failing load does not leave output going into the buffer.
			System.setOut(stdout);
			context.close();
		}
		// A missing file gives an InteractiveAugmentedIOException request; the French log text
		// must match exactly.
		Assert.assertTrue(log.toString(), log.toString().contains("InteractionHandler - Classe de la requête: com.sun.star.ucb.InteractiveAugmentedIOException"));
		Assert.assertTrue(log.toString(), log.toString().contains("Continuation 0: "));
	}
}
