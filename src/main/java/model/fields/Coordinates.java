package model.fields;

import java.io.Serializable;

/**
 * A point of the sky in degrees: RA/Dec (equatorial), l/b (galactic) or lambda/beta
 * (ecliptic), for the equinox B1950 or J2000.
 */
public class Coordinates implements Serializable {

	static final long serialVersionUID = -4630921857125093321L;

	public static final int EQUATORIAL = 0;
	public static final int GALACTIC = 1;
	public static final int ECLIPTIC = 2;
	public static final int EPOCH_1950 = 1950;
	public static final int EPOCH_2000 = 2000;

	protected double longitude;
	protected double latitude;
	protected int system;
	protected int equinox;

	public Coordinates(double longitude, double latitude, int system, int equinox) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.system = system;
		this.equinox = equinox;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getSystem() {
		return system;
	}

	public int getEquinox() {
		return equinox;
	}
}
