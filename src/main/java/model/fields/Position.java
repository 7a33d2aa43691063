package model.fields;

/**
 * A position constraint on the RA/Dec columns of a table (equatorial J2000, degrees): a cone
 * (centre and radius), a box (corners), or a target name matched on a name column (USE_NAME) or
 * resolved by the server into a cone (RESOLVE_NAME). The field of view of each row widens the
 * cone unless the aperture is set to zero.
 */
public class Position extends Field {

	static final long serialVersionUID = 5528710396152887150L;

	public static final int USE_NAME = 0;
	public static final int RESOLVE_NAME = 1;

	protected String targetTable;
	protected String nameField;
	protected String decField;
	protected String name;
	protected boolean isBox = false;
	protected double ra, dec, raHigh, decHigh;
	protected float radius;
	protected int resolveCriteria = USE_NAME;
	protected String fovShape;
	protected String rollAngle;
	protected boolean apertureIsExpression = false;
	protected String aperture;

	/** A target name, matched or resolved, then searched within radius. */
	public Position(String targetTable, String nameField, String raDecTable, String raField, String decField,
			String name, float radius) {
		super(raDecTable, raField, name);
		this.targetTable = targetTable;
		this.nameField = nameField;
		this.decField = decField;
		this.name = name;
		this.radius = radius;
	}

	/** A cone around ra, dec. */
	public Position(String raDecTable, String raField, String decField, double ra, double dec, float radius) {
		super(raDecTable, raField);
		this.decField = decField;
		this.ra = ra;
		this.dec = dec;
		this.radius = radius;
	}

	/** A box; raLow greater than raHigh means the box wraps through RA 0. */
	public Position(String raDecTable, String raField, String decField, double raLow, double decLow, double raHigh,
			double decHigh) {
		super(raDecTable, raField);
		this.decField = decField;
		this.isBox = true;
		this.ra = raLow;
		this.dec = decLow;
		this.raHigh = raHigh;
		this.decHigh = decHigh;
	}

	public void setResolveCriteria(int resolver) {
		resolveCriteria = resolver;
	}

	public void setFieldOfView(String fovShape, String rollAngle) {
		this.fovShape = fovShape;
		this.rollAngle = rollAngle;
	}

	public void setAperture(boolean isExpression, String aperture) {
		this.apertureIsExpression = isExpression;
		this.aperture = aperture;
	}

	/** Only the radius counts: no widening by the field of view. */
	public void setApertureZero() {
		setAperture(false, "0");
	}

	public String getTargetTable() {
		return targetTable;
	}

	public String getNameField() {
		return nameField;
	}

	public String getRaField() {
		return column;
	}

	public String getDecField() {
		return decField;
	}

	public String getName() {
		return name;
	}

	public boolean isBox() {
		return isBox;
	}

	public double getRa() {
		return ra;
	}

	public double getDec() {
		return dec;
	}

	public double getRaHigh() {
		return raHigh;
	}

	public double getDecHigh() {
		return decHigh;
	}

	public float getRadius() {
		return radius;
	}

	public int getResolveCriteria() {
		return resolveCriteria;
	}

	public String getFovShape() {
		return fovShape;
	}

	public boolean isApertureExpression() {
		return apertureIsExpression;
	}

	public String getAperture() {
		return aperture;
	}
}
