/*
 * Drives a CatalogTargetConstrainor on table "cat" with columns "ra" and "dec" through its own
 * widgets (name field, name interpretation, coordinate system boxes, point and box inputs, target
 * list file and type box) and checks the Position or Field objects that getConstraints returns.
 * JUnit builds a new test object per method, so each test starts from a fresh constrainor. Radii
 * typed here are checked divided by 60: 30 becomes 0.5 and 6 becomes 0.1.
 */
package form.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ida.interfaces.CheckBoxAble;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.AbstractButton;

import model.fields.Field;
import model.fields.Position;
import model.vector.QueryVector;

import org.junit.Test;

public class CatalogTargetConstrainorTest {

  /**
   * Created anew for every test method, so no widget state carries over between tests.
   */
  private final CatalogTargetConstrainor target = new CatalogTargetConstrainor("cat", "ra", "dec");

  /**
   * doClick runs the button's action listeners as a real click would, so enabling and disabling
   * driven by listeners takes place.
   */
  private void click(CheckBoxAble box) {
    ((AbstractButton) box).doClick(0);
  }

  /**
   * Unwraps the usual shape: a query vector holding one OR group with exactly one Position; the
   * asserts fail on any other shape.
   */
  private Position only(QueryVector qv) {
    assertEquals(1, qv.size());
    Vector group = (Vector) qv.elementAt(0);
    assertEquals(1, group.size());
    return (Position) group.elementAt(0);
  }

  @Test
  public void archiveNameIsALowerCasePatternWithoutRadius() {
    // Expected result: outer spaces dropped, text lower-cased and '*' turned into the archive
    // wildcard '%'.
    target.nameTextField.setText(" NGC*1068 ");
    Position p = only(target.getConstraints());
    assertEquals("ngc%1068", p.getName());
    // A name search goes to the observation table's target name column, not to the catalogue
    // table.
    assertEquals("OBS_TABLE.TARGET_NAME_FIELD", p.getTargetTable() + "." + p.getNameField());
    assertEquals("cat.ra", p.getComposedName());
    assertEquals(Position.USE_NAME, p.getResolveCriteria());
    assertEquals(0.0f, p.getRadius(), 0.0f);
  }

  @Test
  public void resolvedNameTakesTheRadiusInDegreesUnlessPointInFov() {
    target.nameTextField.setText("M31");
    target.nameInterpretChoice.choice.select(TargetConstrainor.RESOLVED_NAME);
    target.nameRadiusInput.text.setText("30");
    Position p = only(target.getConstraints());
    assertEquals("m31", p.getName());
    assertEquals(Position.RESOLVE_NAME, p.getResolveCriteria());
    // 30 typed becomes 30 / 60 = 0.5.
    assertEquals(0.5f, p.getRadius(), 1e-6f);

    // Ticking the point-in-field-of-view box drops the radius to zero.
    click(target.targetFOVCheckbox);
    assertEquals(0.0f, only(target.getConstraints()).getRadius(), 0.0f);
  }

  @Test
  public void sexagesimalEquatorialPoint() {
    click(target.equatorialCheckbox);
    target.equatorialPointInElement.lon.setText("10:00:00");
    // Sexagesimal input: 10h is 10 x 15 = 150 degrees, and -30 degrees 30 minutes is -30.5.
    target.equatorialPointInElement.lat.setText("-30d30'00\"");
    target.equatorialRadiusInput.text.setText("6");
    Position p = only(target.getConstraints());
    assertEquals(150.0, p.getRa(), 1e-9);
    assertEquals(-30.5, p.getDec(), 1e-9);
    assertEquals(0.1f, p.getRadius(), 1e-6f);
    assertEquals("cat", p.getTable());
    assertEquals("dec", p.getDecField());
    // The shape comes back quoted and the aperture stays null until the ignore-FoV box is ticked
    // below.
    assertEquals("'0'", p.getFovShape());
    assertNull(p.getAperture());

    // A state saved and loaded into a new constrainor keeps the 0.1 radius.
    CatalogTargetConstrainor loaded = new CatalogTargetConstrainor("cat", "ra", "dec");
    loaded.setState(target.getState());
    assertEquals(0.1f, only(loaded.getConstraints()).getRadius(), 1e-6f);

    click(target.ignoreFOVCheckbox);
    assertEquals("0", only(target.getConstraints()).getAperture());
  }

