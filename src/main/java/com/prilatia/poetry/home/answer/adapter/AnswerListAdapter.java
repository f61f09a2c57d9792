/*
 * Shows a question's answer choices in a RecyclerView. Any item whose view type is not 0 is drawn
 * as a banner ad slot instead of an answer. Answer rows pass taps to the listener unless the
 * answer is masked as wrong. The row whose id matches selectedAnswerId can show a pulsing guide
 * image. The guide depends on a boolean kept through SpUtil under
 * "file_answer_data"/"key_second_use_step", which defaults to true. setSelectedAnswerId and
 * showGuide act only while it is true, and hideGuide writes false once it hides a visible guide.
 */
package com.prilatia.poetry.home.answer.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.liquid.union.sdk.UnionBannerAd;
import com.prilatia.poetry.R;
import com.prilatia.poetry.home.answer.entity.QuestionEntity;

import app.config.Logger;
import app.config.SpUtil;

import java.util.List;

public class AnswerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnAnswerClickListener {
        void onAnswerClick(int position);
    }

    private int defaultType = 0;
    private List<QuestionEntity.AnswerListBean> answers;
    private Context context;
    private OnAnswerClickListener listener;
    /**
     * Id of the answer whose row should show the guide. hideGuide resets it to "" so a later
     * rebind does not bring the guide back.
     */
    private String selectedAnswerId;
    /**
     * A single ad view shared by every banner row, so only one container can hold it at a time.
     */
    private UnionBannerAd bannerAd;

    public void setListener(OnAnswerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Has no effect once the guide flag is false. Otherwise it rebinds every row so the matching
     * row can show its guide.
     */
    public void setSelectedAnswerId(String answerId) {
        if (SpUtil.getBoolean("file_answer_data", "key_second_use_step", true)) {
            this.selectedAnswerId = answerId;
            notifyDataSetChanged();
        }
    }

    public void setBannerAd(UnionBannerAd ad) {
        this.bannerAd = ad;
        notifyDataSetChanged();
    }

    public AnswerListAdapter(Context context, List<QuestionEntity.AnswerListBean> answers) {
        this.context = context;
        this.answers = answers;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        Logger.log("AnswerListAdapter", "onCreateViewHolder=" + type);
        // Type 0 gets the answer layout; every other type gets the banner layout.
        if (type == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.answer_item_layout, parent, false);
            return new AnswerHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.banner_ad_layout, parent, false);
        return new BannerAdHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With no list nothing is bound, and getItemCount already reports 0 rows.
        if (answers == null) {
            return;
        }
        if (getItemViewType(position) == 0) {
            bindAnswer(holder, position);
        } else {
            bindBannerAd(holder, position);
        }
    }

    private void bindBannerAd(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerAdHolder) {
            final BannerAdHolder holder1 = (BannerAdHolder) holder;
            // With no ad yet the slot is left as it is; setBannerAd rebinds all rows once an ad
            // arrives.
            if (bannerAd == null) {
                return;
            }
            holder1.container.removeAllViews();
            // The banner view may still sit in the container of a holder bound before.
            if (bannerAd.getView().getParent() != null) {
                ((ViewGroup) bannerAd.getView().getParent()).removeView(bannerAd.getView());
            }
            holder1.container.addView(bannerAd.getView());
        }
    }

    private void bindAnswer(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on type 0 rows having been created as AnswerHolder in
        // onCreateViewHolder.
        final AnswerHolder answerHolder = (AnswerHolder) holder;
        final QuestionEntity.AnswerListBean answer = answers.get(position);
        answerHolder.answerText.setText(answer.getAnswer_name());
        answerHolder.answerButton.setSelected(false);
        // The listener is replaced on every bind because holders are recycled, and each click
        // handler captures the position it was bound at.
        answerHolder.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answers with wrong_mask 1 ignore taps; they are drawn selected further down.
                if (answer.getWrong_mask() == 1) {
                    return;
                }
                Logger.log("AnswerListAdapter", "handleAnswer item click:" + position);
                // Without a listener a tap does nothing, not even mark the button selected.
                if (null != listener) {
                    answerHolder.answerButton.setSelected(true);
                    listener.onAnswerClick(position);
                    // Tapping hides a visible guide, which also stores the flag as false.
                    hideGuide(answerHolder);
                }
            }
        });
        // Sets the selected state on every bind, because a recycled holder may still be selected
        // from an earlier tap.
        if (answer.getWrong_mask() == 1) {
            answerHolder.answerButton.setSelected(true);
        } else {
            answerHolder.answerButton.setSelected(false);
        }
        // Every answer needs a non-null id, since equals is called on it.
        if (answer.getAnswer_id().equals(selectedAnswerId)) {
            showGuide(answerHolder);
        } else {
            hideGuide(answerHolder);
        }
    }

    // The guide is shown only while the second-use flag is set; hiding it clears the flag.
    private void showGuide(AnswerHolder holder) {
        if (!SpUtil.getBoolean("file_answer_data", "key_second_use_step", true)) {
            return;
        }
        holder.guideImage.setVisibility(View.VISIBLE);
        // Cancels any earlier pulse so two animator sets never scale the same view.
        if (holder.guideAnimator != null) {
            holder.guideAnimator.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        holder.guideAnimator = animatorSet;
        // Each cycle scales 1.0 to 1.15 and back to 1.0 over 500 ms, because the set's duration
        // applies to both child animators. The cycle repeats until cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.guideImage, "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.guideImage, "scaleY", 1.0f, 1.15f, 1.0f);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(500L);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animator).with(animator1);
        // Raises the guide above its sibling views so the pulse is not covered.
        holder.guideImage.bringToFront();
        animatorSet.start();
    }

    private void hideGuide(AnswerHolder holder) {
        // Acts only on a visible guide, so the flag is written at most once per shown guide.
        if (holder.guideImage.getVisibility() == View.VISIBLE) {
            selectedAnswerId = "";
            // Clears any view animation; the property animator set is cancelled separately below.
            holder.guideImage.clearAnimation();
            if (holder.guideAnimator != null) {
                holder.guideAnimator.cancel();
            }
            holder.guideImage.setVisibility(View.GONE);
            SpUtil.putBoolean("file_answer_data", "key_second_use_step", false);
        }
    }

    @Override
    public int getItemCount() {
        return null == answers ? 0 : answers.size();
    }

    @Override
    public int getItemViewType(int position) {
        Logger.log("AnswerListAdapter", "itemviewtype=" + (null == answers ? 0 : answers.get(position).getViewType()));
        // The view type comes from each answer entry: 0 for an answer, anything else for the
        // banner.
        return null == answers ? 0 : answers.get(position).getViewType();
    }

    /**
     * Holds the frame that receives the shared banner ad view.
     */
    public final class BannerAdHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;

        public BannerAdHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fragment_container_banner);
        }
    }

    /**
     * Caches the answer text, the tappable button and the guide image of one answer row.
     */
    public final class AnswerHolder extends RecyclerView.ViewHolder {
        public TextView answerText;
        public ImageButton answerButton;
        public ImageView guideImage;
        // The guide's pulse, cancelled when the guide hides or shows again.
        AnimatorSet guideAnimator;

        public AnswerHolder(@NonNull View itemView) {
            super(itemView);
            answerText = itemView.findViewById(R.id.tv_answer);
            answerButton = itemView.findViewById(R.id.ib_answer_btn);
            guideImage = itemView.findViewById(R.id.img_guide_item);
        }
    }
}
