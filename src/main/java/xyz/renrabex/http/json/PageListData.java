/*
 * Exposes one page of a paged response: its items and the total page count.
 */
package xyz.renrabex.http.json;

import java.util.List;

public interface PageListData {

    public List<?> getList();

    public Integer getTotalPage();
}
