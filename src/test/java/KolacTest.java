/*
 * Tests drive kolac the way a hosting page does. load builds the applet with a stub that answers
 * parameter lookups from name and value pairs, sizes it square and calls init. paint fills an
 * image with the applet's background and lets the applet draw on it. at and count read pixels back
 * relative to the centre of a 400 pixel image. The tests check the applet's parsed fields and the
 * drawn colours; fields such as fontMetrics are read only after paint.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** Runs kolac as a page's host does: parameters through an AppletStub, a size, init(), then paint(). */
public class KolacTest {

	static kolac load(int side, String... namesAndValues) {
		Map<String, String> page = new HashMap<>();
		// Arguments are taken two at a time as name then value, so an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int n = 0; n < namesAndValues.length; n += 2) page.put(namesAndValues[n], namesAndValues[n + 1]);
		kolac applet = new kolac();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			// Names are looked up exactly, with no case folding, so each test must spell a
			// parameter name the way kolac asks for it.
			public String getParameter(String name) { return page.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		// The square side is set before init, in the same order the viewer uses.
		applet.setSize(side, side);
		applet.init();
		return applet;
	}

	/** Clears an image in the applet's background, as the host does before drawing it, then paints. */
	static BufferedImage paint(kolac applet) {
		BufferedImage image = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// A TYPE_INT_RGB image starts black, so without this fill the black pixel counts would
		// also include the untouched background.
		g.setColor(applet.getBackground());
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		applet.paint(g);
		return image;
	}

	/** The colour at an angle clockwise from the top and a distance from the centre of a 400 pixel pie. */
	static Color at(BufferedImage image, double degrees, double radius) {
		double a = Math.toRadians(degrees);
		// Screen y grows downward, so sin gives the clockwise x offset and cos is subtracted. For
		// 90 degrees at radius 120 the pixel is (320, 200), and for 0 degrees it is (200, 80).
		return new Color(image.getRGB((int) Math.round(200 + radius * Math.sin(a)), (int) Math.round(200 - radius * Math.cos(a))));
	}

	/** Counts the pixels of a colour lying at least a distance from the centre of a 400 pixel pie. */
	static int count(BufferedImage image, Color color, double fromRadius) {
		int n = 0;
		// A fromRadius of 0 counts the whole image. The tests use 155 to count only pixels beyond
		// the 120 radius where they sample slices, which is where labels are expected.
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getRGB(x, y) == color.getRGB() && Math.hypot(x - 200, y - 200) >= fromRadius) n++;
		return n;
	}

	@Test
	public void valuesGiveSlicesByShareInTheirColoursWithLabels() {
		kolac applet = load(400, "Value1", "50,FF0000,Apples,", "Value2", "30,00FF00,Pears,", "Value3", "20,0000FF,Plums,");
		BufferedImage image = paint(applet);
		// The values sum to 100, so their shares equal the values.
		assertArrayEquals(new float[] {50, 30, 20}, applet.percent, 0.01f);
		// The red slice spans 0 to 180 degrees (50% of 360), green spans 180 to 288, and blue
		// spans 288 to 360. Each sample sits 5 degrees inside a boundary.
		assertEquals(Color.red, at(image, 5, 120));
		assertEquals(Color.red, at(image, 175, 120));
		assertEquals(Color.green, at(image, 185, 120));
		assertEquals(Color.green, at(image, 283, 120));
		assertEquals(Color.blue, at(image, 293, 120));
		assertEquals(Color.blue, at(image, 355, 120));
		// labels lie outside the circle, in their slice's colour
		assertTrue(count(image, Color.red, 155) > 0);
		assertTrue(count(image, Color.green, 155) > 0);
		assertTrue(count(image, Color.blue, 155) > 0);
	}

	@Test
	public void showPercentDrawsPercentagesUnlessNo() {
		BufferedImage byDefault = paint(load(400, "Value1", "1,FF0000,a,", "Value2", "3,00FF00,b,"));
		BufferedImage yes = paint(load(400, "ShowPercent", "YES", "Value1", "1,FF0000,a,", "Value2", "3,00FF00,b,"));
		BufferedImage no = paint(load(400, "ShowPercent", "NO", "Value1", "1,FF0000,a,", "Value2", "3,00FF00,b,"));
		// Without ShowPercent, percentages are still drawn, and in the default colours they are
		// black.
		assertTrue(count(byDefault, Color.black, 0) > 0);
		assertTrue(count(yes, Color.black, 0) > 0);
		assertEquals(0, count(no, Color.black, 0));
	}

