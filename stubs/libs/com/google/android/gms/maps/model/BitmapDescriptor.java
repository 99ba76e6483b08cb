package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' BitmapDescriptor: a marker image, which the map stand-in
 * does not draw.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
