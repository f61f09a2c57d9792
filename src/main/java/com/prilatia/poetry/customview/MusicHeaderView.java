/*
 * Builds the answer page header and fills it from a QuestionEntity each time bindEntity is called.
 * When the entity has a picture URL the header shows an image card; otherwise it shows the
 * question's text lines in a RecyclerView. Then it shows one of two reward states, chosen by
 * can_luck: an animated lottery view with progress toward the next luck level, or a static red
 * icon with a highlighted tip and game-level progress. The title adapter is created on the first
 * bind and reused afterwards, so setAnswerMap only has an effect after bindEntity has run once.
 */
package com.prilatia.poetry.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.prilatia.poetry.R;
import com.prilatia.poetry.home.answer.adapter.HomeTitleListAdapter;
import com.prilatia.poetry.home.answer.entity.QuestionEntity;
import com.prilatia.poetry.home.joy.views.AutoScaleWidthImageView;

import app.config.TrackReporter;
import app.config.AppConfig;
import app.config.DensityUtil;
import app.config.SpanUtil;
import app.config.PageNavigator;
import app.config.ImageLoader;
import app.config.Logger;
import app.config.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicHeaderView extends LinearLayout {

    private Context                context;
    private AutoScaleWidthImageView questionImg;//题卡图片
    private AutoScaleWidthImageView poetryBg;//背景
    public  TextView               musicLevel;
    public  TextView               totalMusic;
    private ImageView              questionImgBg;//题卡图片背景
    public  TextView               guessTips;
    private LottieAnimationView    redAnim;//抽奖
    private ProgressBar            progressBar;//进度条
    public  LinearLayout           progressLayout;//进度条布局
    public  TextView               progressAll;//进度总和
    public  TextView               progress;//进度
    private ImageView              redIcon;//红包图标
    private ImageView              tixianIcon;
    private LinearLayout           guideLayout;//引导领红包布局
    private RelativeLayout         topPlayLayout;
    private RelativeLayout         topPlayLayout2;
    public  TextView               questionTitle;
    private HomeTitleListAdapter   adapter;
    private RecyclerView           recyclerView;
    private TextView               titleText;
    /**
     * Built on the first bind where can_luck is 1 and reused after that; other binds only pause
     * it, and only if it already exists.
     */
    private AnimatorSet            scaleAnimator;

    public MusicHeaderView(Context context) {
        this(context, null);
    }

    public MusicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates with this view as the root, so the layout's children attach directly to the header.
     * The click handler reads AppConfig.luckyRuleUrl at click time, so a value set after
     * construction is still used; when it is empty the tap does nothing.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.answer_header, this);
        questionImg = view.findViewById(R.id.question_img);
        poetryBg = view.findViewById(R.id.poetry_bg);
        topPlayLayout = view.findViewById(R.id.layout_top_play);
        musicLevel = view.findViewById(R.id.tv_music_level);
        totalMusic = view.findViewById(R.id.tv_total_music);
        progressLayout = view.findViewById(R.id.layout_progress_answer);
        guessTips = view.findViewById(R.id.tv_guess_tips);
        progressBar = view.findViewById(R.id.progress_bar_cg);
        topPlayLayout2 = view.findViewById(R.id.layout_top_play2);
        questionImgBg = view.findViewById(R.id.question_img_bg);
        guideLayout = view.findViewById(R.id.layout_guide_red);
        tixianIcon = view.findViewById(R.id.iv_tixian_icon);

        progress = view.findViewById(R.id.tv_progress);
        progressAll = view.findViewById(R.id.tv_progress_all);

        questionTitle = view.findViewById(R.id.tv_question_title);
        redIcon = view.findViewById(R.id.red_cg_icon);
        redAnim = view.findViewById(R.id.red_cg_anim);

        recyclerView = view.findViewById(R.id.recyvlerview);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        titleText = view.findViewById(R.id.tv_title);

        guessTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(AppConfig.luckyRuleUrl)) {
                    X5WebViewActivity.startWebViewActivity(context, AppConfig.luckyRuleUrl, new X5WebViewActivity.IntentSetter() {
                        @Override
                        public void setup(Intent intent) {
                            intent.putExtra("from", "p_answer");
                            intent.putExtra("title", "抽奖提现活动");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Safe to call again for each new question: every view is reset to one of the two modes, and
     * the click listener is replaced. The context parameter hides the field, so span sizes and the
     * adapter use the caller's context.
     */
    public void bindEntity(Context context, QuestionEntity questionEntity) {
        Logger.log("MusicHeaderView", "handleHeader=StringUtil.isNotEmpty(questionEntity.getPic_url()) " + StringUtil.isNotEmpty
                (questionEntity.getPic_url()));
        if (StringUtil.isNotEmpty(questionEntity.getPic_url())) {
            // INVISIBLE rather than GONE keeps the list's layout space, so the getHeight read at
            // the end of the method still returns a real size in image mode.
            recyclerView.setVisibility(INVISIBLE);
            questionImg.setVisibility(VISIBLE);
            questionImgBg.setVisibility(VISIBLE);
            poetryBg.setImageResource(R.drawable.poetry_bg2);
            // The red background moves between the two play layouts so that only one shows it at a
            // time; resource 0 clears a background.
            topPlayLayout.setBackgroundResource(0);
            topPlayLayout2.setBackgroundResource(R.drawable.home_red_bg2);
            questionImgBg.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadWithPlaceholder(questionImg, questionEntity.getPic_url(), R.drawable.pic_normal_bg);
        } else {
            topPlayLayout2.setBackgroundResource(0);
            topPlayLayout.setBackgroundResource(R.drawable.home_red_bg);
            poetryBg.setImageResource(R.drawable.poetry_bg);
            recyclerView.setVisibility(VISIBLE);
            questionImg.setVisibility(GONE);
            questionImgBg.setVisibility(GONE);
        }

        // If these getters return int, the string concatenation stops setText(int) from treating
        // the number as a string resource id.
        musicLevel.setText("" + questionEntity.getTotal_game_count_zh());
        totalMusic.setText("" + questionEntity.getGame_level_zh());
        if (questionEntity.getCan_luck() == 1) {
            tixianIcon.setVisibility(GONE);
            // The animator is created at most once; calling start on each bind restarts the pulse.
            createScaleAnimator();
            if (scaleAnimator != null) {
                scaleAnimator.start();
            }
            redAnim.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackReporter.reportEvent("u_click_home_chou_jiang", null);
                    PageNavigator.navigate("key_my_page");
                }
            });

            redIcon.setVisibility(GONE);
            redAnim.setVisibility(VISIBLE);
            redAnim.playAnimation();

            // The bar's maximum is the next luck level and its value is the current luck level.
            // For example, next 10 and current 3 shows "3" and "/10" with the bar 30% full.
            progressAll.setText("/" + questionEntity.getNext_luck_level());
            progress.setText("" + questionEntity.getCan_luck_level());
            guessTips.setText(getResources().getString(R.string.tips_song_2));

            progressBar.setMax(questionEntity.getNext_luck_level());
            progressBar.setProgress(questionEntity.getCan_luck_level());
        } else {
            if (scaleAnimator != null) {
                scaleAnimator.pause();
            }
            tixianIcon.setVisibility(GONE);
            redIcon.setVisibility(VISIBLE);
            redAnim.cancelAnimation();
            redAnim.setVisibility(GONE);
            // This local variable hides the redAnim field. If the icon's drawable is a frame
            // animation, it is hidden and stopped, and the icon's background is cleared.
            AnimationDrawable redAnim = (AnimationDrawable) redIcon.getDrawable();
            if (redAnim != null) {
                redAnim.setVisible(false, false);
                redAnim.stop();
                redIcon.setBackgroundResource(0);
            }
            redIcon.clearAnimation();
            // The static background is set after clearAnimation so no earlier view animation is
            // left running over it.
            redIcon.setBackgroundResource(R.drawable.cg_red_bg);

            // The same two strings placed into the format are then highlighted as spans at 13sp in
            // orange.
            String tips = String.format(getResources().getString(R.string.tips_song), "" + questionEntity
                    .getNext_extract(), "提现");
            try {
                List<SpanUtil.SpanItem> highLightList = new ArrayList<>();
                highLightList.add(new SpanUtil.SpanItem("" + questionEntity.getNext_extract(), DensityUtil.sp2px(context,
                        13.0F), Color.parseColor("#FF9639"), true));
                highLightList.add(new SpanUtil.SpanItem("提现", DensityUtil.sp2px(context, 13.0F),
                        Color.parseColor("#FF9639"), true));
                guessTips.setText(SpanUtil.buildSpan(context, tips, highLightList));

                progressAll.setText("/" + questionEntity.getNext_luck_level());
                progress.setText("" + questionEntity.getGame_level());
                progressBar.setMax(questionEntity.getNext_luck_level());
                progressBar.setProgress(questionEntity.getGame_level());
            } catch (Exception e) {
                guessTips.setText(tips);
            }
        }
        Logger.log("headView", recyclerView.getHeight() + "  ");
        titleText.setText(questionEntity.getSubject_title());
        // Splits the list height left after four 30dp rows into three gaps. For example, height
        // 600px at density 3 gives (600 − 4·90)/3 = 80. Before the first layout the height is 0,
        // so (0 − 360)/3 = −120, which the clamp below raises to 0.
        int bottomPadding = (recyclerView.getHeight() - DensityUtil.dp2px(context, 30.0F) * 4) / 3;
        if (bottomPadding < 0) {
            bottomPadding = 0;
        }
        // Reusing the adapter keeps the RecyclerView bound to one instance; later binds only
        // update its padding and titles.
        if (adapter != null) {
            adapter.setBottomPadding(bottomPadding);
            adapter.setTitles(questionEntity.getQuestion_content());
        } else {
            adapter = new HomeTitleListAdapter(context, questionEntity.getQuestion_content(), bottomPadding);
            recyclerView.setAdapter(adapter);
        }
        // Clears highlights from the previous question. setAnswerMap sets new ones afterwards.
        adapter.setHighlights(null);
    }

    /**
     * Both axes scale 1.0 → 1.15 → 1.0 together and repeat forever. The set's 500 ms duration
     * overrides the duration of each child animator, and the decelerate interpolator eases each
     * swing.
     */
    private void createScaleAnimator() {
        if (scaleAnimator == null) {
            scaleAnimator = new AnimatorSet();

            ObjectAnimator oa = ObjectAnimator.ofFloat(tixianIcon, "scaleX", 1.0f, 1.15f,
                    1.0f);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(tixianIcon, "scaleY", 1.0f, 1.15f,
                    1.0f);
            oa.setRepeatCount(ValueAnimator.INFINITE);
            oa2.setRepeatCount(ValueAnimator.INFINITE);

            scaleAnimator.setDuration(500);
            scaleAnimator.setInterpolator(new DecelerateInterpolator());
            scaleAnimator.play(oa).with(oa2);
        }
    }

    /**
     * Uses INVISIBLE, so the hidden views still hold their space, and stops the lottery animation
     * before hiding it.
     */
    public void resetViews() {
        guessTips.setVisibility(INVISIBLE);
        redIcon.setVisibility(INVISIBLE);
        tixianIcon.setVisibility(INVISIBLE);
        guideLayout.setVisibility(INVISIBLE);
        redAnim.cancelAnimation();
        redAnim.setVisibility(GONE);
    }

    /**
     * Uses GONE, so the hidden views also give up their layout space.
     */
    public void hideTitleViews() {
        guessTips.setVisibility(GONE);
        redIcon.setVisibility(GONE);
        questionTitle.setVisibility(GONE);
    }

    /**
     * Before the first bindEntity there is no adapter, so the map is dropped. Keys are Integer
     * positions mapped to strings.
     */
    public void setAnswerMap(HashMap<Integer, String> answerMap) {
        if (adapter != null) {
            adapter.setHighlights(answerMap);
        }
    }
}
