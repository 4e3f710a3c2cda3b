package com.bratetix.smack.event;

/**
 * A place picked on the map for the screen with hashCode idCode: its map picture and address.
 */
public class AMapLocationEvent {
    /**
     * Compare with a screen's hashCode to tell which screen this place was picked for.
     */
    public int idCode;
    public String picPath;
    public String adress;
    public LatLng latLng;

    /**
     * The point the place was picked at, with picPath and adress describing the same place.
     */
    public static class LatLng {
        public double latitude;
        public double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
