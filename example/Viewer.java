/*
 * Plays a browser's applet viewer for one page, as the host that runs kolac: reads the page's
 * <applet> tag (code, width, height) and its <param> tags, creates the applet, hands it the
 * parameters, sizes it, calls init() while it is not yet on screen, shows it in a window and calls
 * start(). Closing the window ends the program.
 * Run from the project's root: java -cp target/classes example/Viewer.java example/pie.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Viewer {
	public static void main(String[] args) throws Exception {
		Path path = Path.of(args[0]).toAbsolutePath();
		String page = Files.readString(path);
		Matcher tag = Pattern.compile("<applet\\b([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(page);
		if (!tag.find()) throw new IllegalArgumentException("no <applet> tag in " + path);
		Map<String, String> applet = attributes(tag.group(1));
		int end = page.toLowerCase().indexOf("</applet>", tag.end());
		Matcher param = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE)
				.matcher(page.substring(tag.end(), end < 0 ? page.length() : end));
		// browsers compare parameter names without regard to case
		Map<String, String> parameters = new HashMap<>();
		while (param.find()) {
			Map<String, String> p = attributes(param.group(1));
			parameters.put(p.get("name").toLowerCase(), p.get("value"));
		}
		int width = Integer.parseInt(applet.get("width"));
		int height = Integer.parseInt(applet.get("height"));
		URL documentBase = path.toUri().toURL();

		Applet instance = (Applet) Class.forName(applet.get("code").replaceFirst("\\.class$", ""))
				.getDeclaredConstructor().newInstance();
		instance.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return documentBase; }
			public URL getCodeBase() { return documentBase; }
			public String getParameter(String name) { return parameters.get(name.toLowerCase()); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int w, int h) { }
		});
		instance.setSize(width, height);
		instance.init();

		Frame frame = new Frame(path.getFileName().toString());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { System.exit(0); }
		});
		instance.setPreferredSize(new Dimension(width, height));
		frame.add(instance);
		frame.pack();
		frame.setVisible(true);
		instance.start();
	}

	/** The name="value" attributes of a tag, names in lower case. */
	static Map<String, String> attributes(String text) {
		Map<String, String> attributes = new HashMap<>();
		Matcher m = Pattern.compile("([\\w-]+)\\s*=\\s*\"([^\"]*)\"").matcher(text);
		while (m.find()) attributes.put(m.group(1).toLowerCase(), m.group(2));
		return attributes;
	}
}
