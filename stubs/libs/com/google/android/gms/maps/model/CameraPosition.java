package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' CameraPosition, written from the app's calls: where the
 * camera is to look, which the map stand-in does not draw.
 */
public final class CameraPosition {

    private CameraPosition() {
    }

    public static final class Builder {

        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public Builder bearing(float bearing) {
            return this;
        }

        public Builder tilt(float tilt) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
