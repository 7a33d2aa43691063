/*
 * Turns the state of a catalog target-search panel into a QueryVector and switches the panel's
 * cards as the user clicks. getConstraints checks sources in a fixed priority: a non-blank
 * list-file path, then the name checkbox, then the type checkbox, then equatorial, galactic and
 * ecliptic point or box inputs, where each chosen criterion becomes one ConstraintVector holding
 * one position field. action reacts to AWT events by showing cards, enabling or disabling the
 * point, range and FOV checkboxes, keeping the radius inputs aligned with commonRegion, and
 * resizing the parent frame. Wo, Ho and firstOpen let the frame grow for the type card and later
 * shrink back.
 */
package form.elements;

import guiElements.ComponentFactory;

import ida.interfaces.ChoiceAble;

import java.awt.Component;
import java.awt.Event;

import model.fields.Coordinates;
import model.fields.Position;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

import util.Config;
import util.StaticTools;

public class CatalogTargetConstrainor extends TargetConstrainor {
  /**
   * OFFSET_HEIGHT is added to the stored frame height while the type card is shown, so a frame
   * first measured at 400 pixels high is resized to 650.
   */
  protected final static int OFFSET_WIDTH = 275, OFFSET_HEIGHT = 250;
  /**
   * Both stay 0 until the type checkbox is first chosen; the other modes resize only when
   * firstOpen is false, so they never shrink the frame to 0 by 0.
   */
  protected int Wo = 0, Ho = 0; // Ho = original Height Wo = original Width
  protected boolean firstOpen = true;
  /**
   * The padded labels also form the card keys below, so editing a label renames the card that
   * displayCard looks up.
   */
  private static String TARGET_NAME_LABEL_STRING = "Name      ";
  private static String TARGET_TYPE_LABEL_STRING = "Type";
  private static String EQUATORIAL_LABEL_STRING = "Equatorial";
  private static String GALACTIC_LABEL_STRING = "Galactic  ";
  private static String ECLIPTIC_LABEL_STRING = "Ecliptic  ";
  /**
   * These are the card names passed to displayCard; for example GALACTIC_POINT_PANEL_NAME is
   * "Galactic  Radius", padding included.
   */
  final static String TARGET_NAME_PANEL_NAME = TARGET_NAME_LABEL_STRING;
  final static String TARGET_TYPE_PANEL_NAME = TARGET_TYPE_LABEL_STRING;
  final static String EQUATORIAL_POINT_PANEL_NAME = EQUATORIAL_LABEL_STRING+"Radius";
  final static String EQUATORIAL_BOX_PANEL_NAME = EQUATORIAL_LABEL_STRING+"Box";
  final static String GALACTIC_POINT_PANEL_NAME = GALACTIC_LABEL_STRING+"Radius";
  final static String GALACTIC_BOX_PANEL_NAME = GALACTIC_LABEL_STRING+"Box";
  final static String ECLIPTIC_POINT_PANEL_NAME = ECLIPTIC_LABEL_STRING+"Radius";
  final static String ECLIPTIC_BOX_PANEL_NAME = ECLIPTIC_LABEL_STRING+"Box";

  /**
   * Takes the table and column names holding right ascension and declination; the target table,
   * name field, FOV shape and roll angle get fixed catalog defaults.
   */
  public CatalogTargetConstrainor(String RA_DEC_table, String RA_field, String DEC_field) {
		super();

       	// The component name encodes the three arguments, e.g. ("T", "RA", "DEC") gives
       	// "CatalogTargetConstrainorT_RA_DEC".
       	setName("CatalogTargetConstrainor"+RA_DEC_table+"_"+RA_field+"_"+DEC_field);
		target_table = "OBS_TABLE";
		target_name_field = "TARGET_NAME_FIELD";
		this.RA_DEC_table = RA_DEC_table;
       		this.RA_field = RA_field;
       		this.DEC_field = DEC_field;
       		FOV_shape = "'0'";
       		roll_angle = "0.0";
		}

