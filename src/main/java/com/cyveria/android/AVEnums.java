package com.cyveria.android;

/**
 * The SDK's enums. CyveriaAPI extends this class, so its code names them without a prefix.
 */
public class AVEnums {

    /** Growth-hack kinds; a name must equal the server's "growthhacktype" exactly. */
    public enum GH { Word_of_Mouth }

    /** The SDK runs its campaigns only for users who are not premium. */
    public enum Premium { No }
}
