package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' CameraUpdate: a camera move, which the map stand-in does
 * not draw.
 */
public final class CameraUpdate {

    CameraUpdate() {
    }
}
