/*
 * Read-only profile of one teacher. It is Serializable, so it can be passed in an Intent extra.
 */
package com.renleno.parent.bean.base;

import java.io.Serializable;

/**
 * One teacher of an organisation; gender 1 means female.
 */
public class Teacher implements Serializable {

    private String avatar;
    private String realName;
    /**
     * Any value other than the one the class comment names falls into the other case.
     */
    private int gender;
    private String skill;
    /**
     * Kept as an int; no unit or range is checked.
     */
    private int age;
    private String desc;

    public String getAvatar() {
        return avatar;
    }

    public String getRealName() {
        return realName;
    }

    public int getGender() {
        return gender;
    }

    public String getSkill() {
        return skill;
    }

    public int getAge() {
        return age;
    }

    public String getDesc() {
        return desc;
    }
}
