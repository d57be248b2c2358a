/*
 * Groups three independent lists of brief records, posts, courses and exams, into one serializable
 * result. Gson binds each list to the JSON key of the same name. Each getter returns the stored
 * list reference, and each setter replaces it, so a list may be null when its key was absent.
 */
package com.renleno.parent.bean.result;

import com.google.gson.annotations.SerializedName;
import com.renleno.parent.bean.base.CourseBrief;
import com.renleno.parent.bean.base.ExamBrief;
import com.renleno.parent.bean.base.PostBrief;

import java.io.Serializable;
import java.util.List;

public class FindListResult implements Serializable {
	private static final long serialVersionUID = -6744327958398246092L;

	@SerializedName("posts")
	private List<PostBrief> posts;
	@SerializedName("courses")
	private List<CourseBrief> courses;
	@SerializedName("exams")
	private List<ExamBrief> exams;

	public List<PostBrief> getPosts() {
		return posts;
	}

	public void setPosts(List<PostBrief> posts) {
		this.posts = posts;
	}

	public List<CourseBrief> getCourses() {
		return courses;
	}

	public void setCourses(List<CourseBrief> courses) {
		this.courses = courses;
	}

	public List<ExamBrief> getExams() {
		return exams;
	}

	public void setExams(List<ExamBrief> exams) {
		this.exams = exams;
	}

}
