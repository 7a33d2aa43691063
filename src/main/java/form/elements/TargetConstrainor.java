package form.elements;

import form.ConstrainsQuery;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.FileDialogAble;
import ida.interfaces.TextFieldAble;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import model.Settings;
import model.fields.Coordinates;
import model.fields.Position;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

import util.ReadFile;

/**
 * The target panel: a target given by name, by type, by a point (with a search radius) or by a
 * box in equatorial, galactic or ecliptic coordinates, or by a file listing targets. Each way has
 * its card in entryPanel; the subclass decides from the check boxes which card is shown and which
 * constraint is built. Positions are searched in equatorial J2000: galactic, ecliptic and B1950
 * input is converted first.
 */
public abstract class TargetConstrainor extends Container implements ConstrainsQuery, ActionListener {

  static final String NAME_LABEL = "Name      ", TYPE_LABEL = "Type", EQUATORIAL_LABEL = "Equatorial",
    GALACTIC_LABEL = "Galactic  ", ECLIPTIC_LABEL = "Ecliptic  ", POINT_CARD = "Radius", BOX_CARD = "Box";
  static final String ARCMIN = "arcmin", ARCSEC = "arcsec", DEGREE = "deg", J2000 = "J2000", B1950 = "B1950";
  static final String ARCHIVE_NAME = "Archive target name", RESOLVED_NAME = "Resolve name to position";

  /**
   * Tables and columns searched: the target name column, the RA/Dec columns, and the expressions
   * giving each row's field of view shape and roll angle.
   */
  protected String target_table, target_name_field, RA_DEC_table, RA_field, DEC_field, FOV_shape, roll_angle;

  protected boolean obsInListMode = false;
  protected boolean saveRestoreNeeded = true;

  protected CheckBoxAble nameCheckbox, typeCheckbox, equatorialCheckbox, galacticCheckbox, eclipticCheckbox;
  protected CheckBoxAble pointCheckbox, rangeCheckbox, targetFOVCheckbox, ignoreFOVCheckbox;
  protected Container pointOrRangePanel1, pointOrRangePanel2, entryPanel, typePointPanel, filePanel;
  protected TextFieldAble nameTextField, file_tf;
  protected ButtonAble chooseButton;
  protected FileDialogAble fdialog;
  /** Instrument field of view offered in place of each row's own; none here. */
  protected ChoiceAble instrFOV;
  protected ResolverChoice nameInterpretChoice;
  /** commonRegion is the radius input of the card shown; the others copy it on a change of card. */
  protected RadiusInput nameRadiusInput, equatorialRadiusInput, galacticRadiusInput, eclipticRadiusInput, commonRegion;
  protected PointInElement equatorialPointInElement, galacticPointInElement, eclipticPointInElement;
  protected BoxInElement equatorialBoxInElement, galacticBoxInElement, eclipticBoxInElement;
  protected ConstrainsQuery ssoConstrainor;

  // the check boxes of which only one may be on, and every input, for getState/setState
  private Vector systemGroup = new Vector(), shapeGroup = new Vector();
  private Vector texts = new Vector(), cleared = new Vector(), choices = new Vector(), checks = new Vector();

