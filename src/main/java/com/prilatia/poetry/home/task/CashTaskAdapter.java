package com.prilatia.poetry.home.task;

import android.content.Context;

import com.prilatia.poetry.home.task.entity.TaskEntity;

import java.util.List;

/**
 * Money task list: the rows of the daily list, without the sign-in strip.
 */
public class CashTaskAdapter extends DailyTaskAdapter {

    public CashTaskAdapter(Context context, List<TaskEntity.ZbTaskDataBean.ZbTaskListBean> tasks) {
        super(context, tasks);
    }
}