  /**
     * Assembles user selected constraints into a query.
     */
  public QueryVector getConstraints() {
    // nameradius serves the name and equatorial searches, pointradius the galactic and ecliptic
    // ones; 0 means no radius beyond any aperture.
    float nameradius, pointradius;
    QueryVector qv = new QueryVector();
    ConstraintVector cv;
    Position pf;
    Coordinates co;

    // A non-blank list-file path overrides every checkbox and ends the method early.
    if(file_tf.getText().trim().length() != 0)
      return getTargetListConstraints();

    // remember that this test must always be done particular before the equatorialCheckbox test .
    // Hierarchy is :  path --> nameCheckbox --> typeCheckbox --> other(point range.)

    if(nameCheckbox.getState()) {
      // The name is trimmed and lowercased; a blank name adds nothing, so qv is returned empty.
      String target = nameTextField.getText().trim().toLowerCase();
      if(target.length() != 0) {
	// With USE_NAME the text is matched literally with wildcards and radius 0; otherwise it is
	// resolved to a position, and the radius is 0 when the target FOV box is checked, since the
	// instrument field of view then sets the region.
	if (nameInterpretChoice.getResolver() == Position.USE_NAME) {
	  target = StaticTools.setWildCards(target);
	  nameradius = (float)0.0;
	} else {
	  if (targetFOVCheckbox.getState()) nameradius = (float)0.0;
	  else nameradius = nameRadiusInput.getRadius();
	}
	// Every criterion in this method gets its own ConstraintVector carrying the list-mode flag.
	cv = new ConstraintVector(obsInListMode);
	pf = createPositionField(target, new Float(nameradius));
	// Ignoring the FOV zeroes the aperture; otherwise the aperture comes from the chosen
	// instrument FOV, and with no instrFOV the field is left as createPositionField built it.
	if (ignoreFOVCheckbox.getState()) pf.setApertureZero();
	else if (instrFOV != null) pf.setAperture(false,instrFOV.getSelectedItemString());
	// The resolver choice travels with the field so the query knows whether the text is a literal
	// name or a position.
	pf.setResolveCriteria(nameInterpretChoice.getResolver());
	cv.addElement(pf);
	qv.addElement(cv);
      }
    } else {
      if (typeCheckbox.getState()) {
        // Type mode returns the SSO constrainor's query directly and drops qv.
        return ((SSOConstrainor)ssoConstrainor).getConstraints();
      }
      // The branches are tried in order and the first match wins; an input whose isSet is false
      // falls through, and if nothing matches qv is returned empty.
      if(equatorialCheckbox.getState()
          && (pointCheckbox.getState() || targetFOVCheckbox.getState())
          && equatorialPointInElement.isSet()) { // ------------EQUATORIAL POINT-----------------
            // Point search with the target FOV checked uses radius 0; otherwise the equatorial
            // radius input applies.
            if (targetFOVCheckbox.getState()) nameradius = (float)0.0;
            else nameradius = equatorialRadiusInput.getRadius();
            co = equatorialPointInElement.getCoordinates();
            cv = new ConstraintVector(obsInListMode);
            pf = createPositionField(co, new Float(nameradius));
            if (ignoreFOVCheckbox.getState()) pf.setApertureZero();
            else if (instrFOV != null) pf.setAperture(false,instrFOV.getSelectedItemString());
            cv.addElement(pf);
            qv.addElement(cv);
          } else if (equatorialCheckbox.getState() && rangeCheckbox.getState() && equatorialBoxInElement.isSet()) {
            // The box is given by its lower-left and upper-right corners, both in the equinox
            // entered in the box element.
            Coordinates lowLeft = new Coordinates(equatorialBoxInElement.getRALower(),
              equatorialBoxInElement.getDecLower(), Coordinates.EQUATORIAL, equatorialBoxInElement.getEquinox());
            Coordinates upRight = new Coordinates(equatorialBoxInElement.getRAUpper(),
              equatorialBoxInElement.getDecUpper(), Coordinates.EQUATORIAL, equatorialBoxInElement.getEquinox());
            cv = new ConstraintVector(obsInListMode);
            pf = createPositionField(lowLeft, upRight);
            if (ignoreFOVCheckbox.getState()) pf.setApertureZero();
            else if (instrFOV != null) pf.setAperture(false,instrFOV.getSelectedItemString());
            cv.addElement(pf);
            qv.addElement(cv);
          } else if(galacticCheckbox.getState() && (pointCheckbox.getState()
              || targetFOVCheckbox.getState())
              && galacticPointInElement.isSet()) {// ------------GALACTIC POINT-----------------
                // Radius is 0 under target FOV and otherwise the galactic radius input's value.
                if (targetFOVCheckbox.getState()) pointradius = (float)0.0;
                else if (pointCheckbox.getState()) pointradius = galacticRadiusInput.getRadius();
                else pointradius = (float)0.0;
                co = galacticPointInElement.getCoordinates();
                cv = new ConstraintVector(obsInListMode);
                pf = createPositionField(co, new Float(pointradius));
                if (ignoreFOVCheckbox.getState()) pf.setApertureZero();
                else if (instrFOV != null) pf.setAperture(false,instrFOV.getSelectedItemString());
                cv.addElement(pf);
                qv.addElement(cv);
              } else if (galacticCheckbox.getState() && rangeCheckbox.getState() && galacticBoxInElement.isSet()) {
                // Galactic box corners are built with the fixed EPOCH_1950.
                Coordinates lowLeft = new Coordinates(galacticBoxInElement.getLongitudeLower(),
                  galacticBoxInElement.getLatitudeLower(), Coordinates.GALACTIC, Coordinates.EPOCH_1950);
                Coordinates upRight = new Coordinates(galacticBoxInElement.getLongitudeUpper(),
                  galacticBoxInElement.getLatitudeUpper(), Coordinates.GALACTIC, Coordinates.EPOCH_1950);
                cv = new ConstraintVector(obsInListMode);
                pf = createPositionField(lowLeft, upRight);
                if (ignoreFOVCheckbox.getState()) pf.setApertureZero();
                else if (instrFOV != null) pf.setAperture(false,instrFOV.getSelectedItemString());
                cv.addElement(pf);
                qv.addElement(cv);
              } else if(eclipticCheckbox.getState() && (pointCheckbox.getState()
              || targetFOVCheckbox.getState())
              && eclipticPointInElement.isSet()) {// ------------ECLIPTIC POINT-----------------
                if (targetFOVCheckbox.getState()) pointradius = (float)0.0;
                else if (pointCheckbox.getState()) pointradius = eclipticRadiusInput.getRadius();
                else pointradius = (float)0.0;
                co = eclipticPointInElement.getCoordinates();
                cv = new ConstraintVector(obsInListMode);
                pf = createPositionField(co, new Float(pointradius));
                if (ignoreFOVCheckbox.getState()) pf.setApertureZero();
                else if (instrFOV != null) pf.setAperture(false,instrFOV.getSelectedItemString());
                cv.addElement(pf);
                qv.addElement(cv);
              } else if (eclipticCheckbox.getState() && rangeCheckbox.getState() && eclipticBoxInElement.isSet()) {
                // Ecliptic box corners are built with the fixed EPOCH_2000.
                Coordinates lowLeft = new Coordinates(eclipticBoxInElement.getLongitudeLower(),
                  eclipticBoxInElement.getLatitudeLower(), Coordinates.ECLIPTIC, Coordinates.EPOCH_2000);
                Coordinates upRight = new Coordinates(eclipticBoxInElement.getLongitudeUpper(),
                  eclipticBoxInElement.getLatitudeUpper(), Coordinates.ECLIPTIC, Coordinates.EPOCH_2000);
                cv = new ConstraintVector(obsInListMode);
                pf = createPositionField(lowLeft, upRight);
                if (ignoreFOVCheckbox.getState()) pf.setApertureZero();
                else if (instrFOV != null) pf.setAperture(false,instrFOV.getSelectedItemString());
                cv.addElement(pf);
                qv.addElement(cv);
              }
    }
    return qv;
  }



