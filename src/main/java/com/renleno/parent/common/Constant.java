package com.renleno.parent.common;

/**
 * App-wide values: the logged-in user's id, the user type of this app (3 = parent) and the keys
 * of intent extras.
 */
public class Constant {
    public static long USER_ID;
    public static int TYPE = 3;

    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_TYPE = "key_type";
}
