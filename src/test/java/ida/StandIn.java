package ida;

import ida.interfaces.TextAreaAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Test support: starts the archive stand-in once, closes the windows after each test, finds
 * components, answers the message dialog.
 */
public class StandIn {

	@BeforeClass
	public static void server() throws Exception {
		start();
	}

	@After
	public void close() {
		Frame[] f = Frame.getFrames();
		for (int i = 0; i < f.length; i++)
			f[i].dispose();
	}

	static boolean started;

	public static synchronized void start() throws Exception {
		if (!started) {
			int port = archive.ArchiveServer.start(0);
			System.setProperty("ida.server", "http://localhost:" + port + "/ida");
			started = true;
		}
	}

	/**
	 * The first component below c (c included) that is an instance of k.
	 */
	public static Component find(Container c, Class k) {
		if (k.isInstance(c))
			return c;
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (k.isInstance(children[i]))
				return children[i];
			if (children[i] instanceof Container) {
				Component f = find((Container) children[i], k);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	/**
	 * Waits for the message dialog, closes it and gives its text (null if none came).
	 */
	public static String closeDialog() throws Exception {
		for (int i = 0; i < 100; i++) {
			Window[] w = Window.getWindows();
			for (int j = 0; j < w.length; j++)
				if (w[j] instanceof Dialog && w[j].isShowing()) {
					String text = ((TextAreaAble) find((Container) w[j], TextAreaAble.class)).getText();
					// a dialog closed before its modal loop has begun would block its caller for good
					Thread.sleep(300);
					w[j].dispose();
					return text;
				}
			Thread.sleep(100);
		}
		return null;
	}
}
