/*
 * Feeds a RecyclerView of level tasks, choosing a row layout from each task's type string and
 * adding one closing row that shows the next level. getItemViewType maps a position to a code,
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder sends the holder to
 * the bind method for the same code, so all three must agree on the codes 0 to 4. Progress rows
 * cap the bar at the goal. A tap on a progress row either toasts how many are still missing or
 * hands the task to TaskHandler. Answer rows pass the tap to the registered OnTaskClickListener
 * instead. The next-level text comes from setGuanfenData, which only stores values and does not
 * refresh the list.
 */
package com.prilatia.poetry.home.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.liquid.box.BaseApplication;
import com.prilatia.poetry.R;
import com.prilatia.poetry.home.task.entity.TaskEntity;

import app.config.ImageLoader;
import app.config.Logger;
import app.config.TaskHandler;
import app.config.ToastUtil;

import java.util.List;

public class PassTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order. Position taskList.size() is the extra next-level row, so only indexes
     * up to size - 1 address this list.
     */
    private List<TaskEntity.CgTaskListBean> taskList;
    private Context context;

    /**
     * Inserted into the next_level_desc format string by bindNextLevelHolder.
     */
    private String nextLevel;

    private List<TaskEntity.CgGfTaskListBean> gfTaskList;

    /**
     * Stores the values only. Nothing is redrawn until the caller notifies the adapter or the
     * next-level row is bound again.
     */
    public void setGuanfenData(String nextLevel, List<TaskEntity.CgGfTaskListBean> gfTaskList) {
        this.gfTaskList = gfTaskList;
        this.nextLevel = nextLevel;
    }

    /**
     * Must be set before any answer row is tapped, because bindAnswerHolder's click handler calls
     * the listener without a null check.
     */
    public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
        this.onTaskClickListener = onTaskClickListener;
    }

    private OnTaskClickListener onTaskClickListener;

    /**
     * The context may be null here; onCreateViewHolder then takes it from the parent view.
     */
    public PassTaskAdapter(Context context, List<TaskEntity.CgTaskListBean> taskList) {
        this.context = context;
        this.taskList = taskList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the RecyclerView's context, so inflation and the later TaskHandler calls
        // still get a context when the constructor received null.
        if (context == null) {
            context = parent.getContext();
        }
        RecyclerView.ViewHolder viewHolder = null;
        // Only the default branch uses this view, for a code outside the ones getItemViewType
        // returns.
        View rootView = LayoutInflater.from(context).inflate(R.layout.task_item_type_1, parent, false);
        // Codes come from getItemViewType: 0 extract, 1 guafen, 2 win, 3 next-level footer, 4
        // answer.
        switch (viewType) {
            case 0:
                View extractView = LayoutInflater.from(context).inflate(R.layout.task_item_type_extract, parent, false);
                viewHolder = new ExtractHolder(extractView);
                break;

            case 1:
                View guanfenView = LayoutInflater.from(context).inflate(R.layout.task_item_type_guanfen, parent, false);
                viewHolder = new GuanfenViewHolder(guanfenView);
                break;

            case 3:
                View nextLevelView = LayoutInflater.from(context).inflate(R.layout.next_level_layout, parent, false);
                viewHolder = new NextLevelHolder(nextLevelView);
                break;

            case 4:
                View answerView = LayoutInflater.from(context).inflate(R.layout.task_item_type_answer, parent, false);
                viewHolder = new AnswerHolder(answerView);
                break;

            case 2:
                View itemView = LayoutInflater.from(context).inflate(R.layout.task_item_type_1, parent, false);
                viewHolder = new ViewHolder(itemView);
                break;
            default:
                viewHolder = new ViewHolder(rootView);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With a null list getItemCount still reports one row, typed 0, and that row is left
        // unbound here.
        if (taskList == null) return;
        // Uses the same code table as onCreateViewHolder, so the cast in each bind method matches
        // the holder created for that code. Code 2 falls through to bindTaskHolder.
        if (this.getItemViewType(position) == 0) {
            bindExtractHolder(holder, position);
        } else if (this.getItemViewType(position) == 1) {
            bindGuanfenHolder(holder, position);
        } else if (this.getItemViewType(position) == 3) {
            bindNextLevelHolder(holder);
        } else if (this.getItemViewType(position) == 4) {
            bindAnswerHolder(holder, position);
        } else {
            bindTaskHolder(holder, position);
        }
    }

    /**
     * Binds a guafen row. The text shows the raw counts, e.g. "12" and "/10", while the bar is
     * capped at the goal.
     */
    private void bindGuanfenHolder(RecyclerView.ViewHolder holder, int position) {
        GuanfenViewHolder guanfenHolder = (GuanfenViewHolder) holder;
        TaskEntity.CgTaskListBean taskListBean = taskList.get(position);
        guanfenHolder.titleView.setText(taskListBean.getTitle());
        guanfenHolder.rewardView.setText("x" + taskListBean.getReward());
        ImageLoader.loadWithDefault(guanfenHolder.taskButton, taskListBean.getIcon(), R.drawable.not_complete);
        guanfenHolder.progressView.setText("" + taskListBean.getNow_level());
        guanfenHolder.progressAllView.setText("/" + taskListBean.getNeed_level());
        guanfenHolder.progressBar.setMax(taskListBean.getNeed_level());
        // Progress is min(now, need). For example, now 12 and need 10 give 10, a full bar, instead
        // of a value beyond the max set just above.
        guanfenHolder.progressBar.setProgress(taskListBean.getNow_level() > taskListBean.getNeed_level() ? taskListBean.getNeed_level() : taskListBean.getNow_level());
        guanfenHolder.descView.setText(taskListBean.getDesc());
        guanfenHolder.taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below the goal a tap only shows a toast with the shortfall; for example, need 10
                // and now 7 give 3. At or above the goal the task goes to TaskHandler with the
                // adapter's context.
                if (taskListBean.getNow_level() < taskListBean.getNeed_level()) {
                    String tips = "还差" + (taskListBean.getNeed_level() - taskListBean.getNow_level()) + "首诗词即可瓜分";
                    ToastUtil.show(BaseApplication.getContext(), tips, Toast.LENGTH_SHORT);
                } else {
                    TaskHandler.handleTask(context, taskListBean);
                }
            }
        });
    }

    /**
     * Extract rows show the title, the description and the bar, but no count text. A tap below the
     * goal toasts the shortfall; otherwise TaskHandler takes the task.
     */
    private void bindExtractHolder(RecyclerView.ViewHolder holder, int position) {
        ExtractHolder extractHolder = (ExtractHolder) holder;
        TaskEntity.CgTaskListBean taskListBean = taskList.get(position);
        extractHolder.titleView.setText(taskListBean.getTitle());
        extractHolder.tipsView.setText(taskListBean.getDesc());
        ImageLoader.loadWithDefault(extractHolder.taskButton, taskListBean.getIcon(), R.drawable.not_complete);
        extractHolder.progressBar.setMax(taskListBean.getNeed_level());
        // The same min(now, need) cap as the other progress rows, so the bar never passes its max.
        extractHolder.progressBar.setProgress(taskListBean.getNow_level() > taskListBean.getNeed_level() ? taskListBean.getNeed_level() : taskListBean.getNow_level());
        extractHolder.taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taskListBean.getNow_level() < taskListBean.getNeed_level()) {
                    String tips = "还差" + (taskListBean.getNeed_level() - taskListBean.getNow_level()) + "首即可提现";
                    ToastUtil.show(BaseApplication.getContext(), tips, Toast.LENGTH_SHORT);
                } else {
                    TaskHandler.handleTask(context, taskListBean);
                }
            }
        });
    }

    /**
     * Uses no list item; it fills the footer from the stored nextLevel. A null nextLevel prints as
     * the text "null" through the string concatenation.
     */
    private void bindNextLevelHolder(RecyclerView.ViewHolder holder) {
        NextLevelHolder nextLevelHolder = (NextLevelHolder) holder;
        Logger.log("PassTaskAdapter", "nextLevel=" + nextLevel);
        nextLevelHolder.descView.setText(String.format(context.getResources().getString(R.string.next_level_desc), nextLevel + ""));
    }

    /**
     * Binds "win" rows (code 2). It uses the same bar cap and tap rule as the guafen row, plus a
     * coin icon and the extract mark.
     */
    private void bindTaskHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TaskEntity.CgTaskListBean taskListBean = taskList.get(position);
        viewHolder.titleView.setText(taskListBean.getTitle());
        viewHolder.rewardView.setText(taskListBean.getReward());
        ImageLoader.loadWithDefault(viewHolder.taskButton, taskListBean.getIcon(), R.drawable.not_complete);
        viewHolder.progressView.setText("" + taskListBean.getNow_level());
        viewHolder.progressAllView.setText("/" + taskListBean.getNeed_level());
        viewHolder.progressBar.setMax(taskListBean.getNeed_level());
        viewHolder.progressBar.setProgress(taskListBean.getNow_level() > taskListBean.getNeed_level() ? taskListBean.getNeed_level() : taskListBean.getNow_level());
        viewHolder.taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same shortfall rule: need 5 and now 2 toast a remaining count of 3. Reaching the
                // goal hands the task to TaskHandler.
                if (taskListBean.getNow_level() < taskListBean.getNeed_level()) {
                    String tips = "还差" + (taskListBean.getNeed_level() - taskListBean.getNow_level()) + "首诗词即可领取奖励";
                    ToastUtil.show(BaseApplication.getContext(), tips, Toast.LENGTH_SHORT);
                } else {
                    TaskHandler.handleTask(context, taskListBean);
                }
            }
        });
        // Both branches set visibility because holders are reused. Without the else branch, a
        // recycled row would keep the mark from an earlier task whose extract was 1.
        if (taskListBean.getExtract() == 1) {
            viewHolder.extractMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.extractMark.setVisibility(View.GONE);
        }
        viewHolder.coinIcon.setImageResource(R.drawable.task_coin_icon);
    }

    /**
     * Answer rows have no progress. The tap goes to onTaskClickListener with the task instead of
     * TaskHandler.
     */
    private void bindAnswerHolder(RecyclerView.ViewHolder holder, int position) {
        AnswerHolder answerHolder = (AnswerHolder) holder;
        TaskEntity.CgTaskListBean taskListBean = taskList.get(position);
        answerHolder.titleView.setText(taskListBean.getTitle());
        // For example, a reward of 0.5 gives "x0.5元".
        answerHolder.rewardView.setText("x" + taskListBean.getReward() + "元");
        ImageLoader.loadWithDefault(answerHolder.answerButton, taskListBean.getIcon(), R.drawable.task_answer_question);
        answerHolder.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTaskClickListener.onTaskClick(view, taskListBean);
            }
        });
        answerHolder.iconView.setImageResource(R.drawable.task_coin_icon);
    }

    @Override
    public int getItemCount() {
        // One more than the task count, for the footer row. A null list still yields 1.
        return taskList != null ? taskList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With no list, the single row is typed 0, matching the count of 1 above.
        if (taskList == null) {
            return 0;
        } else {
            // 超过任务个数了，那就显示一个下一关窗口
            if (position == taskList.size()) {
                return 3;
            }
            // The comparisons are made on the literals, so a task with a null type falls through
            // to 0 instead of throwing.
            if ("go_extract".equals(taskList.get(position).getType())) {
                return 0;
            } else if ("guafen".equals(taskList.get(position).getType())) {
                return 1;
            } else if ("win".equals(taskList.get(position).getType())) {
                return 2;
            } else if ("answer".equals(taskList.get(position).getType())) {
                return 4;
            } else {
                // Unknown types are drawn with the extract layout and bound by bindExtractHolder.
                return 0;
            }
        }
    }

    public final class ExtractHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView taskButton;
        public TextView tipsView;
        public ProgressBar progressBar;

        public ExtractHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_task_title);
            taskButton = itemView.findViewById(R.id.ib_task_btn);
            tipsView = itemView.findViewById(R.id.tv_extract_tips);
            progressBar = itemView.findViewById(R.id.task_progress);
        }
    }

    public final class NextLevelHolder extends RecyclerView.ViewHolder {
        public TextView descView;

        public NextLevelHolder(@NonNull View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_next_level_desc);
        }
    }

    public final class AnswerHolder extends RecyclerView.ViewHolder {
        public ImageView answerButton;
        public TextView titleView;
        public TextView rewardView;
        public ImageView iconView;

        public AnswerHolder(@NonNull View itemView) {
            super(itemView);
            answerButton = itemView.findViewById(R.id.iv_answer_btn);
            titleView = itemView.findViewById(R.id.tv_answer_title);
            rewardView = itemView.findViewById(R.id.tv_answer_num);
            iconView = itemView.findViewById(R.id.iv_answer_icon);
        }
    }

    /**
     * Holder for "win" rows (code 2). bindTaskHolder fills every field except that it sets the
     * coin icon to a fixed drawable.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView taskButton;
        public TextView progressView;
        public TextView progressAllView;
        public TextView titleView;
        public ImageView extractMark;
        public TextView rewardView;
        public ImageView coinIcon;
        public ProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            taskButton = itemView.findViewById(R.id.ib_task_btn);
            progressView = itemView.findViewById(R.id.tv_progress);
            progressAllView = itemView.findViewById(R.id.tv_progress_all);
            titleView = itemView.findViewById(R.id.tv_task_title);
            extractMark = itemView.findViewById(R.id.iv_tixian_change);
            rewardView = itemView.findViewById(R.id.tv_reward_num);
            coinIcon = itemView.findViewById(R.id.iv_coin_icon);
            progressBar = itemView.findViewById(R.id.task_progress);

        }
    }

    public final class GuanfenViewHolder extends RecyclerView.ViewHolder {
        public ImageView taskButton;
        public TextView progressView;
        public TextView progressAllView;
        public TextView titleView;
        public TextView rewardView;
        public ImageView coinIcon;
        public ProgressBar progressBar;
        public TextView descView;

        public GuanfenViewHolder(@NonNull View itemView) {
            super(itemView);
            taskButton = itemView.findViewById(R.id.ib_task_btn);
            progressView = itemView.findViewById(R.id.tv_progress);
            progressAllView = itemView.findViewById(R.id.tv_progress_all);
            titleView = itemView.findViewById(R.id.tv_task_title);
            rewardView = itemView.findViewById(R.id.tv_reward_num);
            coinIcon = itemView.findViewById(R.id.iv_coin_icon);
            progressBar = itemView.findViewById(R.id.task_progress);
            descView = itemView.findViewById(R.id.tv_guanfen_sdesc);
        }
    }

    /**
     * Implemented by the host to handle answer-row taps. It receives the tapped view and that
     * row's task.
     */
    public interface OnTaskClickListener {
        void onTaskClick(View view, TaskEntity.CgTaskListBean bean);
    }
}
