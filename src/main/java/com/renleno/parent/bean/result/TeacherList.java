/*
 * Wrapper for a teachers array, used as BaseBean's data.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Teacher;

import java.util.List;

public class TeacherList {

    private List<Teacher> teachers;

    public List<Teacher> getTeachers() {
        return teachers;
    }
}
