/*
 * Renders a schedule as one row per CourseDay and inflates each of that day's courses into a
 * container inside the row. For each course it fills in the name and time, shows a homework view
 * only when the course has a job id, and shows a colored attendance label for known status codes.
 * Set the click listener through setOnClickListener before rows bind, because it is attached to
 * the homework views during binding.
 */
package com.renleno.parent.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.adapter.base.adapter.BaseAdapterHelper;
import com.renleno.parent.bean.base.CourseDay;
import com.renleno.parent.bean.base.CourseSchedule;

import java.util.List;

/**课程表adapter
 */
public class CourseScheduleAdapter extends BaseRecyclerAdapter<CourseDay> {

    /**
     * Shared by every homework view; each view's tag carries its job id, so the listener can tell
     * which homework was tapped.
     */
    private View.OnClickListener mClick;
    private Context mContext;
    private String mToday;

    /**课程表
     */
    public CourseScheduleAdapter(Context context, List<CourseDay> list) {
        super(context, R.layout.item_course_schedule_day, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, CourseDay course) {
        String date = course.getDate();
        // The week goes on the first line and the date without its first five characters goes on
        // the second, so a yyyy-MM-dd string shows as MM-dd; a date shorter than five characters
        // makes substring throw.
        helper.setText(R.id.date, course.getWeek() + "\n" + date.substring(5, date.length()));
        LinearLayout layout = helper.getView(R.id.layout);
        // Rows are recycled, so the container is emptied before it is refilled; otherwise course
        // views from a previously bound day would remain.
        layout.removeAllViews();
        List<CourseSchedule> list = course.getCourses();
        Log.v("dbg", "" + list.size());
        for (int i = 0; i < list.size(); i++) {
            View inflate = View.inflate(mContext, R.layout.item_course_schedule, null);
            CourseSchedule schedule = list.get(i);
            TextView tvName = (TextView) inflate.findViewById(R.id.name);
            tvName.setText(schedule.getName());
            TextView tvTime = (TextView) inflate.findViewById(R.id.time);
            tvTime.setText("课程时间：" + schedule.getStartTime() + "-" + schedule.getEndTime());
            TextView homework = (TextView) inflate.findViewById(R.id.homework);
            TextView studentStatus = (TextView) inflate.findViewById(R.id.studentStatus);
            // Only courses with a job id get a visible, clickable homework view.
            if (schedule.getStudentJobId() == null) {
                homework.setVisibility(View.GONE);
            } else {
                homework.setVisibility(View.VISIBLE);
                homework.setTag(schedule.getStudentJobId());
                homework.setOnClickListener(mClick);
            }
            Integer status = schedule.getStudentStatus();
            if (status == null) {
                studentStatus.setVisibility(View.GONE);
            } else {
                studentStatus.setVisibility(View.VISIBLE);
                // Codes 1 to 4 each set their own label text and color; any other code hides the
                // label, the same as null.
                switch (status) {
                    case 1:
                        studentStatus.setText("出勤");
                        studentStatus.setTextColor(0xff009a44);
                        break;
                    case 2:
                        studentStatus.setText("迟到");
                        studentStatus.setTextColor(0xff4dafb0);
                        break;
                    case 3:
                        studentStatus.setText("请假");
                        studentStatus.setTextColor(0xffffa70f);
                        break;
                    case 4:
                        studentStatus.setText("旷课");
                        studentStatus.setTextColor(0xffe61727);
                        break;
                    default:
                        studentStatus.setVisibility(View.GONE);
                        break;
                }
            }
            layout.addView(inflate);
            // Dividers go only between courses, so n courses give n-1 dividers.
            if (i != list.size() - 1) {
                ImageView imageView = new ImageView(mContext);
                imageView.setBackground(mContext.getResources().getDrawable(R.drawable.divider));
                layout.addView(imageView);
            }
        }
    }

    public void setToday(String today) {
        mToday = today;
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        mClick = onClickListener;
    }
}
