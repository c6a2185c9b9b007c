/*
 * Checks the duration text for spans under a minute, under an hour and over an hour.
 */
package test.org.belnolia.common;

import java.util.Date;

import org.belnolia.common.FormatDate;
import org.junit.Assert;
import org.junit.Test;

public class FormatDateTest {

	@Test
	public void testComputeDuration() {
		Assert.assertEquals("1.005 s", FormatDate.ComputeDuration(new Date(0), new Date(1005)));
		Assert.assertEquals("1 mn 1.001 s", FormatDate.ComputeDuration(new Date(0), new Date(61001)));
		// 3726500 - 1000 = 3725500 ms, which is 1 h, 2 mn and 5.500 s.
		Assert.assertEquals("1 h 2 mn 5.500 s", FormatDate.ComputeDuration(new Date(1000), new Date(3726500)));
	}
}
