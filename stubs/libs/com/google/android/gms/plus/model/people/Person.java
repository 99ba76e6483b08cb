package com.google.android.gms.plus.model.people;

/**
 * Stand-in for Google Play services' Plus Person, written from the app's calls: the profile of a
 * signed-in Google account. The sign-in stand-in signs no one in, so none is ever made.
 */
public interface Person {

    String getId();

    String getDisplayName();

    Name getName();

    String getBirthday();

    Image getImage();

    interface Name {
        String getGivenName();

        String getFamilyName();
    }

    interface Image {
        String getUrl();
    }
}