  public TargetConstrainor() {
    setLayout(new StackLayout(1, 2));

    Container systems = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    nameCheckbox = checkBox(NAME_LABEL, true, systemGroup, systems);
    typeCheckbox = checkBox(TYPE_LABEL, false, systemGroup, systems);
    equatorialCheckbox = checkBox(EQUATORIAL_LABEL, false, systemGroup, systems);
    galacticCheckbox = checkBox(GALACTIC_LABEL, false, systemGroup, systems);
    eclipticCheckbox = checkBox(ECLIPTIC_LABEL, false, systemGroup, systems);

    pointOrRangePanel1 = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    pointCheckbox = checkBox("Point", true, shapeGroup, pointOrRangePanel1);
    rangeCheckbox = checkBox("Box", false, shapeGroup, pointOrRangePanel1);
    rangeCheckbox.setEnabled(false);
    pointOrRangePanel2 = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    targetFOVCheckbox = checkBox("Point in FOV", false, null, pointOrRangePanel2);
    ignoreFOVCheckbox = checkBox("Ignore FOV", false, null, pointOrRangePanel2);

    entryPanel = LPanel.createPanel(new CardLayout());
    Container card = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    nameTextField = textField(20, true);
    card.add(new LabeledInput("Target", (Component) nameTextField, 0));
    card.add(nameInterpretChoice = new ResolverChoice());
    card.add(nameRadiusInput = new RadiusInput());
    entryPanel.add(NAME_LABEL, card);
    equatorialPointInElement = new PointInElement(Coordinates.EQUATORIAL);
    equatorialRadiusInput = pointCard(EQUATORIAL_LABEL, equatorialPointInElement);
    galacticPointInElement = new PointInElement(Coordinates.GALACTIC);
    galacticRadiusInput = pointCard(GALACTIC_LABEL, galacticPointInElement);
    eclipticPointInElement = new PointInElement(Coordinates.ECLIPTIC);
    eclipticRadiusInput = pointCard(ECLIPTIC_LABEL, eclipticPointInElement);
    entryPanel.add(EQUATORIAL_LABEL + BOX_CARD, equatorialBoxInElement = new BoxInElement(Coordinates.EQUATORIAL));
    entryPanel.add(GALACTIC_LABEL + BOX_CARD, galacticBoxInElement = new BoxInElement(Coordinates.GALACTIC));
    entryPanel.add(ECLIPTIC_LABEL + BOX_CARD, eclipticBoxInElement = new BoxInElement(Coordinates.ECLIPTIC));
    commonRegion = nameRadiusInput;

    typePointPanel = LPanel.createPanel();
    ssoConstrainor = new SSOConstrainor("OBS_TABLE", "SSO_TYPE_FIELD");

    filePanel = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    file_tf = textField(25, true);
    filePanel.add(new LabeledInput("Target list", (Component) file_tf, 0));
    chooseButton = ComponentFactory.createButton("Choose...", 60, this);
    filePanel.add((Component) chooseButton);

    add("Left", systems);
    add("Left", pointOrRangePanel1);
    add("Left", pointOrRangePanel2);
    add("Left Wide", entryPanel);
    add("Left", filePanel);
    hideShowRadiusInput();
  }

  private CheckBoxAble checkBox(String label, boolean state, Vector group, Container panel) {
    CheckBoxAble box = ComponentFactory.createLCheckBox(label, state, this);
    if (group != null) group.addElement(box);
    checks.addElement(box);
    panel.add((Component) box);
    return box;
  }

  /**
   * A text field saved by getState; clear() empties it when clearable.
   */
  private TextFieldAble textField(int columns, boolean clearable) {
    TextFieldAble field = ComponentFactory.createTextField(columns);
    texts.addElement(field);
    if (clearable) cleared.addElement(field);
    return field;
  }

  private ChoiceAble choice(String first, String second) {
    ChoiceAble choice = ComponentFactory.createChoice();
    choice.add(first);
    choice.add(second);
    choices.addElement(choice);
    return choice;
  }

  private RadiusInput pointCard(String label, PointInElement point) {
    Container card = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    RadiusInput radius = new RadiusInput();
    card.add(point);
    card.add(radius);
    entryPanel.add(label + POINT_CARD, card);
    return radius;
  }

