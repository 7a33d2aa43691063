package model.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.QueryVector;
import model.vector.RetrieveVector;

import org.junit.BeforeClass;
import org.junit.Test;

import util.AbstractFieldTools;

/** The answers the jobs rest on, through ServerRequest from the archive stand-in on loopback. */
public class ArchiveAnswersTest {

	static final ObsKeys OBS = new ObsKeys("OBS", "OBS_TABLE", "TDT_FIELD");
	static final ObsKeys NOTIFICATIONS = new ObsKeys("NOTIFICATION", "NOTIFICATION", "NOTIFICATION_ID");

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("ida.server", "http://127.0.0.1:" + archive.ArchiveServer.start(0) + "/ida");
	}

	static ConstraintVector any(Field[] fields) {
		ConstraintVector cv = new ConstraintVector();
		cv.addAll(Arrays.asList(fields));
		return cv;
	}

	static Vector values(Vector keys) {
		Vector v = new Vector();
		for (int i = 0; i < keys.size(); i++)
			v.addElement(((ObsKeys) keys.elementAt(i)).getValue());
		return v;
	}

	@Test
	public void queryJoinsAndOrRangeWildcardAndNotIn() throws Exception {
		QueryVector q = new QueryVector();
		q.addElement(any(new Field[] {new Field("OBS_TABLE", "INSTRUMENT_FIELD", "CAM"),
				new Field("OBS_TABLE", "INSTRUMENT_FIELD", "SWS")}));
		QueryVector nested = new QueryVector();
		nested.addElement(any(new Field[] {new Field("OBS_TABLE", "UTC_OTT", Integer.valueOf(1500), Integer.valueOf(2500))}));
		nested.addElement(new QueryVector());
		q.addElement(nested);
		q.addElement(any(new Field[] {new Field("OBS_TABLE", "TARGET_NAME_FIELD", "ngc*")}));
		assertEquals(Arrays.asList(2400710, 2400711, 2400712), values(new ServerRequest().executeQuery(q, OBS, null)));

		q.addElement(any(new Field[] {new Field("CAM_COMPACT_TABLE", "CAM_FILTER_DETECTOR", "LW3", "=", true)}));
		assertEquals(Arrays.asList(2400711, 2400712), values(new ServerRequest().executeQuery(q, OBS, null)));
	}

	@Test
	public void possibleValuesFollowTheirConstraints() throws Exception {
		Field instrument = new Field("NOTIFICATION", "INSTRUMENT_ID");
		instrument.setSecondaryField(new Field("NOTIFICATION", "MISSION_NAME", "ISO"));
		instrument.setSecondaryField(new Field("NOTIFICATION", "ACTIVE", "1"));
		assertEquals(Arrays.asList("CAM", "LWS", "PHT", "SWS"), instrument.getPossibleValues());

		Field filter = new Field("CAM_COMPACT_TABLE", "CAM_FILTER_DETECTOR");
		filter.setResolverConstrain(new Field("OBS_TABLE", "AOTNAME_FIELD", "CAM01"));
		assertEquals(Arrays.asList("LW10", "LW2", "LW3", "SW2"), filter.getPossibleValues());
	}

	@Test
	public void retrieveInfoGivesEachTableRowByRowInTheCallersOrder() throws Exception {
		DesiredFieldDescriptor d = ((DesiredFieldDescriptor) new ServerRequest().readViewTable().get("Observations")).copy();
		d.setSelectedItems(d.getPublicationDescription());
		RetrieveVector rv = new RetrieveVector(d);
		rv.setSortOrder(true);
		Vector row = new ServerRequest().retrieveInfo(OBS.copy(Integer.valueOf(2400711)), rv);

		assertEquals(2400711, ((ObsKeys) row.elementAt(0)).getValue());
		int year = AbstractFieldTools.findFieldIndex("PUB_INFO_TABLE", "YEAR", row, 1);
		assertEquals(1999, ((Field) row.elementAt(year)).getValue());
		assertEquals("1999A&A...343..889P", ((Field) row.elementAt(year + 2)).getValue());
		int code = AbstractFieldTools.findFieldValue(new Field("PUB_AUTHOR_TABLE", "CODE"), row, "1997A&A...315L.269C", 1);
		Vector authors = new Vector();
		for (; code < row.size() && ((Field) row.elementAt(code)).getValue().equals("1997A&A...315L.269C"); code += 3)
			authors.addElement(((Field) row.elementAt(code + 2)).getValue());
		assertEquals(Arrays.asList("Cernicharo, J.", "Cesarsky, D.", "Boulanger, F.", "Cox, P.", "Pagani, L.", "Sauvage, M."),
				authors);
	}

	@Test
	public void notificationIsAddedThenRemoved() throws Exception {
		QueryVector mine = new QueryVector();
		mine.addElement(any(new Field[] {new Field("NOTIFICATION_USER", "USERNAME", "TESTER")}));
		new ServerRequest().changeNotification("TESTER", "ISO", "ISO", "PHT");
		assertEquals(Arrays.asList(3), values(new ServerRequest().executeQuery(mine, NOTIFICATIONS, null)));
		new ServerRequest().removeNotification("TESTER", "ISO", "ISO", "PHT");
		assertEquals(0, new ServerRequest().executeQuery(mine, NOTIFICATIONS, null).size());
	}

	@Test
	public void serverErrorComesBackAsIOException() throws Exception {
		RetrieveVector rv = new RetrieveVector();
		rv.addElement(new Field("OBS_TABLE", "NO_SUCH_COLUMN"));
		try {
			new ServerRequest().retrieveInfo(OBS.copy(Integer.valueOf(2400711)), rv);
			fail();
		}
		catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("Unknown column OBS_TABLE.NO_SUCH_COLUMN") != -1);
		}
	}
}
