package image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ida.StandIn;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Component;
import java.awt.Event;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import model.server.IrasConfig;
import model.server.ServerRequest;
import model.vector.ObsKeys;

import org.junit.Test;

/**
 * The ISSA image URL of an observation's position for the chosen radius, band and overlays.
 */
public class IrasPanelTest {

	static Vector urls = new Vector();

	@Test
	public void submitBuildsTheIssaUrlAndClearRestoresTheDefaults() throws Exception {
		StandIn.start();
		// fetched here, so that the panel does not check the ISSA server's status (an outside host)
		IrasPanel.irasConfig = (IrasConfig) new ServerRequest().getIrasConfig();
		IrasPanel p = new IrasPanel();
		p.newDescription(new ObsKeys("OBS", "OBS_TABLE", "TDT_FIELD", new Integer(2400711)),
			(ObsCatSessionCoordinator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {ObsCatSessionCoordinator.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) {
						if (m.getName().equals("showURL"))
							urls.addElement(a[0].toString());
						return null;
					}
				}));
		p.radiusChoice.select("2.5");
		p.bandChoice.select("60\u00b5m");
		p.faintSource.setState(true);
		p.coordGrid.setState(false);
		p.action(new Event(p.submitButton, 0, null), null);
		p.action(new Event(p.clearButton, 0, null), null);
		p.action(new Event(p.submitButton, 0, null), null);
		Component faint = (Component) p.faintSource;
		assertTrue(faint.getLocationOnScreen().x + faint.getPreferredSize().width
			<= IrasPanel.irasFrame.getLocationOnScreen().x + IrasPanel.irasFrame.getWidth());
		p.action(new Event(p.dismissButton, 0, null), null);
		String issa = "http://irsa.ipac.caltech.edu/cgi-bin/ISSA/nph-issa?objstr=17h58m33.6s++66d37m58s+Equ+J2000";
		assertEquals(issa + "&size=2.5&band=3&iraspsc=1&irasfsc=1&coordinate_grid=0", urls.elementAt(0));
		assertEquals(issa + "&size=5.0&band=5&iraspsc=1&irasfsc=0&coordinate_grid=1", urls.elementAt(1));
	}
}
