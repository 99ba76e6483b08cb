package com.cyveria.android;

/** A friend who joined through the user's link, as listed in a /getuserdata reply. */
public class ReferredUser {
    public String UserName, UserEmailID, ProfileImage, RegDate;
}