  @Test
  public void unsetPointAddsNothing() {
    click(target.equatorialCheckbox);
    target.equatorialPointInElement.lon.setText("150");
    // With only the longitude filled in, the point counts as unset and no constraint is made.
    assertTrue(target.getConstraints().isEmpty());
  }

  @Test
  public void eclipticOffersNoBoxAfterPointInFov() {
    click(target.eclipticCheckbox);
    // Ticking twice leaves the box unticked, yet in ecliptic mode the range box must stay
    // disabled.
    click(target.targetFOVCheckbox);
    click(target.targetFOVCheckbox);
    assertFalse(((AbstractButton) target.rangeCheckbox).isEnabled());
  }

  @Test
  public void galacticCentreConvertsToJ2000() {
    click(target.galacticCheckbox);
    target.galacticPointInElement.lon.setText("0");
    target.galacticPointInElement.lat.setText("0");
    Position p = only(target.getConstraints());
    // Galactic longitude 0, latitude 0 is the Galactic Centre, which lies near RA 266.405, Dec
    // -28.936 in J2000.
    assertEquals(266.405, p.getRa(), 0.01);
    assertEquals(-28.936, p.getDec(), 0.01);
  }

  @Test
  public void equatorialJ2000BoxPassesThrough() {
    click(target.equatorialCheckbox);
    click(target.rangeCheckbox);
    // In equatorial J2000 the low corner comes back as ra/dec and the high corner as
    // raHigh/decHigh, unchanged.
    target.equatorialBoxInElement.lonLow.setText("10");
    target.equatorialBoxInElement.lonHigh.setText("20");
    target.equatorialBoxInElement.latLow.setText("-5");
    target.equatorialBoxInElement.latHigh.setText("5");
    Position p = only(target.getConstraints());
    assertTrue(p.isBox());
    assertEquals(10.0, p.getRa(), 0.0);
    assertEquals(-5.0, p.getDec(), 0.0);
    assertEquals(20.0, p.getRaHigh(), 0.0);
    assertEquals(5.0, p.getDecHigh(), 0.0);
  }

  @Test
  public void galacticBoxThroughLongitudeZeroCoversItsCentreOnly() {
    click(target.galacticCheckbox);
    click(target.rangeCheckbox);
    // A box from 359 to 1 wraps through longitude 0; the converted box must be a small area around
    // the centre, under 4 degrees of RA, not a nearly all-sky band.
    target.galacticBoxInElement.lonLow.setText("359");
    target.galacticBoxInElement.lonHigh.setText("1");
    target.galacticBoxInElement.latLow.setText("-1");
    target.galacticBoxInElement.latHigh.setText("1");
    Position p = only(target.getConstraints());
    assertTrue(p.getRa() < 266.405 && 266.405 < p.getRaHigh());
    assertTrue(p.getRaHigh() - p.getRa() < 4.0);
    assertTrue(p.getDec() < -28.936 && -28.936 < p.getDecHigh());
  }

  @Test
  public void targetListFileTakesPrecedence() throws Exception {
    File list = File.createTempFile("targets", ".txt");
    list.deleteOnExit();
    FileWriter w = new FileWriter(list);
    // A coordinate pair, a blank line that is skipped, then a name; both targets end up in one OR
    // group and the name field is ignored.
    w.write("150.0 -30.5\n\nM 31\n");
    w.close();
    target.nameTextField.setText("ignored");
    target.file_tf.setText(list.getPath());
    QueryVector qv = target.getConstraints();
    assertEquals(1, qv.size());
    Vector group = (Vector) qv.elementAt(0);
    assertEquals(2, group.size());
    assertEquals(150.0, ((Position) group.elementAt(0)).getRa(), 1e-9);
    assertEquals("m 31", ((Position) group.elementAt(1)).getName());
  }

  @Test
  public void typeSearchIsTheSolarSystemChoice() {
    Frame frame = new Frame();
    // Adding the panel to a frame makes its components displayable; the frame is disposed in the
    // finally block.
    frame.add(target);
    try {
      click(target.typeCheckbox);
      ((SSOConstrainor) target.ssoConstrainor).choice.select("Comet");
      Field f = (Field) ((Vector) target.getConstraints().elementAt(0)).elementAt(0);
      assertEquals("OBS_TABLE.SSO_TYPE_FIELD", f.getComposedName());
      assertEquals("Comet", f.getValue());
    } finally {
      frame.dispose();
    }
  }
}
