/*
 * Shows the sign-in days as a row of cells, each with a reward, an icon, a time label and
 * connecting bars on the left and right. A cell's text colour follows its own status: -2 and -1
 * disabled, 1 rewarding, anything else enabled. The bar between two cells is coloured on both
 * sides from the later cell's status. The last cell shows a tips icon in place of its reward.
 */
package com.prilatia.poetry.home.task;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import java.util.List;

public class SignListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TaskEntity.SignInListBean> signs;
    private Context context;

    public SignListAdapter(Context context, List<TaskEntity.SignInListBean> data) {
        this.signs = data;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sign_item_layout, parent, false);
        return new SignItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (signs == null) return;
        TaskEntity.SignInListBean bean = signs.get(position);
        // A null entry returns early and leaves the recycled holder showing whatever it last
        // bound.
        if (bean == null) return;
        SignItemHolder hd = (SignItemHolder) holder;
        hd.rewardText.setText("+" + bean.getReward());
        ImageLoader.load(hd.iconImage, bean.getIcon());
        hd.descText.setText(bean.getTime());
        // The last day swaps its reward text for the tips icon. Both branches set visibility
        // because holders are reused.
        if (position == signs.size() - 1) {
            hd.lastTipsIcon.setVisibility(View.VISIBLE);
            hd.rewardText.setVisibility(View.GONE);
        } else {
            hd.lastTipsIcon.setVisibility(View.GONE);
            hd.rewardText.setVisibility(View.VISIBLE);
        }

        if (bean.getStatus() == -2 || bean.getStatus() == -1) {
            // The colour state list is applied to both the reward text and the time text, so the
            // two always share a state.
            ColorStateList colorDisable = context.getResources().getColorStateList(R.color.sign_reward_disable);
            hd.rewardText.setTextColor(colorDisable);
            hd.descText.setTextColor(colorDisable);

        } else if (bean.getStatus() == 1) {
            ColorStateList colorRewarding = context.getResources().getColorStateList(R.color.sign_rewarding);
            hd.rewardText.setTextColor(colorRewarding);
            hd.descText.setTextColor(colorRewarding);
        } else {
            ColorStateList colorEnable = context.getResources().getColorStateList(R.color.sign_reward_enable);
            hd.rewardText.setTextColor(colorEnable);
            hd.descText.setTextColor(colorEnable);
        }

        // The first cell has no left bar and the last has none on the right, so the chain starts
        // and ends at the outer cells.
        if (position == 0) {
            hd.leftBar.setVisibility(View.GONE);
        } else {
            hd.leftBar.setVisibility(View.VISIBLE);
        }
        if (position == signs.size() - 1) {
            hd.rightBar.setVisibility(View.GONE);
        } else {
            hd.rightBar.setVisibility(View.VISIBLE);
        }
        // The right bar of cell i and the left bar of cell i + 1 both test whether cell i + 1 has
        // status -1, so the two halves of a joint match. For example, if day 3 has status -1, day
        // 2's right bar and day 3's left bar get the same colour. The guard keeps get(position +
        // 1) in range on the last cell, whose right bar is hidden anyway.
        if (position + 1 < signs.size()) {
            if (signs.get(position + 1).getStatus() == -1) {
                hd.rightBar.setBackgroundColor(Color.parseColor("#AE804D"));
            } else {
                hd.rightBar.setBackgroundColor(Color.parseColor("#F47F14"));
            }
        }

        if (bean.getStatus() == -1) {
            hd.leftBar.setBackgroundColor(Color.parseColor("#AE804D"));
        } else {
            hd.leftBar.setBackgroundColor(Color.parseColor("#F47F14"));
        }
    }

    @Override
    public int getItemCount() {
        return signs == null ? 0 : signs.size();
    }

    public final class SignItemHolder extends RecyclerView.ViewHolder {
        public TextView rewardText;
        public TextView leftBar;
        public TextView rightBar;
        public ImageView lastTipsIcon;
        public ImageView iconImage;
        public TextView descText;

        public SignItemHolder(@NonNull View itemView) {
            super(itemView);
            rewardText = itemView.findViewById(R.id.tv_daily_reward_num);
            leftBar = itemView.findViewById(R.id.tv_left_bg);
            rightBar = itemView.findViewById(R.id.tv_right_bg);
            lastTipsIcon = itemView.findViewById(R.id.tv_last_tips);
            iconImage = itemView.findViewById(R.id.iv_sign_icon);
            descText = itemView.findViewById(R.id.tv_sign_desc);
        }
    }
}
