/*
 * The adapter shows two kinds of row: at most one sign-in row, at position 0, present only while a
 * non-empty sign-in list is stored, followed by one task row per entry. signRows() is the single
 * source of that offset, and it feeds getItemViewType, getItemCount and the task index used in
 * binding, which keeps the three consistent. The sign-in row builds a grid and a SignListAdapter
 * each time it binds. Task rows show title, reward, progress and an icon, and send taps to
 * TaskHandler.handleTaskRow.
 */
package com.prilatia.poetry.home.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.poetry.R;
import com.prilatia.poetry.home.task.entity.TaskEntity;

import app.config.ImageLoader;
import app.config.TaskHandler;

import java.util.List;

/**
 * Daily task list: the sign-in strip on top while setSignInData gave it days, then one row per
 * task. A row's button runs the task once its progress is complete.
 */
public class DailyTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * What the owning page is told about the list; it asks for nothing yet.
     */
    public interface Callback {
    }

    /**
     * These are the view type ids that getItemViewType returns and onCreateViewHolder checks.
     */
    private static final int TYPE_SIGN = 0;
    private static final int TYPE_TASK = 1;
    private Context context;
    /**
     * The wildcard element type lets lists of CgTaskListBean subtypes be passed in, as
     * CashTaskAdapter does with ZbTaskListBean.
     */
    private List<? extends TaskEntity.CgTaskListBean> tasks;
    private String signInTitle;
    private String signInBtn;
    /**
     * When this is null or empty, the sign-in row is hidden entirely.
     */
    private List<TaskEntity.SignInListBean> signInList;
    private Callback callback;

    public DailyTaskAdapter(Context context, List<? extends TaskEntity.CgTaskListBean> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only stores the strip's data; the owner refreshes the adapter after.
     */
    public void setSignInData(String title, String btn, List<TaskEntity.SignInListBean> list) {
        signInTitle = title;
        signInBtn = btn;
        signInList = list;
    }

    private int signRows() {
        // Returns 1 or 0. With 7 sign-in days and 5 tasks the item count is 6 and task 0 sits at
        // position 1; with no days the count is 5 and task 0 sits at position 0.
        return signInList == null || signInList.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < signRows() ? TYPE_SIGN : TYPE_TASK;
    }

    @Override
    public int getItemCount() {
        // A null task list counts as empty, so only the sign-in row, if there is one, is shown.
        return signRows() + (tasks == null ? 0 : tasks.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SIGN) {
            return new SignHolder(LayoutInflater.from(context).inflate(R.layout.task_sign_layout, parent, false));
        }
        return new TaskHolder(LayoutInflater.from(context).inflate(R.layout.task_item_type_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SignHolder) {
            SignHolder signHolder = (SignHolder) holder;
            signHolder.titleView.setText(signInTitle);
            signHolder.btnView.setText(signInBtn);
            // The column count equals the day count, so all days share one row, and 7 days give 7
            // columns. A new layout manager and adapter are set on every bind.
            signHolder.signRecycler.setLayoutManager(new GridLayoutManager(context, signInList.size()));
            signHolder.signRecycler.setAdapter(new SignListAdapter(context, signInList));
            return;
        }
        TaskHolder taskHolder = (TaskHolder) holder;
        // Subtracting signRows() maps the adapter position back to a task index.
        final TaskEntity.CgTaskListBean task = tasks.get(position - signRows());
        taskHolder.titleView.setText(task.getTitle());
        taskHolder.rewardView.setText("+" + task.getReward());
        ImageLoader.loadWithDefault(taskHolder.btnView, task.getIcon(), R.drawable.not_complete);
        taskHolder.progressView.setText("" + task.getNow_level());
        taskHolder.progressAllView.setText("/" + task.getNeed_level());
        taskHolder.progressBar.setMax(task.getNeed_level());
        // Progress is capped at need_level, so overshooting fills the bar without going past max.
        // For example, 5 done out of 3 needed sets progress to 3, while the text still reads 5/3.
        taskHolder.progressBar.setProgress(Math.min(task.getNow_level(), task.getNeed_level()));
        // Each bind sets a new listener that captures this row's task, so a recycled holder always
        // acts on the task it currently shows.
        taskHolder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskHandler.handleTaskRow(context, task);
            }
        });
    }

    public final class SignHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView btnView;
        public RecyclerView signRecycler;

        public SignHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            btnView = itemView.findViewById(R.id.tv_btn);
            signRecycler = itemView.findViewById(R.id.recyvlerview);
        }
    }

    public final class TaskHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView rewardView;
        public ImageView btnView;
        public TextView progressView;
        public TextView progressAllView;
        public ProgressBar progressBar;

        public TaskHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_task_title);
            rewardView = itemView.findViewById(R.id.tv_reward_num);
            btnView = itemView.findViewById(R.id.ib_task_btn);
            progressView = itemView.findViewById(R.id.tv_progress);
            progressAllView = itemView.findViewById(R.id.tv_progress_all);
            progressBar = itemView.findViewById(R.id.task_progress);
        }
    }
}
