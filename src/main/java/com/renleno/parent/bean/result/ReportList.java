/*
 * Wrapper for a reports array, used as BaseBean's data.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Report;

import java.util.List;

public class ReportList {

    private List<Report> reports;

    public List<Report> getReports() {
        return reports;
    }
}
