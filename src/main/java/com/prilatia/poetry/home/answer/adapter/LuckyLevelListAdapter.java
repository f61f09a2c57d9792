/*
 * Shows a list of lucky levels, each with its number and icon. The level equal to selectedLevel
 * gets a scale animation on its icon and a rotating background image. setSelection only stores the
 * level and the animation key prefix, so rows change only when they are bound again, for example
 * after updateLevels. A tap on a level below zero shows a fixed toast; any other level goes to the
 * registered OnLevelClickListener with its level, position and icon_type.
 */
package com.prilatia.poetry.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.liquid.box.BaseApplication;
import com.prilatia.poetry.R;
import com.prilatia.poetry.home.answer.entity.QuestionEntity;

import app.config.ScaleAnimHelper;
import app.config.ImageLoader;

import java.util.List;

public class LuckyLevelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private String iconKeyPrefix;
    private Context context;
    private List<QuestionEntity.LuckyLevels> levels;
    /**
     * Starts at 0, so until setSelection runs, rows whose level is 0 are drawn as selected.
     */
    private int selectedLevel = 0;
    private OnLevelClickListener listener;

    public void setOnLevelClickListener(final OnLevelClickListener listener) {
        this.listener = listener;
    }

    public void setSelection(int level, String key) {
        selectedLevel = level;
        iconKeyPrefix = key;
    }

    public void updateLevels(List<QuestionEntity.LuckyLevels> levels) {
        this.levels = levels;
        notifyDataSetChanged();
    }

    public final class LevelHolder extends RecyclerView.ViewHolder{
        public TextView levelView;
        public ImageView iconView;
        public ImageView rewardBgView;

        public LevelHolder(@NonNull View itemView) {
            super(itemView);
            levelView = itemView.findViewById(R.id.tv_level);
            iconView = itemView.findViewById(R.id.iv_box_icon);
            rewardBgView = itemView.findViewById(R.id.iv_reward_bg);
        }
    }

    public LuckyLevelListAdapter(Context context, List<QuestionEntity.LuckyLevels> list) {
        this.context = context;
        levels = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.lucky_level_item_layout,
                parent, false);
        return new LevelHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // With no list there is nothing to bind; getItemCount already reports zero in that case.
        if(levels == null) {
            return;
        }
        bindLevel(holder, position);
    }

    private void bindLevel(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates a LevelHolder.
        LevelHolder holder = (LevelHolder) viewHolder;
        final QuestionEntity.LuckyLevels level = levels.get(position);
        // Levels of 0 or below show no level text.
        if (level.getLevel() > 0) {
            holder.levelView.setText("" + level.getLevel());
        } else {
            holder.levelView.setText("");
        }
        ImageLoader.load(holder.iconView, level.getIcon());
        if (selectedLevel == level.getLevel()) {
            // The animation key is the prefix, then the view name, then the position: prefix "a"
            // at position 2 gives "aiv_box_icon2". The stop call below builds the same key, so a
            // row that loses the selection stops its own scale animation.
            ScaleAnimHelper.start(holder.iconView, iconKeyPrefix + "iv_box_icon" + position, 0.9f, 1.1f, 10f, 1500);
            Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            rotateAnim.setInterpolator(new LinearInterpolator());
            holder.rewardBgView.setVisibility(View.VISIBLE);
            holder.rewardBgView.startAnimation(rotateAnim);
        } else {
            holder.rewardBgView.setVisibility(View.GONE);
            ScaleAnimHelper.stop(iconKeyPrefix + "iv_box_icon" + position);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level 0 shows no text but still goes to the listener; only negative levels show
                // the tip.
                if (level.getLevel() < 0) {
                    Toast.makeText(BaseApplication.getContext(),
                            context.getResources().getString(R.string.guess_box_click_tips),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        listener.onLevelClick(level.getLevel(),
                                position, level.getIcon_type());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return levels ==null? 0 :levels.size();
    }

    /**
     * Receives the tapped level, the row position captured at bind time, and the level's
     * icon_type.
     */
    public interface OnLevelClickListener {
        void onLevelClick(int level, int index, int iconType);
    }
}
