package com.renleno.parent.bean.base;

import java.io.Serializable;

/**
 * One exam tag; sub names its category and subOrder the category's place. Two filters with the
 * same id are equal, so a selection set finds a tag again after a reload.
 */
public class ExamFilter implements Serializable {

    private int id;
    private String name;
    private String sub;
    private int subOrder;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSub() {
        return sub;
    }

    public int getSubOrder() {
        return subOrder;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExamFilter && ((ExamFilter) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
