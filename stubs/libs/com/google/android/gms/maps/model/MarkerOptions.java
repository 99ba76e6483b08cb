package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' MarkerOptions, written from the app's calls: where a marker
 * goes (its title and icon are not drawn).
 */
public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
