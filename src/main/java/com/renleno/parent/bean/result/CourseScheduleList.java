/*
 * Carries a list of course schedules in one field, read and replaced whole through its getter and
 * setter, which store and return the given reference.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.CourseSchedule;

import java.util.List;

public class CourseScheduleList {

	private List<CourseSchedule>courses;

	public List<CourseSchedule> getCourses() {
		return courses;
	}

	public void setCourses(List<CourseSchedule> courses) {
		this.courses = courses;
	}
}
