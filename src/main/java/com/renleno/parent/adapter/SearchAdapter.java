/*
 * Renders a mixed search result list in which each SearchResult wraps an Exam, Group, Course, or
 * one of the CategoryTitle and CategoryMore markers declared at the end. getViewHolderType picks a
 * type from the runtime class of the wrapped data and createViewHolder builds the matching holder,
 * each inflating its own layout. The constructor stores the list and reads the icon size that
 * GroupHolder uses. Exam, group, course and "more" rows register clicks with the row position;
 * title rows do not.
 */
package com.renleno.parent.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleno.common.adapter.base.BaseHolderAdapter;
import com.renleno.common.adapter.base.BaseViewHolder;
import com.renleno.parent.R;
import com.renleno.parent.bean.base.Course;
import com.renleno.parent.bean.base.Exam;
import com.renleno.parent.bean.base.Group;
import com.renleno.parent.bean.base.SearchResult;
import com.renleno.parent.imageloader.ImageLoader;

import java.util.List;

public class SearchAdapter extends BaseHolderAdapter<SearchResult<?>> {
    /**
     * Five contiguous type values; getViewHolderTypeCount returns 5 to match, so adding a type
     * means updating both together with the switch in createViewHolder.
     */
    static final int VIEW_TYPE_EXAM = 0;
    static final int VIEW_TYPE_GROUP = 1;
    static final int VIEW_TYPE_COURSE = 2;
    static final int VIEW_TYPE_CATEGORY_TITLE = 3;
    static final int VIEW_TYPE_CATEGORY_MORE = 4;
    /**
     * Pixel size read from R.dimen.course_len, used as both width and height of the group image.
     */
    private int imgIconWidth;

    @Override
    public BaseViewHolder<?> createViewHolder(int position) {
        // getViewHolderType only returns the five values handled below, so holder is always
        // assigned.
        BaseViewHolder holder = null;
        switch (getViewHolderType(position)) {
            case VIEW_TYPE_EXAM:
                holder = new ExamHolder();
                break;
            case VIEW_TYPE_GROUP:
                holder = new GroupHolder();
                break;
            case VIEW_TYPE_COURSE:
                holder = new CourseHolder();
                break;
            case VIEW_TYPE_CATEGORY_TITLE:
                holder = new CategoryTitleHolder();
                break;
            case VIEW_TYPE_CATEGORY_MORE:
                holder = new CategoryMoreHolder();
                break;
        }
        return holder;
    }

    @Override
    public int getViewHolderType(int position) {
        // Unknown classes and null data both fall back to the exam type, e.g. a null payload maps
        // to 0, and ExamHolder then shows a null title; a CategoryMore payload maps to 4.
        SearchResult result = getData(position);
        Object obj = result.getData();
        int type;
        if (obj instanceof Exam) {
            type = VIEW_TYPE_EXAM;
        } else if (obj instanceof Group) {
            type = VIEW_TYPE_GROUP;
        } else if (obj instanceof Course) {
            type = VIEW_TYPE_COURSE;
        } else if (obj instanceof CategoryMore) {
            type = VIEW_TYPE_CATEGORY_MORE;
        } else if (obj instanceof CategoryTitle) {
            type = VIEW_TYPE_CATEGORY_TITLE;
        } else {
            type = VIEW_TYPE_EXAM;
        }
        return type;
    }

    @Override
    public int getViewHolderTypeCount() {
        return 5;
    }

    public SearchAdapter(Context context, List<SearchResult<?>> models) {
        // getDimension returns a float in pixels and the cast truncates it, e.g. 48.7 becomes 48.
        setData(models, false);
        imgIconWidth = (int) context.getResources().getDimension(R.dimen.course_len);
    }

    private class ExamHolder extends BaseViewHolder<SearchResult<Exam>> {

        TextView title;

        @Override
        protected void onCreate(Context context, ViewGroup parent) {
            setContentView(R.layout.item_search_exam);
            title = (TextView) findViewById(R.id.title);
        }

        @Override
        protected void onDataChanged(int position, SearchResult<Exam> model) {
            Exam obj = model.getData();
            bindClick(getView(), position, -1);
            title.setText(obj == null ? null : obj.getTitle());
        }
    }

