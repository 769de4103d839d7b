/*
 * Checks that LaskMyCourseAdapter builds a row for a lesson bean with only a title and a teacher
 * set, as a free lesson may come from the server without record_url.
 */
package com.ixranor.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.LaskBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LaskMyCourseAdapterSlipsTest {

    /** A free lesson the server sends without record_url still gets its row (FreeCourseTemplateFragment toasts on its tap). */
    @Test
    public void lessonWithoutRecordUrlHasARow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LaskBean.DataBean lesson = new LaskBean.DataBean();
        lesson.title = "一元一次方程入门";
        lesson.teacher = "王老师";
        ArrayList<LaskBean.DataBean> lessons = new ArrayList<>();
        lessons.add(lesson);
        View row = new LaskMyCourseAdapter(host, lessons).getView(0, null, new ListView(host));
        // The first row's title is the lesson title prefixed with (1). It is built and read with
        // no record URL set on the bean.
        assertEquals("(1)一元一次方程入门", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }
}
