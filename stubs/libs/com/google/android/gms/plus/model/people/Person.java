package com.google.android.gms.plus.model.people;

/**
 * Stand-in for Google Play services' Plus Person, written from the app's calls: the profile of a
 * signed-in Google account, made by a test (see GoogleApiClient.setSignedInAccount).
 */
public class Person {

    private final String id;
    private final String displayName;
    private final Name name;
    private final String birthday;
    private final Image image;

    public Person(String id, String givenName, String familyName, String birthday, String imageUrl) {
        this.id = id;
        this.displayName = givenName + " " + familyName;
        this.name = new Name(givenName, familyName);
        this.birthday = birthday;
        this.image = new Image(imageUrl);
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Name getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public Image getImage() {
        return image;
    }

    public static class Name {
        private final String givenName;
        private final String familyName;

        Name(String givenName, String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getFamilyName() {
            return familyName;
        }
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
