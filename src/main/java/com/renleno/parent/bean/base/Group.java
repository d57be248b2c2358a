/*
 * Data holder for one group of an organisation: its counters, whether it is free, its monthly and
 * yearly fee, and whether this user has joined. It is Serializable, so a whole group can travel in
 * an Intent extra. Every field is read-only after parsing.
 */
package com.renleno.parent.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * One group (circle) of an organisation; the fees are in cents.
 */
public class Group implements Serializable {

    private int id;
    private int orgId;
    private String name;
    private String desc;
    private String avatar;
    private List<String> tags;
    private int themeCount;
    private int docFileCount;
    private int answerCount;
    /**
     * When true, the monthly and yearly fees are presumably not charged. Only their presence is
     * certain from this class.
     */
    private boolean freeGroup;
    private int monthFee;
    private int yearFee;
    private String subscribeMsg;
    /**
     * A plain count; it has no setter, so joining does not change it locally.
     */
    private int memberCount;
    private int postCount;
    /**
     * A boolean here, while Course keeps its joined state as an int.
     */
    private boolean joined;

    public int getId() {
        return id;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getThemeCount() {
        return themeCount;
    }

    public int getDocFileCount() {
        return docFileCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public boolean isFreeGroup() {
        return freeGroup;
    }

    public int getMonthFee() {
        return monthFee;
    }

    public int getYearFee() {
        return yearFee;
    }

    public String getSubscribeMsg() {
        return subscribeMsg;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public boolean isJoined() {
        return joined;
    }
}