    private class GroupHolder extends BaseViewHolder<SearchResult<Group>> {

        TextView title;
        TextView content;
        TextView memberCount;
        ImageView img;

        @Override
        protected void onCreate(Context context, ViewGroup parent) {
            setContentView(R.layout.item_search_group);
            title = (TextView) findViewById(R.id.title);
            content = (TextView) findViewById(R.id.content);
            memberCount = (TextView) findViewById(R.id.member_count);
            img = (ImageView) findViewById(R.id.icon);
        }

        @Override
        protected void onDataChanged(int position, SearchResult<Group> model) {
            bindClick(getView(), position, -1);
            Group obj = model.getData();
            // The locals start null so a null Group clears all three texts; coverUrl stays null on
            // both paths, so the image load is always given a null URL with icon_default_tupian
            // for both resource arguments.
            String title = null, desc = null, coverUrl = null;
            String memberCount = null;
            if (obj != null) {
                title = obj.getName();
                desc = obj.getDesc();
                coverUrl =null;
                memberCount = String.valueOf(obj.getMemberCount());
            }
            this.title.setText(title);
            this.content.setText(desc);
            this.memberCount.setText(memberCount);
            // Width and height are both imgIconWidth, so the image is requested square.
            ImageLoader.loadImage(img.getContext(), coverUrl, img,
                R.mipmap.icon_default_tupian,
                R.mipmap.icon_default_tupian,
                imgIconWidth, imgIconWidth);
        }
    }

    private class CourseHolder extends BaseViewHolder<SearchResult<Course>> {

        TextView title;
        TextView desc;

        @Override
        protected void onCreate(Context context, ViewGroup parent) {
            setContentView(R.layout.item_search_course);
            title = (TextView) findViewById(R.id.title);
            desc = (TextView) findViewById(R.id.desc);
        }

        @Override
        protected void onDataChanged(int position, SearchResult<Course> model) {
            bindClick(getView(), position, -1);
            Course obj = model.getData();
            String title = null, desc = null;
            if (obj != null) {
                title = obj.getName();
                Course.OrgBean org = obj.getOrg();
                // A null org becomes an empty name; desc and client are concatenated as returned,
                // so a null there appears as the text "null" in its labelled line.
                String orgName = org == null ? "" : org.getName();
                desc = "课程内容：" + obj.getDesc()
                    + "\n适合对象：" + obj.getClient()
                    + "\n机构：" + orgName;
            }
            this.title.setText(title);
            this.desc.setText(desc);
        }
    }

    private class CategoryTitleHolder
        extends BaseViewHolder<SearchResult<CategoryTitle>> {

        TextView title;

        @Override
        protected void onCreate(Context context, ViewGroup parent) {
            setContentView(R.layout.item_search_category_title);
            title = (TextView) findViewById(R.id.title);
        }

        @Override
        protected void onDataChanged(int position, SearchResult<CategoryTitle> model) {
            CategoryTitle obj = model.getData();
            // Wraps the title in dashes, e.g. "Exams" becomes "- Exams -"; this holder binds no
            // click.
            title.setText(obj == null ? null : "- " + obj.getTitle() + " -");
        }
    }

    /**
     * Uses a fixed layout with no fields; only the row click is bound.
     */
    private class CategoryMoreHolder extends BaseViewHolder<SearchResult<?>> {

        @Override
        protected void onCreate(Context context, ViewGroup parent) {
            setContentView(R.layout.item_search_category_more);
        }

        @Override
        protected void onDataChanged(int position, SearchResult<?> model) {
            bindClick(getView(), position, -1);
        }
    }

    /**
     * Marker payload whose instanceof match selects the "more" row; it carries a SearchCategory
     * tag that this file only exposes through getTag.
     */
    public static class CategoryMore {
        private SearchResult.SearchCategory tag;

        public CategoryMore(SearchResult.SearchCategory tag) {
            this.tag = tag;
        }

        public SearchResult.SearchCategory getTag() {
            return tag;
        }
    }

    /**
     * Marker payload whose instanceof match selects a section header row carrying its display
     * text.
     */
    public static class CategoryTitle {
        private String title;

        public CategoryTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

    }
}