  /**
   * AWT 1.0 event handler: returning true marks the event handled, and false lets it propagate to
   * the container.
   */
  public boolean action(Event e,Object o) {
    // Both point/range panels are reshown on every event; only the type branch hides them again.
    pointOrRangePanel1.show();
    pointOrRangePanel2.show();
    invalidate();
    /*----------------------------------------*/
    /* keep the radius inputs in sync         */
    /*----------------------------------------*/
    if (!(e.target instanceof ChoiceAble)) {
      if (nameRadiusInput != null) nameRadiusInput.synchronize(commonRegion);
      if (equatorialRadiusInput != null) equatorialRadiusInput.synchronize(commonRegion);
      if (galacticRadiusInput != null) galacticRadiusInput.synchronize(commonRegion);
      if (eclipticRadiusInput != null) eclipticRadiusInput.synchronize(commonRegion);
    }
    /*--------------------------------------*/
    /* for the showing of the BOX and CARTE */
    /*--------------------------------------*/
    if(e.target == nameInterpretChoice) {
      // The radius input is hidden for literal names, matching getConstraints, which then uses
      // radius 0.
      if (nameInterpretChoice.getResolver() == Position.USE_NAME) {
        nameRadiusInput.hide();invalidate();
      }
      else {
        nameRadiusInput.show();invalidate();
      }
      return true;
    }
    if (e.target.equals(nameCheckbox)) {
      filePanel.show();
      validate();
      // For the IDA acronym the type panel is taken out of the card deck on leaving type mode,
      // because the type branch adds it again each time.
      if (Config.satelliteAcronym().equals("IDA")) entryPanel.remove(typePointPanel);
      commonRegion = nameRadiusInput;
      displayCard(TARGET_NAME_PANEL_NAME);
      // Name mode has no box search, so range is cleared and disabled, and point is forced on
      // unless the target FOV is in use.
      rangeCheckbox.setState(false);rangeCheckbox.setEnabled(false);
      if (!targetFOVCheckbox.getState()) {
        pointCheckbox.setState(true);
        hideShowRadiusInput();
      }
      if (!firstOpen) repaintParentFrame(Wo, Ho  );
      return true;
    } else if(e.target.equals(typeCheckbox)) {  // Target type
      // The type panel is added to the deck afresh on each selection, pairing with the removals in
      // the other modes.
      typePointPanel.add((Component) ssoConstrainor);
      entryPanel.add(TARGET_TYPE_PANEL_NAME, typePointPanel);
      displayCard(TARGET_TYPE_PANEL_NAME);
      filePanel.hide();
      validate();
      pointOrRangePanel1.hide();
      pointOrRangePanel2.hide();
      invalidate();
      // The frame size is recorded only the first time, so later modes return to the size seen
      // before the type card first enlarged it.
      if (firstOpen) {
        Wo = getParentFrame().getSize().width;
        Ho = getParentFrame().getSize().height;
        firstOpen = false;
      }
      repaintParentFrame(Wo, Ho + OFFSET_HEIGHT);
      return true;
    } else if (e.target.equals(equatorialCheckbox)) {
      filePanel.show();
      validate();
      if (Config.satelliteAcronym().equals("IDA")) entryPanel.remove(typePointPanel);
      // With neither point nor target FOV checked the box card is shown; range stays enabled only
      // when the target FOV is off.
      if (!pointCheckbox.getState() && !targetFOVCheckbox.getState()) {
        displayCard(EQUATORIAL_BOX_PANEL_NAME);
      }
      else {
        commonRegion = equatorialRadiusInput;
        displayCard(EQUATORIAL_POINT_PANEL_NAME);
        hideShowRadiusInput();
      }
      if (!targetFOVCheckbox.getState()) rangeCheckbox.setEnabled(true);
      if (!firstOpen) repaintParentFrame(Wo, Ho  );
      return true;
    } else if (e.target.equals(galacticCheckbox)) {
      filePanel.show();
      validate();
      if (Config.satelliteAcronym().equals("IDA")) entryPanel.remove(typePointPanel);
      if ((!pointCheckbox.getState()) && (!targetFOVCheckbox.getState())) {
        displayCard(GALACTIC_BOX_PANEL_NAME);
      }
      else {  //POINT et Point+FOV
        commonRegion = galacticRadiusInput;
        displayCard(GALACTIC_POINT_PANEL_NAME);
        hideShowRadiusInput();
      }
      if (!targetFOVCheckbox.getState()) rangeCheckbox.setEnabled(true);
      if (!firstOpen) repaintParentFrame(Wo, Ho  );
      return true;
    } else if(e.target.equals(eclipticCheckbox)) {
      filePanel.show();
      validate();
      if (Config.satelliteAcronym().equals("IDA")) entryPanel.remove(typePointPanel);
      // Ecliptic mode has no box search here, so range is cleared and disabled and only the point
      // card can be shown.
      rangeCheckbox.setState(false);rangeCheckbox.setEnabled(false);
      if (pointCheckbox.getState() || targetFOVCheckbox.getState()) {
        commonRegion = eclipticRadiusInput;
        displayCard(ECLIPTIC_POINT_PANEL_NAME);
        hideShowRadiusInput();
      }
      if (!firstOpen) repaintParentFrame(Wo, Ho  );
      return true;
    } else if(e.target.equals(pointCheckbox) || (e.target.equals(targetFOVCheckbox) && targetFOVCheckbox.getState())) {
      hideShowRadiusInput();
      if(equatorialCheckbox.getState()) {
        commonRegion = equatorialRadiusInput;
        displayCard(EQUATORIAL_POINT_PANEL_NAME);
        hideShowRadiusInput();
      } else if(galacticCheckbox.getState()) {
        commonRegion = galacticRadiusInput;
        displayCard(GALACTIC_POINT_PANEL_NAME);
        hideShowRadiusInput();
      } else if(eclipticCheckbox.getState()) {
        commonRegion = eclipticRadiusInput;
        hideShowRadiusInput();
        displayCard(ECLIPTIC_POINT_PANEL_NAME);
      }
      // Turning the target FOV on clears ignoreFOV and locks point and range, because the
      // instrument field of view defines the region.
      if(e.target.equals(targetFOVCheckbox)) {
        if (instrFOV != null) instrFOV.setEnabled(true);
        if (targetFOVCheckbox.getState()) {
          ignoreFOVCheckbox.setState(false);
          pointCheckbox.setEnabled(false);
          rangeCheckbox.setEnabled(false);
        }
        hideShowRadiusInput();
      }
      return true;
    } else if (e.target.equals(rangeCheckbox)) {//------------- BOX -----------
      if (equatorialCheckbox.getState()) {
        displayCard(EQUATORIAL_BOX_PANEL_NAME);
      } else if (galacticCheckbox.getState()) {
        displayCard(GALACTIC_BOX_PANEL_NAME);
      }
      return true;
    } else if (e.target.equals(targetFOVCheckbox) && !targetFOVCheckbox.getState()) {
      pointCheckbox.setEnabled(true);
      // Range is re-enabled only outside name, type and ecliptic modes, which have no box search.
      if (!nameCheckbox.getState() && !typeCheckbox.getState() && !eclipticCheckbox.getState()) rangeCheckbox.setEnabled(true);
      if (pointCheckbox.getState()) action(new Event(pointCheckbox, 0, null),null);
      else if (rangeCheckbox.getState()) action(new Event(rangeCheckbox, 0, null),null);
      hideShowRadiusInput();
      return true;
    } else if (e.target.equals(ignoreFOVCheckbox)) {
      if (ignoreFOVCheckbox.getState()) {
        targetFOVCheckbox.setState(false);
        if(rangeCheckbox.getState()) {
          if (equatorialCheckbox.getState()) displayCard(EQUATORIAL_BOX_PANEL_NAME);
          else if (galacticCheckbox.getState()) displayCard(GALACTIC_BOX_PANEL_NAME);
        }
        if (instrFOV != null) instrFOV.setEnabled(false);
        pointCheckbox.setEnabled(true);
        if (!nameCheckbox.getState() && !typeCheckbox.getState()) rangeCheckbox.setEnabled(true);
        if (eclipticCheckbox.getState()) {
          rangeCheckbox.setState(false);
          rangeCheckbox.setEnabled(false);
        }
      } else if (!ignoreFOVCheckbox.getState() && instrFOV != null) {
        instrFOV.setEnabled(true);
      }
      hideShowRadiusInput();
      return true;
    } else if (e.target.equals(chooseButton)) {
      // The dialog is modal, so show blocks until closed; getFile is null on cancel, leaving the
      // path field unchanged.
      fdialog = ComponentFactory.createFileDialog(getParentFrame(), "Load List File", ComponentFactory.FILE_DIALOG_LOAD);
      fdialog.show();
      if(fdialog.getFile() != null) file_tf.setText(fdialog.getDirectory()+fdialog.getFile());
      return true;
    }
    return false;
  }

  /**
   * Sets the frame size, then invalidates and validates it so the layout is recomputed at the new
   * size.
   */
  private void repaintParentFrame(int w, int h) {
    getParentFrame().setSize(w,h);
    getParentFrame().invalidate();
    getParentFrame().validate();
  }
}
