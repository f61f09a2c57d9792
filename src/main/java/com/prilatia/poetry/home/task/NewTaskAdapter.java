/*
 * Binds a list of task rows into a RecyclerView. Each row gets its icon through ImageLoader, its
 * title, its description and its reward after a plus sign, and a tap hands the context and the
 * bound row to TaskHandler.handleTaskRow. The public constructor fixes the row layout to
 * new_task_item, while the protected one lets a subclass such as TaskTypeAdapter inflate its own
 * layout with the same view ids.
 */
package com.prilatia.poetry.home.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.poetry.R;
import com.prilatia.poetry.home.task.entity.TaskEntity;

import app.config.ImageLoader;
import app.config.TaskHandler;

import java.util.List;

/**
 * Featured tasks of the new task page: icon, title, description and reward; a tap runs the task
 * once its progress is complete.
 */
public class NewTaskAdapter extends RecyclerView.Adapter<NewTaskAdapter.ViewHolder> {
    private Context context;
    private List<TaskEntity.CgTaskListBean> tasks;
    /**
     * Inflated for every row; a layout passed in must contain img_icon, tv_title, tv_desc and
     * tv_reward, or the ViewHolder's lookups return null and the setText calls in onBindViewHolder
     * fail.
     */
    private int layout;

    public NewTaskAdapter(Context context, List<TaskEntity.CgTaskListBean> tasks) {
        this(context, tasks, R.layout.new_task_item);
    }

    protected NewTaskAdapter(Context context, List<TaskEntity.CgTaskListBean> tasks, int layout) {
        this.context = context;
        this.tasks = tasks;
        this.layout = layout;
    }

    /**
     * Only stores the list; the owner refreshes the adapter after.
     */
    public void setData(List<TaskEntity.CgTaskListBean> tasks) {
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the anonymous listener can capture it; each bind installs a fresh listener, so
        // a recycled holder always acts on the row it currently shows.
        final TaskEntity.CgTaskListBean task = tasks.get(position);
        ImageLoader.load(holder.iconView, task.getIcon());
        holder.titleView.setText(task.getTitle());
        holder.descView.setText(task.getDesc());
        // The reward text is shown as stored, e.g. reward "50" gives "+50".
        holder.rewardView.setText("+" + task.getReward());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskHandler.handleTaskRow(context, task);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never indexes into it.
        return tasks == null ? 0 : tasks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView descView;
        private TextView rewardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            rewardView = itemView.findViewById(R.id.tv_reward);
        }
    }
}