  /**
   * A check box of a group is always the only one on after the user clicked it; the event then
   * goes to action(Event, Object).
   */
  public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();
    if (systemGroup.contains(source) || shapeGroup.contains(source)) {
      Enumeration e = (systemGroup.contains(source) ? systemGroup : shapeGroup).elements();
      while (e.hasMoreElements()) {
        CheckBoxAble box = (CheckBoxAble) e.nextElement();
        box.setState(box == source);
      }
    }
    action(new Event(source, 0, null), null);
  }

  protected void displayCard(String name) {
    ((CardLayout) entryPanel.getLayout()).show(entryPanel, name);
    validate();
  }

  /**
   * A radius is asked for only in point mode without "Point in FOV", and not for a name matched
   * in the archive.
   */
  protected void hideShowRadiusInput() {
    boolean radius = pointCheckbox.getState() && !targetFOVCheckbox.getState();
    nameRadiusInput.setVisible(radius && nameInterpretChoice.getResolver() != Position.USE_NAME);
    equatorialRadiusInput.setVisible(radius);
    galacticRadiusInput.setVisible(radius);
    eclipticRadiusInput.setVisible(radius);
    invalidate();
    validate();
  }

  protected Frame getParentFrame() {
    Container parent = getParent();
    while (parent != null && !(parent instanceof Frame))
      parent = parent.getParent();
    return (Frame) parent;
  }

  /**
   * A name search: the name column of target_table, or the position the name resolves to.
   */
  protected Position createPositionField(String name, Float radius) {
    Position position = new Position(target_table, target_name_field, RA_DEC_table, RA_field, DEC_field,
                                     name, radius.floatValue());
    position.setFieldOfView(FOV_shape, roll_angle);
    return position;
  }

  /**
   * A cone of the given radius (degrees) around the point.
   */
  protected Position createPositionField(Coordinates point, Float radius) {
    double[] eq = toEquatorialJ2000(point.getLongitude(), point.getLatitude(), point.getSystem(), point.getEquinox());
    Position position = new Position(RA_DEC_table, RA_field, DEC_field, eq[0], eq[1], radius.floatValue());
    position.setFieldOfView(FOV_shape, roll_angle);
    return position;
  }

  /**
   * A box between two corners. Outside equatorial J2000 the box is the RA/Dec range covering its
   * converted edges: RA runs from the end of the widest gap between them round to its start (low
   * above high: through RA 0), and a box holding a pole covers every RA up to that pole.
   */
  protected Position createPositionField(Coordinates lowLeft, Coordinates upRight) {
    double lonLow = lowLeft.getLongitude(), lonHigh = upRight.getLongitude();
    double latLow = lowLeft.getLatitude(), latHigh = upRight.getLatitude();
    int system = lowLeft.getSystem(), equinox = lowLeft.getEquinox();
    Position position;
    if (system == Coordinates.EQUATORIAL && equinox != Coordinates.EPOCH_1950) {
      position = new Position(RA_DEC_table, RA_field, DEC_field, lonLow, latLow, lonHigh, latHigh);
    } else {
      double lonSpan = (lonHigh - lonLow + 360.0) % 360.0;
      int steps = 36;
      double[] ras = new double[4 * (steps + 1)];
      double decLow = 90.0, decHigh = -90.0;
      for (int i = 0; i <= steps; i++) {
        double lon = lonLow + lonSpan * i / steps, lat = latLow + (latHigh - latLow) * i / steps;
        double[][] edge = { { lon, latLow }, { lon, latHigh }, { lonLow, lat }, { lonHigh, lat } };
        for (int j = 0; j < 4; j++) {
          double[] eq = toEquatorialJ2000(edge[j][0], edge[j][1], system, equinox);
          ras[4 * i + j] = eq[0];
          decLow = Math.min(decLow, eq[1]);
          decHigh = Math.max(decHigh, eq[1]);
        }
      }
      java.util.Arrays.sort(ras);
      double gap = ras[0] + 360.0 - ras[ras.length - 1], raLow = ras[0], raHigh = ras[ras.length - 1];
      for (int i = 1; i < ras.length; i++) {
        if (ras[i] - ras[i - 1] > gap) {
          gap = ras[i] - ras[i - 1];
          raLow = ras[i];
          raHigh = ras[i - 1];
        }
      }
      for (int pole = -1; pole <= 1; pole += 2) {
        double[] p = fromEquatorialJ2000(0.0, 90.0 * pole, system, equinox);
        if (p[1] >= latLow && p[1] <= latHigh && (p[0] - lonLow + 360.0) % 360.0 <= lonSpan) {
          raLow = 0.0;
          raHigh = 360.0;
          if (pole > 0) decHigh = 90.0; else decLow = -90.0;
        }
      }
      position = new Position(RA_DEC_table, RA_field, DEC_field, raLow, decLow, raHigh, decHigh);
    }
    position.setFieldOfView(FOV_shape, roll_angle);
    return position;
  }

  // rotations taking a direction to equatorial J2000: galactic (IAU), ecliptic J2000 (obliquity
  // 23.4392911 degrees) and B1950 equatorial (FK4 to FK5)
  private static final double[][] GALACTIC_TO_J2000 = {
    { -0.0548755604, 0.4941094279, -0.8676661490 },
    { -0.8734370902, -0.4448296300, -0.1980763734 },
    { -0.4838350155, 0.7469822445, 0.4559837762 } };
  private static final double[][] ECLIPTIC_TO_J2000 = {
    { 1.0, 0.0, 0.0 },
    { 0.0, 0.9174820621, -0.3977771559 },
    { 0.0, 0.3977771559, 0.9174820621 } };
  private static final double[][] B1950_TO_J2000 = {
    { 0.9999256782, -0.0111820611, -0.0048579477 },
    { 0.0111820610, 0.9999374784, -0.0000271765 },
    { 0.0048579479, -0.0000271474, 0.9999881997 } };

  private static double[][] rotation(int system, int equinox) {
    if (system == Coordinates.GALACTIC) return GALACTIC_TO_J2000;
    if (system == Coordinates.ECLIPTIC) return ECLIPTIC_TO_J2000;
    if (equinox == Coordinates.EPOCH_1950) return B1950_TO_J2000;
    return null;
  }

  /**
   * { RA, Dec } in degrees, equatorial J2000, of a direction given in the system and equinox.
   */
  public static double[] toEquatorialJ2000(double lon, double lat, int system, int equinox) {
    return rotate(rotation(system, equinox), false, lon, lat);
  }

  static double[] fromEquatorialJ2000(double ra, double dec, int system, int equinox) {
    return rotate(rotation(system, equinox), true, ra, dec);
  }

  private static double[] rotate(double[][] m, boolean inverse, double lon, double lat) {
    if (m == null) return new double[] { lon, lat };
    double a = Math.toRadians(lon), d = Math.toRadians(lat);
    double[] v = { Math.cos(d) * Math.cos(a), Math.cos(d) * Math.sin(a), Math.sin(d) }, r = new double[3];
    for (int i = 0; i < 3; i++)
      for (int j = 0; j < 3; j++)
        r[i] += (inverse ? m[j][i] : m[i][j]) * v[j];
    double ra = Math.toDegrees(Math.atan2(r[1], r[0]));
    return new double[] { ra < 0 ? ra + 360.0 : ra, Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, r[2])))) };
  }

  /**
   * An angle typed by the user: decimal degrees, or sexagesimal ("12 34 56.7", "12:34:56.7",
   * "12h34m56.7s", "-01d02'03\""), in hours when hours is set.
   */
  static double parseAngle(String text, boolean hours) {
    String t = text.trim();
    StringTokenizer st = new StringTokenizer(t, " \t:hdms'\"");
    int parts = st.countTokens();
    try {
      if (parts == 1 && t.equals(st.nextToken()))
        return Double.valueOf(t).doubleValue();
      if (parts < 1 || parts > 3) throw new NumberFormatException();
      st = new StringTokenizer(t, " \t:hdms'\"");
      double value = 0.0, unit = 1.0;
      for (int i = 0; i < parts; i++, unit /= 60.0)
        value += Math.abs(Double.valueOf(st.nextToken()).doubleValue()) * unit;
      return (t.startsWith("-") ? -value : value) * (hours ? 15.0 : 1.0);
    } catch (NumberFormatException e) {
      throw new NumberFormatException("\"" + t + "\" is not an angle");
    }
  }

  /**
   * One target per line of the file: "RA Dec" (J2000, each written without blanks), searched
   * with the radius shown, or a name, searched as on the name card. All targets are OR'ed.
   */
  protected QueryVector getTargetListConstraints() {
    String path = file_tf.getText().trim(), contents;
    try {
      ReadFile file = new ReadFile(path);
      contents = file.read();
      file.close();
    } catch (IOException e) {
      throw new IllegalArgumentException("The target list " + path + " cannot be read: " + e.getMessage());
    }
    QueryVector qv = new QueryVector();
    ConstraintVector cv = new ConstraintVector(obsInListMode);
    StringTokenizer lines = new StringTokenizer(contents, "\r\n");
    while (lines.hasMoreTokens()) {
      String line = lines.nextToken().trim();
      StringTokenizer words = new StringTokenizer(line);
      Position pf = null;
      if (words.countTokens() == 2) {
        try {
          double ra = parseAngle(words.nextToken(), true), dec = parseAngle(words.nextToken(), false);
          float radius = targetFOVCheckbox.getState() ? 0.0f : commonRegion.getRadius();
          pf = createPositionField(new Coordinates(ra, dec, Coordinates.EQUATORIAL, Coordinates.EPOCH_2000),
                                   new Float(radius));
        } catch (NumberFormatException notCoordinates) {}
      }
      if (pf == null && line.length() > 0) {
        int resolver = nameInterpretChoice.getResolver();
        float radius = resolver == Position.USE_NAME || targetFOVCheckbox.getState() ? 0.0f : nameRadiusInput.getRadius();
        pf = createPositionField(resolver == Position.USE_NAME ? util.StaticTools.setWildCards(line.toLowerCase())
                                                               : line.toLowerCase(), new Float(radius));
        pf.setResolveCriteria(resolver);
      }
      if (pf == null) continue;
      if (ignoreFOVCheckbox.getState()) pf.setApertureZero();
      else if (instrFOV != null) pf.setAperture(false, instrFOV.getSelectedItemString());
      cv.addElement(pf);
    }
    if (cv.size() > 0) qv.addElement(cv);
    return qv;
  }

  public void clear() {
    Enumeration e = cleared.elements();
    while (e.hasMoreElements())
      ((TextFieldAble) e.nextElement()).setText("");
    ssoConstrainor.clear();
  }

  public void setModeObsInList() {
    obsInListMode = true;
  }

  public boolean getSaveRestoreNeeded() {
    return saveRestoreNeeded;
  }

  /**
   * Every text, choice and check box of the panel, in the order they were built, and the types
   * chosen.
   */
  public Settings getState() {
    if (!saveRestoreNeeded) return null;
    Settings settings = new Settings(getName());
    Vector values = new Vector();
    for (int i = 0; i < texts.size(); i++) values.addElement(((TextFieldAble) texts.elementAt(i)).getText());
    settings.addProperty("texts", values);
    values = new Vector();
    for (int i = 0; i < choices.size(); i++) values.addElement(((ChoiceAble) choices.elementAt(i)).getSelectedItemString());
    settings.addProperty("choices", values);
    values = new Vector();
    for (int i = 0; i < checks.size(); i++) values.addElement(new Boolean(((CheckBoxAble) checks.elementAt(i)).getState()));
    settings.addProperty("checks", values);
    Vector types = ((SSOConstrainor) ssoConstrainor).choice.getSelectedItems();
    settings.addProperty("types", types);
    if (file_tf.getText().trim().length() > 0)
      settings.setDescription("Target list", file_tf.getText().trim());
    else if (nameCheckbox.getState() && nameTextField.getText().trim().length() > 0)
      settings.setDescription("Target name", nameTextField.getText().trim());
    else if (typeCheckbox.getState() && types.size() > 0)
      settings.setDescription("Target type", types.toString());
    else if (!nameCheckbox.getState() && !typeCheckbox.getState() && positionDescription() != null)
      settings.setDescription("Position", positionDescription());
    return settings;
  }

  /**
   * The point (with its radius) or box typed on the card shown, null when it is not complete.
   */
  private String positionDescription() {
    boolean eq = equatorialCheckbox.getState(), gal = galacticCheckbox.getState();
    String system = eq ? "equatorial" : gal ? "galactic" : "ecliptic";
    if (rangeCheckbox.getState()) {
      BoxInElement b = eq ? equatorialBoxInElement : gal ? galacticBoxInElement : eclipticBoxInElement;
      return !b.isSet() ? null : b.lonLow.getText().trim() + ".." + b.lonHigh.getText().trim() + " "
        + b.latLow.getText().trim() + ".." + b.latHigh.getText().trim() + " (" + system + " box)";
    }
    PointInElement p = eq ? equatorialPointInElement : gal ? galacticPointInElement : eclipticPointInElement;
    RadiusInput r = eq ? equatorialRadiusInput : gal ? galacticRadiusInput : eclipticRadiusInput;
    return !p.isSet() ? null : p.lon.getText().trim() + " " + p.lat.getText().trim() + " (" + system + ")"
      + (r.isVisible() ? ", radius " + r.text.getText().trim() + " " + r.unit.getSelectedItemString() : "");
  }

  /**
   * Restores the check boxes and replays the click on the one of the target mode, so the matching
   * card is shown, then restores the values (the click copies the shown card's radius to the
   * others).
   */
  public void setState(Settings settings) {
    Vector values = (Vector) settings.get("checks");
    for (int i = 0; i < checks.size(); i++) ((CheckBoxAble) checks.elementAt(i)).setState(((Boolean) values.elementAt(i)).booleanValue());
    for (int i = 0; i < systemGroup.size(); i++) {
      Object box = systemGroup.elementAt(i);
      if (((CheckBoxAble) box).getState() && (box != typeCheckbox || getParentFrame() != null))
        action(new Event(box, 0, null), null);
    }
    values = (Vector) settings.get("texts");
    for (int i = 0; i < texts.size(); i++) ((TextFieldAble) texts.elementAt(i)).setText((String) values.elementAt(i));
    values = (Vector) settings.get("choices");
    for (int i = 0; i < choices.size(); i++) ((ChoiceAble) choices.elementAt(i)).select((String) values.elementAt(i));
    values = (Vector) settings.get("types");
    if (values.size() > 0) ((SSOConstrainor) ssoConstrainor).choice.select(values);
    hideShowRadiusInput();
  }

  /**
   * Chooses how a name is searched: matched against the archive's target names (Position.USE_NAME)
   * or resolved to a position searched with the radius.
   */
  protected class ResolverChoice extends Container implements ActionListener {
    ChoiceAble choice = choice(ARCHIVE_NAME, RESOLVED_NAME);

    ResolverChoice() {
      setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      choice.addActionListener(this);
      add((Component) choice);
    }

    public int getResolver() {
      return choice.getSelectedItemString().equals(RESOLVED_NAME) ? Position.RESOLVE_NAME : Position.USE_NAME;
    }

    public void actionPerformed(ActionEvent ae) {
      TargetConstrainor.this.action(new Event(this, 0, null), null);
      TargetConstrainor.this.validate();
    }
  }

  /**
   * A search radius with its unit; getRadius gives degrees.
   */
  protected class RadiusInput extends Container {
    TextFieldAble text = textField(5, false);
    ChoiceAble unit = ComponentFactory.createChoice();

    RadiusInput() {
      setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
      text.setText("1.0");
      unit.add(ARCMIN);
      unit.add(ARCSEC);
      unit.add(DEGREE);
      choices.addElement(unit);
      add(new LabeledInput("Radius", (Component) text, 0));
      add((Component) unit);
    }

    public float getRadius() {
      String value = text.getText().trim();
      float radius;
      try {
        radius = value.length() == 0 ? 0.0f : Float.valueOf(value).floatValue();
      } catch (NumberFormatException e) {
        throw new NumberFormatException("The radius \"" + value + "\" is not a number");
      }
      String u = unit.getSelectedItemString();
      return u.equals(DEGREE) ? radius : radius / (u.equals(ARCMIN) ? 60.0f : 3600.0f);
    }

    /**
     * Takes the value and unit of the other input.
     */
    public void synchronize(RadiusInput other) {
      if (other == null || other == this) return;
      text.setText(other.text.getText());
      unit.select(other.unit.getSelectedItemString());
    }
  }

  private ChoiceAble equinoxChoice(int system) {
    return system == Coordinates.EQUATORIAL ? choice(J2000, B1950) : null;
  }

  /**
   * Galactic input counts as B1950, ecliptic as J2000, equatorial as chosen.
   */
  private static int equinox(int system, ChoiceAble choice) {
    if (system == Coordinates.GALACTIC || (choice != null && choice.getSelectedItemString().equals(B1950)))
      return Coordinates.EPOCH_1950;
    return Coordinates.EPOCH_2000;
  }

  private static boolean filled(TextFieldAble text) {
    return text.getText().trim().length() > 0;
  }

  /**
   * A point: RA/Dec (with its equinox) or longitude/latitude.
   */
  protected class PointInElement extends Container {
    int system;
    TextFieldAble lon = textField(12, true), lat = textField(12, true);
    ChoiceAble equinox;

    PointInElement(int system) {
      this.system = system;
      equinox = equinoxChoice(system);
      setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
      boolean eq = system == Coordinates.EQUATORIAL;
      add(new LabeledInput(eq ? "RA" : "Lon", (Component) lon, 0));
      add(new LabeledInput(eq ? "Dec" : "Lat", (Component) lat, 0));
      if (eq) add((Component) equinox);
    }

    public boolean isSet() {
      return filled(lon) && filled(lat);
    }

    public Coordinates getCoordinates() {
      return new Coordinates(parseAngle(lon.getText(), system == Coordinates.EQUATORIAL),
                             parseAngle(lat.getText(), false), system, equinox(system, equinox));
    }
  }

  /**
   * A box: RA/Dec ranges (with the equinox) or longitude/latitude ranges.
   */
  protected class BoxInElement extends Container {
    int system;
    TextFieldAble lonLow = textField(12, true), lonHigh = textField(12, true);
    TextFieldAble latLow = textField(12, true), latHigh = textField(12, true);
    ChoiceAble equinox;

    BoxInElement(int system) {
      this.system = system;
      equinox = equinoxChoice(system);
      setLayout(new StackLayout(1, 2));
      boolean eq = system == Coordinates.EQUATORIAL;
      add("Left", range(eq ? "RA " : "Lon", lonLow, lonHigh));
      add("Left", range(eq ? "Dec" : "Lat", latLow, latHigh));
      if (eq) add("Left", (Component) equinox);
    }

    private Container range(String label, TextFieldAble low, TextFieldAble high) {
      Container row = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
      row.add(new LabeledInput(label + " from", (Component) low, 0));
      row.add(new LabeledInput("to", (Component) high, 0));
      return row;
    }

    public boolean isSet() {
      return filled(lonLow) && filled(lonHigh) && filled(latLow) && filled(latHigh);
    }

    public int getEquinox() { return equinox(system, equinox); }
    public double getRALower() { return parseAngle(lonLow.getText(), true); }
    public double getRAUpper() { return parseAngle(lonHigh.getText(), true); }
    public double getDecLower() { return parseAngle(latLow.getText(), false); }
    public double getDecUpper() { return parseAngle(latHigh.getText(), false); }
    public double getLongitudeLower() { return parseAngle(lonLow.getText(), false); }
    public double getLongitudeUpper() { return parseAngle(lonHigh.getText(), false); }
    public double getLatitudeLower() { return parseAngle(latLow.getText(), false); }
    public double getLatitudeUpper() { return parseAngle(latHigh.getText(), false); }
  }
}
