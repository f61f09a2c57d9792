package com.prilatia.poetry.home.task;

import android.content.Context;

import com.prilatia.poetry.R;
import com.prilatia.poetry.home.task.entity.TaskEntity;

import java.util.List;

/**
 * The task types of the new task page, as grid cells with the rows' content.
 */
public class TaskTypeAdapter extends NewTaskAdapter {

    public TaskTypeAdapter(Context context, List<TaskEntity.CgTaskListBean> tasks) {
        super(context, tasks, R.layout.task_type_item);
    }

    /**
     * Replaces the list and shows it.
     */
    @Override
    public void setData(List<TaskEntity.CgTaskListBean> tasks) {
        super.setData(tasks);
        notifyDataSetChanged();
    }
}
