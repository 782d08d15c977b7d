/*
 * Holds an immutable latitude and longitude pair in degrees.
 */
package geo;

/**
 * A point on the Earth in degrees.
 */
public class GeoPoint {
    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
