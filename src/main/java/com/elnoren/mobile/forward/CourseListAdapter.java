/*
 * Supplies a list view with one row per course followed by one row per class: positions below the
 * course count map to courseList, and later positions map into clazzList offset by that count.
 * getView reuses recycled rows through ViewHolder, hides the title, content and tag, and then
 * binds either course or class fields. Both binders load the row image through loadAvatar. The
 * constructor keeps the caller's lists by reference rather than copying them.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.fanzhou.util.QueryUtils;
import com.fanzhou.util.StringUtil;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {

	/**
	 * Courses take the first positions and classes follow; neither list may be null, since
	 * getCount calls size on both.
	 */
	private List<Course> courseList;
	private List<Clazz> clazzList;
	private Context context;
	private LayoutInflater inflater;

	public CourseListAdapter(Context context, List<Course> courseList,
			List<Clazz> clazzList) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.clazzList = clazzList;
		this.courseList = courseList;
	}

	@Override
	public int getCount() {
		// For example, with 3 courses and 2 classes the list has 5 rows.
		return (courseList.size() + clazzList.size());
	}

	@Override
	public Object getItem(int position) {
		// For example, with 3 courses, position 4 returns clazzList.get(1).
		return position < courseList.size() ? courseList.get(position)
				: clazzList.get(position - courseList.size());
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an item if the lists change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forward_course, null);
			holder = new ViewHolder();
			holder.avatar = (GroupAvatar) convertView.findViewById(R.id.ga_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_content);
			// Storing the holder on the row lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may still show state from a row of the other type, so all three are
		// hidden first and each binder shows only what it sets.
		holder.title.setVisibility(View.GONE);
		holder.content.setVisibility(View.GONE);
		holder.tag.setVisibility(View.GONE);

		Object obj = getItem(position);
		// Anything that is not a Course is cast to Clazz, which holds because getItem only returns
		// elements of the two lists.
		if (obj instanceof Course) {
			bindCourse(holder, (Course) obj);
		} else {
			bindClazz(holder, (Clazz) obj);
		}
		return convertView;
	}

	private void bindClazz(ViewHolder holder, Clazz clazz) {
		// Class rows take their image, name and teacher text from the linked course, so
		// clazz.course must not be null.
		String icon = clazz.course.imageurl;

		loadAvatar(holder.avatar, icon, R.drawable.ic_elnoren_default);

		String clazzName = clazz.course.name;
		// 显示课程名字
		holder.title.setText(clazzName);
		holder.title.setVisibility(View.VISIBLE);

		// 显示老师和学生
		String content = clazz.course.teacherfactor;
		// Unlike course rows, class rows leave the content hidden when the teacher text is blank.
		if (!StringUtil.isBlank(content)) {
			holder.content.setText(content);
			holder.content.setVisibility(View.VISIBLE);
		}

		holder.tag.setVisibility(View.GONE);
	}

	private void bindCourse(ViewHolder holder, Course course) {
		String icon = course.imageurl;
		loadAvatar(holder.avatar, icon, R.drawable.ic_elnoren_default);

		String courseName = course.name;
		// 显示课程名字
		holder.title.setText(courseName);
		holder.title.setVisibility(View.VISIBLE);

		// 显示老师和学生
		String content = course.teacherfactor;
		holder.content.setText(content);
		holder.content.setVisibility(View.VISIBLE);
		// The tag is shown without setting its text here, so it shows whatever text the layout
		// gives it.
		holder.tag.setVisibility(View.VISIBLE);
	}

	private void loadAvatar(GroupAvatar view, String icon,
			int defaultDrawableId) {
		view.setVisibility(View.VISIBLE);
		view.setImageCount(1);

		// An empty icon shows the default drawable; otherwise a 100 by 100 image URL is built and
		// loaded, with the default drawable id passed along.
		if (StringUtil.isEmpty(icon)) {
			view.setImageResource(defaultDrawableId);
		} else {
			String popUrl = QueryUtils.buildImageUrl(icon, 100, 100, 1);
			view.loadImage(popUrl, defaultDrawableId);
		}
		view.setImageCount(1);
	}

	/**
	 * Caches the four child views of one row so binding avoids repeated lookups.
	 */
	static class ViewHolder {
		GroupAvatar avatar;
		TextView title;
		TextView tag;
		TextView content;
	}
}
