/*
 * A lighter answer header that inflates its own layout and, once at construction, sizes its
 * background image and progress area from the screen width. bindEntity fills the level counts and
 * shows either the lottery view or the red icon with a highlighted tip. Each branch also updates
 * the progress bar and its two labels. It has no title list and no scale animator. Two hide
 * methods cover the reset and fully hidden states.
 */
package com.prilatia.poetry.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prilatia.poetry.R;
import com.prilatia.poetry.home.answer.entity.QuestionEntity;

import app.config.TrackReporter;
import app.config.DensityUtil;
import app.config.SpanUtil;
import app.config.PageNavigator;

import java.util.ArrayList;
import java.util.List;

public class NewHeaderView extends LinearLayout {

    private Context            context;
    public  TextView           musicLevel;
    public  TextView           totalMusic;
    public  TextView           guessTips;
    private LottieAnimationView redAnim;//抽奖
    private ProgressBar        progressBar;//进度条
    public  TextView           progressAll;//进度总和
    public  TextView           progress;//进度
    private ImageView          redIcon;//红包图标
    public  TextView           questionTitle;

    public NewHeaderView(Context context) {
        this(context, null);
    }

    public NewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.answer_header_new, this);
        musicLevel = view.findViewById(R.id.tv_music_level);
        totalMusic = view.findViewById(R.id.tv_total_music);
        guessTips = view.findViewById(R.id.tv_guess_tips);
        progressBar = view.findViewById(R.id.progress_bar_cg);
        redAnim = view.findViewById(R.id.red_cg_anim);
        progress = view.findViewById(R.id.tv_progress);
        progressAll = view.findViewById(R.id.tv_progress_all);
        redIcon = view.findViewById(R.id.red_cg_icon);
        questionTitle = view.findViewById(R.id.tv_question_title);
        ImageView bgImg = view.findViewById(R.id.hu_bg);
        RelativeLayout progressView = view.findViewById(R.id.progress_view);
        // Uses the full display width in pixels rather than the parent's measured width, so the
        // sizes are fixed when the view is built.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        // At width 1080 the background is (int)(1080·1.09) = 1177px tall with a top margin of 540
        // − 20 = 520. These new params replace the ones from the layout XML.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)
                (screenWidth * 1.09));
        layoutParams.topMargin = (int) (screenWidth * 0.5) - 20;
        bgImg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        // At width 1080 the progress area starts at 540px, 20px below the top of the background
        // image, with 108px side margins.
        layoutParams2.topMargin = (int) (screenWidth * 0.5);
        layoutParams2.rightMargin = layoutParams2.leftMargin = (int) (screenWidth * 0.1);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressView.setLayoutParams(layoutParams2);

    }


    public void bindEntity(Context context, QuestionEntity questionEntity) {
        // Returns and changes nothing only when video_url is null; an empty string still binds.
        if(questionEntity.getVideo_url() == null) return ;

        // Uses the plain total_game_count and game_level values, not the _zh text versions.
        musicLevel.setText("" + questionEntity.getTotal_game_count());
        totalMusic.setText("" + questionEntity.getGame_level());
        if (questionEntity.getCan_luck() == 1) {
            redAnim.setVisibility(VISIBLE);
            redIcon.setVisibility(GONE);

            // The listener is replaced on every lucky bind.
            redAnim.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackReporter.reportEvent("u_click_home_chou_jiang", null);
                    PageNavigator.navigate("key_my_page");
                }
            });

            // Same progress rule as the lucky state: maximum is the next luck level, value is the
            // current luck level.
            progressAll.setText("/" + questionEntity.getNext_luck_level());
            progress.setText("" + questionEntity.getCan_luck_level());
            guessTips.setText(getResources().getString(R.string.tips_song_2));

            progressBar.setMax(questionEntity.getNext_luck_level());
            progressBar.setProgress(questionEntity.getCan_luck_level());
        } else {
            redAnim.setVisibility(GONE);
            redIcon.setVisibility(VISIBLE);

            String tips = String.format(getResources().getString(R.string.tips_song), "" + questionEntity
                    .getNext_extract(), "提现");
            try {
                List<SpanUtil.SpanItem> highLightList = new ArrayList<>();
                // Highlights the same two strings used in the format, at 14sp in a deeper orange.
                highLightList.add(new SpanUtil.SpanItem("" + questionEntity.getNext_extract(), DensityUtil.sp2px(context,
                        14.0F), Color.parseColor("#FA6400"), true));
                highLightList.add(new SpanUtil.SpanItem("提现", DensityUtil.sp2px(context, 14.0F),
                        Color.parseColor("#FA6400"), true));
                guessTips.setText(SpanUtil.buildSpan(context, tips, highLightList));

                progressAll.setText("/" + questionEntity.getNext_luck_level());
                progress.setText("" + questionEntity.getGame_level());
                progressBar.setMax(questionEntity.getNext_luck_level());
                progressBar.setProgress(questionEntity.getGame_level());
            } catch (Exception e) {
                guessTips.setText(tips);
            }
        }

    }


    /**
     * Hides the tip, the icon and the lottery view but leaves the title visible.
     */
    public void resetViews() {
        guessTips.setVisibility(GONE);
        redIcon.setVisibility(GONE);
        redAnim.setVisibility(GONE);
    }

    /**
     * Also hides the question title.
     */
    public void hideViews() {
        guessTips.setVisibility(GONE);
        redIcon.setVisibility(GONE);
        questionTitle.setVisibility(GONE);
        redAnim.setVisibility(GONE);
    }

}
