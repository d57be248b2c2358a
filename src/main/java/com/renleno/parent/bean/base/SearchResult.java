package com.renleno.parent.bean.base;

/**
 * One row of a search list: the category it belongs to and the item (an exam, course or group, or
 * a section's title or "more" marker).
 */
public class SearchResult<T> {

    public enum SearchCategory {
        EXAM, COURSE, GROUP
    }

    private SearchCategory category;
    private T data;

    public SearchResult(SearchCategory category, T data) {
        this.category = category;
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
