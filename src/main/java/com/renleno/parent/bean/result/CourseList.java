/*
 * Wrapper for a courses array, used as BaseBean's data type.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Course;

import java.util.List;

/**
 * Its list stays null if the answer has no courses field.
 */
public class CourseList {

    private List<Course> courses;

    public List<Course> getCourses() {
        return courses;
    }
}
