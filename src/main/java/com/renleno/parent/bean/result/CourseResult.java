/*
 * Wrapper for a single course inside BaseBean's data.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Course;

public class CourseResult {

    private Course course;

    public Course getCourse() {
        return course;
    }
}
