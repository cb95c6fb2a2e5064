package com.selvabex.app.work;

import android.app.Activity;
import android.widget.ListView;

import com.selvabex.base.Variables;
import com.selvabex.test.SchoolTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeworkTest extends SchoolTestBase {

    @Test
    public void subjectPicked() throws Exception {
        login("tea1");
        SubjectActivity a = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        settle();
        assertTrue(texts(a).toString(), texts(a).contains("数学"));
        ListView list = a.findViewById(com.selvabex.yanxiaobenbu.R.id.work_subject_list);
        list.performItemClick(null, 1, 1);
        assertEquals("数学", Variables.subject);
        assertTrue(a.isFinishing());
    }
}
