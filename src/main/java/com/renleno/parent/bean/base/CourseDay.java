package com.renleno.parent.bean.base;

import java.util.List;

/**
 * One day of the schedule as the screen groups it: date "yyyy-MM-dd", its weekday label and its
 * lessons.
 */
public class CourseDay {

    private String date;
    private String week;
    private List<CourseSchedule> courses;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public List<CourseSchedule> getCourses() {
        return courses;
    }

    public void setCourses(List<CourseSchedule> courses) {
        this.courses = courses;
    }
}
