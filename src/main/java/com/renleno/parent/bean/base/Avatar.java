package com.renleno.parent.bean.base;

/**
 * The data of user/setAvatar's answer: the URL of the uploaded avatar.
 */
public class Avatar {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
