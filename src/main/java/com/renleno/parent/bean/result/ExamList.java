/*
 * Wrapper for an exams array inside BaseBean's data.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Exam;

import java.util.List;

public class ExamList {

    private List<Exam> exams;

    public List<Exam> getExams() {
        return exams;
    }
}
