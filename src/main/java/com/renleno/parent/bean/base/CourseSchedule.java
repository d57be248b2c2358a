package com.renleno.parent.bean.base;

/**
 * One lesson of the week's schedule. courseDay is "yyyy-MM-dd"; studentJobId is the homework of
 * the lesson, if any; studentStatus 1 present, 2 late, 3 leave, 4 absent.
 */
public class CourseSchedule {

    private String courseDay;
    private String name;
    private String startTime;
    private String endTime;
    private Integer studentJobId;
    private Integer studentStatus;

    public String getCourseDay() {
        return courseDay;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getStudentJobId() {
        return studentJobId;
    }

    public Integer getStudentStatus() {
        return studentStatus;
    }
}
