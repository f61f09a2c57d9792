/*
 * Lists lucky-box reward entries. Each row shows an icon, an HTML-styled title and description,
 * and a button coloured by button_status. Statuses 0 and 1 paint the button gray and 2 paints it
 * red; any other value leaves the background the layout or a recycled holder already had. Only
 * status 2 taps act: they notify the public listener with true and then open DailyLottieActivity.
 */
package com.prilatia.poetry.home.answer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.poetry.R;
import com.prilatia.poetry.home.answer.DailyLottieActivity;
import com.prilatia.poetry.home.answer.entity.LottieEntry;

import com.liquid.box.BaseApplication;
import app.config.ImageLoader;
import app.config.Logger;

import java.util.List;

public class BoxRewardItemAdapter extends RecyclerView.Adapter {
    private List<LottieEntry.DataBean.LuckyListBean> rewards;
    private Context context;
    /**
     * Assigned directly by callers and may stay null; taps still open the activity without it.
     */
    public OnRewardActionListener listener;

    public BoxRewardItemAdapter(Context context, List<LottieEntry.DataBean.LuckyListBean> rewards) {
        this.context = context;
        this.rewards = rewards;
    }

    public interface OnRewardActionListener {
        void onRewardAction(boolean isOpen);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made.
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.box_reward_dialog_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        final LottieEntry.DataBean.LuckyListBean reward = rewards.get(position);
        // A null entry is skipped, so the holder keeps whatever it showed before.
        if (null == reward) return;

        ImageLoader.load(holder.iconView, reward.getBox_icon());
        holder.buttonView.setText(reward.getButton_desc());

        // Both descriptions may carry HTML markup, which is rendered as styled text.
        holder.descView.setText(Html.fromHtml(reward.getBottom_desc()));
        holder.titleView.setText(Html.fromHtml(reward.getTop_desc()));

        // There is no default branch, so an unlisted status keeps the previous background.
        switch (reward.getButton_status()) {
            case 0:
            case 1:
                holder.buttonView.setBackgroundResource(R.drawable.box_status_gray);
                break;
            case 2:
                holder.buttonView.setBackgroundResource(R.drawable.box_status_red);
                break;
        }
        holder.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the status decides what the tap does; the logged button_action is not used.
                Logger.log("bobge", "data.getButton_action()" + reward.getButton_action());
                switch (reward.getButton_status()) {
                    // The listener hears about the tap before the activity starts;
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                    // non-activity context.
                    case 2:
                        if (null != listener) {
                            listener.onRewardAction(true);
                        }
                        // This uses the application context, not the adapter's context
                        // field.
                        BaseApplication.getContext().startActivity(new Intent(BaseApplication.getContext(), DailyLottieActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == rewards ? 0 : rewards.size();
    }

    /**
     * Caches the icon, title, description and button views of one reward row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView descView;
        private TextView buttonView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_level);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            buttonView = itemView.findViewById(R.id.tv_btn);
        }
    }
}
