/*
 * Holds a list of homework items in a field named jobs, exposed through job-named accessors.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Homework;

import java.util.List;

public class HomeworkList {

	private List<Homework>jobs;

	public List<Homework> getJobs() {
		return jobs;
	}

	public void setJobs(List<Homework> jobs) {
		this.jobs = jobs;
	}
}
