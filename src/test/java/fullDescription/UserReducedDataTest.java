package fullDescription;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ida.StandIn;
import ida.interfaces.ButtonAble;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JTextArea;

import model.Model;
import model.vector.ObsKeys;

import org.junit.Test;

/**
 * The HPDP page of an observation with two data sets, and a data file fetched from the stand-in's
 * FTP area once the user has logged in.
 */
public class UserReducedDataTest extends StandIn {

	static Vector calls = new Vector();
	static boolean loggedIn;
	static ObsCatSessionCoordinator coordinator = (ObsCatSessionCoordinator) Proxy.newProxyInstance(
		UserReducedDataTest.class.getClassLoader(), new Class[] {ObsCatSessionCoordinator.class},
		new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				calls.addElement(m.getName());
				return m.getName().equals("userHasLoggedIn") ? Boolean.valueOf(loggedIn) : null;
			}
		});

	@Test
	public void defaultSetFirstAndDataAfterLogin() throws Exception {
		StandIn.start();
		UserReducedData d = new UserReducedData(new ObsKeys("OBS", "OBS_TABLE", "TDT_FIELD", new Integer(2400711)),
			new Model(), coordinator);
		assertEquals(2, d.mainPanel.getComponentCount());
		JTextArea first = (JTextArea) StandIn.find((Container) d.mainPanel.getComponent(0), JTextArea.class);
		assertTrue(first.getText().contains("Spectral atlas of bright infrared sources"));
		assertEquals(Color.pink, first.getBackground());

		// the Data button of the second row (six buttons a row): the CVF cube of the first set
		Object data = d.buttonVector.elementAt(6);
		d.action(new Event(data, 0, null), null);
		assertEquals("displayLoginForm", calls.lastElement());

		loggedIn = true;
		File local = File.createTempFile("hpdp", ".fits");
		local.delete();
		answerSaveDialog(local);
		d.action(new Event(data, 0, null), null);
		byte[] expected = Files.readAllBytes(new File("stubs/archive/ftp/hpdp/pncvf/cvf_urd_02400711.fits").toPath());
		for (int i = 0; i < 100 && local.length() < expected.length; i++)
			Thread.sleep(100);
		assertArrayEquals(expected, Files.readAllBytes(local.toPath()));
	}

	@Test
	public void reusedForAnObservationWithoutDataSetsShowsNone() throws Exception {
		Model list = new Model();
		UserReducedData d = new UserReducedData(obs(2400711), list, coordinator);
		d.newDescription(obs(2400710), list, coordinator);
		assertEquals(0, d.mainPanel.getComponentCount());
	}

	/** Without a list of observations there is nothing to add a related set to. */
	@Test
	public void noAddRelatedWithoutAList() throws Exception {
		UserReducedData d = new UserReducedData(obs(2400711), coordinator);
		assertEquals(UserReducedData.HPDP_BUTTON_RELATED, ((ButtonAble) d.buttonVector.elementAt(5)).getLabel());
		assertFalse(((Component) d.buttonVector.elementAt(5)).isEnabled());
	}

	static ObsKeys obs(int tdt) {
		return new ObsKeys("OBS", "OBS_TABLE", "TDT_FIELD", new Integer(tdt));
	}

	/** Waits on another thread for the save dialog and answers it with that file. */
	static void answerSaveDialog(final File file) {
		Thread t = new Thread() {
			public void run() {
				try {
					while (true) {
						for (Window w : Window.getWindows())
							if (w instanceof FileDialog && w.isShowing()) {
								Thread.sleep(500); // the native dialog's loop is running by then
								((FileDialog) w).setDirectory(file.getParent() + File.separator);
								((FileDialog) w).setFile(file.getName());
								w.dispose();
								return;
							}
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
