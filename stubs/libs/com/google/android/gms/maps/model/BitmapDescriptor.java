package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' BitmapDescriptor: a marker image, here the hue of a default marker.
 */
public final class BitmapDescriptor {

    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
