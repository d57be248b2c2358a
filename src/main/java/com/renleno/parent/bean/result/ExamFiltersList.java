/*
 * Holds the exam filter list in a field named tags, exposed through filter-named getter and
 * setter.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.ExamFilter;

import java.util.List;

public class ExamFiltersList {

	private List<ExamFilter>tags;

	public List<ExamFilter> getFilters() {
		return tags;
	}

	public void setFilters(List<ExamFilter> filters) {
		this.tags = filters;
	}
}
