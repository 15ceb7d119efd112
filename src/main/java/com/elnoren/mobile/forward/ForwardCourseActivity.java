package com.elnoren.mobile.forward;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards the "content" extra into the chats of the user's courses and classes: the courses the
 * user teaches come first (all their classes' chats), then the classes the user takes. A tap asks
 * to confirm; the server then says whether the chats take it (1 yes, 2 failed, 6 the class is
 * muted).
 */
public class ForwardCourseActivity extends Activity {
    final List<Course> courses = new ArrayList<>();
    final List<Clazz> classes = new ArrayList<>();
    CourseListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_course);
        ListView listView = (ListView) findViewById(R.id.lv_course);
        adapter = new CourseListAdapter(this, courses, classes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CourseItemClickListener(this));
        new CourseLoadTask(this).execute();
    }

    /** The chats of a course row (its classes) or of a class row. */
    List<ConversationInfo> conversationsOf(Object item) {
        List<ConversationInfo> list = new ArrayList<>();
        List<Clazz> of = new ArrayList<>();
        if (item instanceof Course) {
            of.addAll(((Course) item).clazzList);
        } else {
            of.add((Clazz) item);
        }
        for (Clazz clazz : of) {
            ConversationInfo info = new ConversationInfo();
            info.setId(clazz.chatid);
            info.setType(11);
            info.setTitle(clazz.course == null ? clazz.name : clazz.course.name);
            list.add(info);
        }
        return list;
    }

    /** Asks the server to take the forward into these chats, then sends it. */
    public void forwardToConversations(List list) {
        if (list.size() == 1) {
            new ForwardRequestTask(this, list, new ForwardConversationTask(this, (ConversationInfo) list.get(0))).execute();
        } else {
            new ForwardRequestTask(this, list, new ForwardListTask(this, list)).execute();
        }
    }
}
