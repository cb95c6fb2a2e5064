package com.selvabex.app.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.calendar.CustomDate;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month grid to pick the day of the homework list: the "date" extra (a CustomDate) comes in, the
 * tapped day goes back under the same extra with RESULT_OK. Days after today cannot be picked.
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /* the day of date, and the month shown */
    private Calendar picked;
    private Calendar shown;
    private Calendar today = Calendar.getInstance();
    private TextView month_tv;
    private List<String> cells = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /* grid position of the 1st of the shown month */
    private int first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_calendar);
        toolbar.setTitle(R.string.work_calendar);
        CustomDate date = (CustomDate) getIntent().getSerializableExtra("date");
        if (date == null) date = new CustomDate();
        picked = Calendar.getInstance();
        picked.set(date.getYear(), date.getMonth() - 1, date.getDay());
        shown = (Calendar) picked.clone();
        month_tv = (TextView) findViewById(R.id.calendar_month);
        GridView grid = (GridView) findViewById(R.id.calendar_grid);
        adapter = new ArrayAdapter<String>(this, R.layout.work_calendar_day, cells) {
            @Override
            public boolean isEnabled(int position) {
                return day(position) != null && key(day(position)) <= key(today);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Calendar day = day(position);
                boolean on = day != null && key(day) == key(picked);
                view.setBackgroundResource(on ? R.color.base_color : R.drawable.work_calendar_day_bg);
                view.setTextColor(on ? 0xFFFFFFFF : isEnabled(position) || position < 7 ? 0xFF333333 : 0xFFBDBDBD);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        setOnClickListener(this, R.id.calendar_prev, R.id.calendar_next);
        showMonth();
    }

    private void showMonth() {
        shown.set(Calendar.DAY_OF_MONTH, 1);
        first = 7 + shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        cells.clear();
        for (String week : WEEK) cells.add(week);
        for (int i = 7; i < first; i++) cells.add("");
        for (int d = 1; d <= shown.getActualMaximum(Calendar.DAY_OF_MONTH); d++) cells.add(String.valueOf(d));
        month_tv.setText(getString(R.string.work_month, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1));
        adapter.notifyDataSetChanged();
    }

    /**
     * The day in a grid cell, null for the week names and the blanks.
     */
    private Calendar day(int position) {
        if (position < first) return null;
        Calendar day = (Calendar) shown.clone();
        day.set(Calendar.DAY_OF_MONTH, position - first + 1);
        return day;
    }

    @Override
    public void onClick(View v) {
        shown.add(Calendar.MONTH, v.getId() == R.id.calendar_prev ? -1 : 1);
        showMonth();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!adapter.isEnabled(position)) return;
        Calendar day = day(position);
        Intent data = new Intent();
        data.putExtra("date", new CustomDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
        setResult(RESULT_OK, data);
        finish();
    }

    private static int key(Calendar day) {
        return day.get(Calendar.YEAR) * 400 + day.get(Calendar.DAY_OF_YEAR);
    }
}
