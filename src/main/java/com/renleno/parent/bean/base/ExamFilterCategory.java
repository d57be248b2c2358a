package com.renleno.parent.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * The exam tags of one category, built on the client from the tags' sub.
 */
public class ExamFilterCategory implements Serializable {

    private String name;
    private int order;
    private List<ExamFilter> filters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public List<ExamFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<ExamFilter> filters) {
        this.filters = filters;
    }
}