	@Test
	public void fontGivesStyleAndSizeOrASizeFromTheSide() {
		kolac applet = load(400, "Font", "Serif,ITALIC,20,", "Value1", "1,FF0000,a,");
		paint(applet);
		assertEquals(new Font("Serif", Font.ITALIC, 20), applet.fontMetrics.getFont());
		applet = load(600, "Font", "Serif,BOLD,", "Value1", "1,FF0000,a,");
		paint(applet);
		assertEquals(new Font("Serif", Font.BOLD, 25), applet.fontMetrics.getFont());
		applet = load(200, "Font", "Serif,PLAIN,", "Value1", "1,FF0000,a,");
		paint(applet);
		assertEquals(new Font("Serif", Font.PLAIN, 12), applet.fontMetrics.getFont());
	}

	@Test
	public void colorSetsBackgroundPercentAndLabelColours() {
		kolac applet = load(400, "Color", "000080,FFFF00,00FFFF,", "Value1", "1,FF0000,a,", "Value2", "3,00FF00,b,");
		BufferedImage image = paint(applet);
		assertEquals(new Color(0x000080), applet.getBackground());
		assertEquals(new Color(0x000080), at(image, 0, 100)); // the line where the pie starts
		assertTrue(count(image, Color.yellow, 0) > 0);
		assertTrue(count(image, Color.cyan, 155) > 0);
		// When Color is given, labels take its third colour instead of their slice's colour, so no
		// red or green pixels lie outside.
		assertEquals(0, count(image, Color.red, 155) + count(image, Color.green, 155));

		applet = load(400, "Value1", "1,FF0000,a,", "Value2", "3,00FF00,b,");
		image = paint(applet);
		assertEquals(Color.white, applet.getBackground());
		assertEquals(Color.white, at(image, 0, 100));
		assertTrue(count(image, Color.black, 0) > 0);
		assertTrue(count(image, Color.red, 155) > 0);
		assertTrue(count(image, Color.green, 155) > 0);
	}

	@Test
	public void badColourIsRedAndBadValueCountsZero() {
		kolac applet = load(400, "Value1", "x,0000FF,a,", "Value2", "5,F00,b,", "Value3", "5,00FF00,c,");
		BufferedImage image = paint(applet);
		assertEquals(0, applet.values[0]);
		// The value "x" counts as 0, so the other two values, 5 and 5, split the pie as 50 and 50.
		assertArrayEquals(new float[] {0, 50, 50}, applet.percent, 0.01f);
		assertEquals(Color.red, applet.colors[1]);
		// The first slice has zero width, so the second spans 0 to 180 degrees and 90 falls in the
		// middle of it.
		assertEquals(Color.red, at(image, 90, 120));
	}

	@Test
	public void fieldsNeedCommasLabelsDefaultToValueAndCountingStopsAtAGap() {
		kolac applet = load(400, "Value1", "25,FF0000,", "Value2", "75,0000FF,Plums", "Value4", "10,00FF00,c,",
				"Font", "Serif,BOLD,30");
		paint(applet);
		// Value3 is absent, so Value4 is never read.
		assertEquals(2, applet.columns);
		// "Plums" lacks its trailing comma, so like the empty first label it falls back to the
		// value padded with two spaces.
		assertArrayEquals(new String[] {"  25  ", "  75  "}, applet.labels);
		// The size 30 lacks its trailing comma, so the size taken from the 400 pixel side is used
		// instead.
		assertEquals(new Font("Serif", Font.BOLD, 15), applet.fontMetrics.getFont());
		// a value without its comma is unused, and the pie is still drawn
		assertEquals(Color.red, at(paint(load(400, "Value1", "25,FF0000,a,", "Value2", "75")), 180, 120));
	}

	@Test
	public void lastSliceClosesTheCircle() {
		String[] page = new String[14];
		for (int n = 0; n < 7; n++) {
			page[2 * n] = "Value" + (n + 1);
			page[2 * n + 1] = n < 6 ? "1,FF0000,a," : "1,0000FF,b,";
		}
		// Six slices of 51 degrees reach 306, so the blue slice must span 306 to 360 for the
		// sample at 358 to land in it.
		BufferedImage image = paint(load(400, page));
		// seven equal slices round to 51 degrees each, so the last one must take 54 to reach 360
		assertEquals(Color.blue, at(image, 358, 120));
	}
}
