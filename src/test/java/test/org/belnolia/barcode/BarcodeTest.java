package test.org.belnolia.barcode;

import java.util.Arrays;

import org.belnolia.barcode.Barcode;
import org.junit.Assert;
import org.junit.Test;

public class BarcodeTest {

	@Test
	public void testImage() throws Exception {
		byte[] code128 = new Barcode("11A055", "barcode-20").getImage();
		// The first eight bytes must be the PNG file signature.
		Assert.assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, Arrays.copyOf(code128, 8));
		// A type with no "-" falls back to symbology 20; the number after "-" reaches zint.
		Assert.assertArrayEquals(code128, new Barcode("11A055", "code128").getImage());
		// A different symbology must give a different image for the same data.
		Assert.assertFalse(Arrays.equals(code128, new Barcode("11A055", "qr-58").getImage()));
	}
}
