/*
 * Adds paging shortcuts to a BaseResult whose data is a PageListData, reading through to that data
 * and returning null when none arrived.
 */
package xyz.renrabex.http.json.base;

import java.util.List;

import xyz.renrabex.http.json.PageListData;

public abstract class BaseListResult<T extends PageListData> extends BaseResult<T> {
    private static final long serialVersionUID = 855383770931793500L;

    public Integer getTotalPage() {
        T p = getData();
        return p == null ? null : p.getTotalPage();
    }

    public List<?> getList() {
        T p = getData();
        return p == null ? null : p.getList();
    }

    /**
     * Gives 0 rather than null when the data or its list is missing.
     */
    public int getListSize() {
        List<?> p = getList();
        return p == null ? 0 : p.size();
    }
}
