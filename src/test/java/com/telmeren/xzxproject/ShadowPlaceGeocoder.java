/*
 * Plays the host's geocoding service in tests: every android.location.Geocoder answers the place a
 * test sets, for points within about 1 km of it, and nothing elsewhere. Robolectric's own
 * ShadowGeocoder answers only the one instance it is set on, and the app makes a new Geocoder per
 * lookup. A test takes it with @Config(shadows = ShadowPlaceGeocoder.class).
 */
package com.telmeren.xzxproject;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {

    public static Address place;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected void __constructor__(Context context, Locale locale) {
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (place != null && Math.abs(place.getLatitude() - latitude) < 0.01 && Math.abs(place.getLongitude() - longitude) < 0.01) {
            found.add(place);
        }
        return found;
    }
}
