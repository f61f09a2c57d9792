/*
 * Runs the song-guessing quiz page: it fetches a question from the server, plays its audio through
 * the shared MediaPlayerManager, and shows either a list of choices or a left-to-right matching
 * puzzle. An answer goes to the server, and the result or error dialog reports back through
 * AnswerDialogCallback, whose callbacks load the next question. mQuestionEntity holds the current
 * question and is read by almost every method. The newUrl, url and originUrl strings, together
 * with popupPending, decide whether a visibility change restarts the track, resumes it or leaves
 * it silent. The page also handles the favorite toggle, the win-streak badge, a banner ad row, the
 * first-run invite-code flow, and reloads triggered by EventBus events and account changes.
 */
package com.prilatia.poetry.home.answer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.Controller;
import com.app.hubert.guide.GuidePage;
import com.app.hubert.guide.HighlightOptions;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.OnGuideChangedListener;
import com.app.hubert.guide.model.HighLight;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.box.BaseApplication;
import com.liquid.box.fragment.BaseFragment;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.box.message.BoxGuideMessage;
import com.liquid.box.message.MessageEvent;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.liquid.union.sdk.AdUnionTool;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionBannerAd;
import com.prilatia.poetry.R;
import com.prilatia.poetry.customview.MusicHeaderView;
import com.prilatia.poetry.customview.TitleView;
import com.prilatia.poetry.customview.connectingView.connectingView.ConnectingView;
import com.prilatia.poetry.home.answer.adapter.AnswerListAdapter;
import com.prilatia.poetry.home.answer.entity.AnswerEntity;
import com.prilatia.poetry.home.answer.entity.InviteDataEntity;
import com.prilatia.poetry.home.answer.entity.LottieEntry;
import com.prilatia.poetry.home.answer.entity.LuckListEntry;
import com.prilatia.poetry.home.answer.entity.NewUserEntry;
import com.prilatia.poetry.home.answer.entity.QuestionEntity;
import com.prilatia.poetry.home.video.AnswerVideoPlayer;

import app.config.UserInfo;
import app.config.ConfigCallBack;
import app.config.TrackReporter;
import app.config.AppConfig;
import app.config.DialogHelper;
import app.config.DensityUtil;
import app.config.ClickUtil;
import app.config.AdManager;
import common.ConnectingAdapter;
import common.ConnectingHolder;
import app.config.MediaPlayerManager;
import app.config.ClipBoardUtil;
import app.config.ToastUtil;
import app.config.Logger;
import app.config.NetworkUtil;
import app.config.SpUtil;

import com.gyf.immersionbar.ImmersionBar;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The fragment lifecycle drives the page: onCreateView inflates the layout, loads the first
 * question and registers for account changes and bus events. setUserVisibleHint, onResume and
 * onPause start, resume or pause the audio. onDestroyView releases the player and drops the
 * account listener. EventBus registration lasts until onDestroy.
 */
public class AnswerFragment extends BaseFragment implements View.OnClickListener, UserInfo.AccountListener {
    /**
     * Renders mListEntities, the same list instance that renderQuestion clears and refills in
     * place, so a change only shows after a notify.
     */
    private AnswerListAdapter mAdapter;
    private RecyclerView mRecycleQuestion;
    private View wrap;
    private MediaPlayerManager mPlayManager;
    /**
     * The question from the latest successful load. It stays null until the first code-1 response,
     * and many methods return early while it is null.
     */
    private QuestionEntity mQuestionEntity;
    /**
     * Set when each question is shown and passed to the result dialog, so the dialog can measure
     * answer time from that moment.
     */
    private long questionBeginTime;
    /**
     * Holds the answer rows plus an optional banner placeholder row. The adapter keeps this
     * reference, so the list is never replaced, only cleared.
     */
    private List<QuestionEntity.AnswerListBean> mListEntities;
    /**
     * After a load, newUrl holds the proxied play URL. playCurrentUrl then sets both fields to the
     * raw URL, so equal values mean the loaded track is already playing and can simply be resumed.
     */
    private String newUrl, url;
    /**
     * Taken from the question, or from a later invite_data response, and forwarded in the
     * share-update broadcast.
     */
    private int invite_rule = 0;
    /**
     * It is set just before the submit request and cleared at the start of handleResponse and in
     * onError, so a response that fails to parse still releases the guard.
     */
    protected AtomicBoolean stat = new AtomicBoolean(false);//接口调用过程中不能重复调用
    /**
     * Once a question carries invite data, every onResume that resumes the same track also
     * refetches invite data.
     */
    private boolean isUpdateShareData = false;
    private String newFavoriteUrl;
    /**
     * A copy of the proxied URL from the latest load, compared in onResume and setUserVisibleHint.
     */
    private String originUrl;
    private boolean isFirstEnterHome = true;
    /**
     * While true, playCurrentUrl does nothing. Each new-user guide dialog sets it before showing
     * and clears it on dismiss, then starts playback, so audio does not play under the popup.
     */
    private boolean popupPending = false;
    private RelativeLayout fl_container;
    private RelativeLayout mFavoriteView;
    private TextView mCoinTv;
    private TitleView mTitleView;
    private LottieAnimationView mFavoriteImage;
    private ImageView mFavorite;
    private LinearLayout layout_net_empty;
    private View content_layout;
    private TextView endTextTV;
    private View layout_answer_head;
    private LinearLayout layout_guide_red;
    /**
     * Kept so a tap on the highlighted area can remove the guide that showNoviceDialogs opened.
     */
    private Controller mGuideStep2;
    private LottieAnimationView mLottieCoin;
    private MusicHeaderView mMusicHeaderView;
    private RelativeLayout layout_paird_bg;
    private TextView tv_paird_count;
    public boolean isRedGuideShow = false;
    /**
     * Favorite state from the server's like field. -2 hides the button, 0 and -1 count as not
     * liked, and any other value counts as liked. A tap sets it locally to 0 or 1, and that value
     * is sent as the status.
     */
    private int like = 0;
    private ConnectingView mConnView;
    private View mBottomView;
    /**
     * The matching-puzzle adapter. The previous one is released before setupPlayAnswers builds a
     * new one for each puzzle question.
     */
    private ConnectingAdapter<QuestionEntity.PlayAnswerListBean.PlayAnswerBean> mListAdapter;
    /**
     * One combined id per selected pair, built by submitConnectRunnable and sent as a JSON array
     * by submitAnswer.
     */
    private ArrayList<String> mAnswerList;
    private LottieAnimationView mLottieRight;
    /**
     * The total_game_count at the last streak-label update. The label text is only rewritten when
     * the count changes.
     */
    private int point = 0;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds the
     * fragment. It only carries the delayed submitConnectRunnable and is cleared on every verify
     * result.
     */
    private Handler submitHandler = new Handler();
    /**
     * Carries the delayed hand-off of the answer map to the header. It is cleared with
     * submitHandler whenever a new verify result arrives.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Makes the verify listener attach only once per created view; onCreateView sets it back to
     * true.
     */
    private boolean firstInit = true;
    /**
     * Passed to the result and exception dialogs. It reaches the fragment only through a weak
     * reference.
     */
    private AnswerDialogCallback dialogCallback = new AnswerDialogCallback(this);

    /**
     * Mirrors visibility into AnswerVideoPlayer's static flag. When the page is shown and not
     * hidden, it darkens the status bar font and refreshes the coin title. It then restarts,
     * resumes or pauses audio, but only once both the player and a question exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AnswerVideoPlayer.isPageVisible = isVisibleToUser;
        if (isVisibleToUser && !isFragmentHidden) {
            showWelcomeGuide();
            updateTitleCoin();
        }
        // With no question loaded there is nothing to play or pause, so the player is left alone.
        if (mPlayManager != null && mQuestionEntity != null) {
            if (isVisibleToUser && !isFragmentHidden) {
                // Playback restarts only when both URL pairs differ; if either pair matches, the
                // current track is resumed. newUrl and originUrl are assigned in the same load
                // that fills mQuestionEntity.
                if (!newUrl.equals(url) && !originUrl.equals(newFavoriteUrl)) {
                    if (mQuestionEntity == null) {
                        loadData("0", "0");
                    } else {
                        playCurrentUrl();
                    }
                } else {
                    resumePlayer();
                }
            } else {
                pausePlayer();
            }
        }
    }

    /**
     * true hides the content with INVISIBLE, which keeps its layout space, and shows the offline
     * panel. false restores the content.
     */
    private void showNetEmpty(boolean status) {
        if (status) {
            content_layout.setVisibility(View.INVISIBLE);
            layout_net_empty.setVisibility(View.VISIBLE);
            // A tap on the panel retries the load with empty relive and question id values. The
            // listener is set again on each call, replacing the previous one.
            layout_net_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData("", "");
                }
            });

        } else {
            content_layout.setVisibility(View.VISIBLE);
            layout_net_empty.setVisibility(View.GONE);
        }
    }

    /**
     * A no-op before initViews has found the title view.
     */
    private void updateTitleCoin() {
        if (mTitleView != null) {
            mTitleView.refreshCoin();
        }
    }

    /**
     * Starts the raw play URL, not the proxied one, and records it in both newUrl and url so later
     * checks see the track as already playing. It does nothing while the page is not user-visible
     * or while a popup holds playback.
     */
    private void playCurrentUrl() {
        if (getUserVisibleHint() && !popupPending) {
            if (mPlayManager != null && mQuestionEntity != null) {
                mPlayManager.playUrl(mQuestionEntity.getPlay_url());
                newUrl = mQuestionEntity.getPlay_url();
                url = mQuestionEntity.getPlay_url();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the container attaches the returned view itself.
        wrap = inflater.inflate(R.layout.fragment_answer, container, false);
        // A view made again after onDestroyView gets a dialog callback and a verify listener anew.
        dialogCallback = new AnswerDialogCallback(this);
        firstInit = true;
        initViews();
        // The first load asks for relive "0" with an empty question id, so the server chooses the
        // question.
        loadData("0", "");
        UserInfo.getInstance().addListener(this);
        // Runs the invite-code flow only on the first ever entry to this page, as decided by a
        // stored flag.
        checkNewUserInvite();
        Logger.log("setUserVisibleHint", ">>onCreateView ");
        // May set popupPending before the question arrives, which holds back automatic playback.
        loadLuckyBoxStatus();
        // The page stays registered from its first view until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return wrap;
    }

    /**
     * Only runs when AppConfig.luckyDrawPop is 1. It sets popupPending if any lucky-box entry has
     * button_status 1 or 2. For example, statuses [0, 2, 3] set it, while [0, 3] leave it
     * unchanged. Parse failures and request errors are silently ignored.
     */
    private void loadLuckyBoxStatus() {
        if (AppConfig.luckyDrawPop == 1) {
            RetrofitHttpManager.post("https://api.example/ent/reward/lucky_box_info").execute(new SimpleCallBack() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((String) result);
                }

                public void handleResponse(String result) {
                    try {
                        LottieEntry lottieEntry = new Gson().fromJson(result, LottieEntry.class);
                        if (lottieEntry != null) {
                            if (lottieEntry.getCode() == 1) {
                                boolean status = false;
                                // A null lucky list leaves status false, so popupPending is not
                                // touched.
                                if (lottieEntry.getData().getLucky_list() != null) {
                                    for (int i = 0; i < lottieEntry.getData().getLucky_list().size(); i++) {
                                        if (lottieEntry.getData().getLucky_list().get(i).getButton_status() == 1 || lottieEntry.getData().getLucky_list().get(i).getButton_status() == 2) {
                                            status = true;
                                        }
                                    }
                                }

                                if (status) {
                                    popupPending = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    private void checkNewUserInvite() {
        // The stored flag defaults to true, so the first run passes. It is flipped to false right
        // away, so the flow runs at most once even if a later step fails. It is skipped entirely
        // while AppConfig.reviewing is 1.
        if (SpUtil.getBoolean("file_user_data", "is_first_enter_home", true) && AppConfig.reviewing != 1) {
            SpUtil.putBoolean("file_user_data", "is_first_enter_home", false);
            // Deferred through the activity's decor view, so the clipboard read and dialogs run
            // later on the UI thread instead of inside onCreateView.
            this.getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    //先获取剪切板中的值，没有值的话就直接显示绑定提现对话框。
                    //有值的话就提交邀请码。
                    Logger.log("AnswerFragment", "postNewUserSubmit ClipBoardUtil.paste() " + ClipBoardUtil.paste());

                    // An empty clipboard goes straight to the guide dialog; any non-empty text is
                    // treated as an invite code.
                    if (ClipBoardUtil.paste().isEmpty()) {
                        popupPending = true;
                        DialogHelper.showNewUserGuideDialog(getActivity(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                popupPending = false;
                                playCurrentUrl();
                            }
                        });

                    } else {
                        submitInviteCode(ClipBoardUtil.paste());
                    }
                }
            });
        }
    }

    /**
     * Sends the code to the server. A code-1 reply with data shows the inviter dialog, and its
     * start action then opens the guide dialog. An error, any other code or missing data opens the
     * guide dialog directly. Every guide dialog holds playback via popupPending until it is
     * dismissed.
     */
    private void submitInviteCode(String shareCode) {
        Logger.log("AnswerFragment", "postNewUserSubmit invite_code " + shareCode);
        RetrofitHttpManager.post("https://api.example/ent/invite/share_user_submit").params("invite_code", shareCode)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.log("AnswerFragment", "postNewUserSubmit ApiException " + e);
                        popupPending = true;
                        DialogHelper.showNewUserGuideDialog(getActivity(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                popupPending = false;
                                playCurrentUrl();
                            }
                        });
                    }

                    public void handleResponse(String json) {
                        Logger.log("AnswerFragment", "postNewUserSubmit result " + json);
                        NewUserEntry newUserEntry = GsonUtils.getGson().fromJson(json, NewUserEntry.class);
                        if (newUserEntry != null && newUserEntry.getCode() == 1 && newUserEntry.getData() != null) {
                            TrackReporter.reportEvent("b_show_new_user_dialog", null);
                            // need_level is converted to a String because the dialog helper takes
                            // it as text.
                            DialogHelper.showNewUserDialog(getContext(), newUserEntry.getData().getInviter_head(), newUserEntry.getData().getInviter_nickname(), newUserEntry.getData().getInvite_reward(),
                                    String.valueOf(newUserEntry.getData().getNeed_level()), new DialogHelper.StartListener() {
                                        @Override
                                        public void onStart() {
                                            popupPending = true;
                                            DialogHelper.showNewUserGuideDialog(getActivity(), new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    popupPending = false;
                                                    playCurrentUrl();
                                                }
                                            });
                                        }
                                    });
                        } else {
                            popupPending = true;
                            DialogHelper.showNewUserGuideDialog(getActivity(), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    popupPending = false;
                                    playCurrentUrl();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Binds every view field, wires the answer list to mListEntities, then sizes the header and
     * applies the reviewing-mode and favorite state. The network callbacks that follow assume all
     * of these fields are set.
     */
    private void initViews() {

        mLottieCoin = wrap.findViewById(R.id.lottie_coin);
        // The coin animation is started by the reward callbacks. When it ends, it hides itself,
        // pulses the coin text and refreshes the balance, so the new total appears only after the
        // animation.
        mLottieCoin.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLottieCoin.setVisibility(View.GONE);
                Animation coinAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                mCoinTv.startAnimation(coinAnim);
                updateTitleCoin();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mMusicHeaderView = wrap.findViewById(R.id.music_header_view);
        mTvQuestionTitle = wrap.findViewById(R.id.tv_question_title);
        layout_guide_red = wrap.findViewById(R.id.layout_guide_red);
        layout_answer_head = wrap.findViewById(R.id.layout_answer_head);
        layout_net_empty = wrap.findViewById(R.id.layout_net_empty);
        content_layout = wrap.findViewById(R.id.layout_content);
        endTextTV = wrap.findViewById(R.id.tv_end_text);
        mRecycleQuestion = wrap.findViewById(R.id.recycler_question);
        // A process-wide player instance, so this page's pause, stop and release calls affect that
        // shared player.
        mPlayManager = MediaPlayerManager.getInstance();
        mCoinTv = wrap.findViewById(R.id.cash_tv_et);
        fl_container = wrap.findViewById(R.id.layout_container);
        mTitleView = wrap.findViewById(R.id.title_view);
        mFavoriteView = wrap.findViewById(R.id.favorite_view);
        mFavoriteView.setOnClickListener(this);
        mFavoriteImage = wrap.findViewById(R.id.favorite);
        mFavorite = wrap.findViewById(R.id.favorite_iv);
        layout_paird_bg = wrap.findViewById(R.id.layout_paird_bg);
        tv_paird_count = wrap.findViewById(R.id.tv_paird_count);
        mListEntities = new ArrayList<>();
        // The adapter keeps a reference to mListEntities, which is why renderQuestion mutates that
        // list in place.
        mAdapter = new AnswerListAdapter(getActivity(), mListEntities);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleQuestion.setLayoutManager(mLayoutManager);
        mRecycleQuestion.setAdapter(mAdapter);
        mConnView = wrap.findViewById(R.id.connect_view);
        mBottomView = wrap.findViewById(R.id.lay_bottom);
        mLottieRight = wrap.findViewById(R.id.lottie_right);
        // Needs mMusicHeaderView and mTvQuestionTitle, which are found above.
        arrangeLayout();
        initNoviceHeader();
        initFavoriteButton();
    }

    /**
     * On screens wider than 0.53 of their height, the header gets that width and is centered. For
     * example, at 1080x1920, 0.53 x 1920 = 1017.6 < 1080, so the width is 1017. Otherwise the
     * leftover height is split into paddings. At 1080x2340, if 50dp is 150px, the leftover is 2340
     * − (1080 + 702 + 150) = 408, giving a header top padding of 61, a title top padding of 142
     * and a bottom padding of 40.
     */
    private void arrangeLayout() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        if (screenHeight * 0.53 < screenWidth) {
            int width = (int) (screenHeight * 0.53);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mMusicHeaderView.setLayoutParams(layoutParams);
            mMusicHeaderView.invalidate();
        } else {
            int height = screenHeight - (int) (screenWidth + screenHeight * 0.3 + DensityUtil.dp2px(getContext(), 50));
            Logger.log("height", "" + height);
            mMusicHeaderView.setPadding(0, (int) (height * 0.15), 0, 0);
            mTvQuestionTitle.setPadding(0, (int) (height * 0.35), 0, (int) (height * 0.1));
        }
    }

    /**
     * Sets a slide-in-from-right layout animation, notifies the adapter and schedules the
     * animation, so the rows animate on the next layout pass after the list is refilled.
     */
    private void runListAnimation(final RecyclerView recyclerView) {
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_from_right);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Only code 1 triggers a fresh load; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshMessageEvent event) {
        if (event.code == 1) {
            loadData("0", "0");
        }
    }

    /**
     * Loads a question. is_relive is "1" only from the replay callback, and question_id is either
     * the current question or "0"/empty. When offline, it shows the panel and returns without
     * stopping audio. Otherwise it stops the player first. Code 1 shows the question, -404
     * switches to the end screen, and any other code shows a toast. A parse exception shows the
     * offline panel.
     */
    private void loadData(String relive, String curr_id) {
        Logger.log("setUserVisibleHint", ">>loadData ");
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {//没有网络
            showNetEmpty(true);
            return;
        }
        // Stopping before the request means the old track does not keep playing over the reload,
        // even if the request later fails.
        stopPlayer();
        RetrofitHttpManager.post("https://api.example/ent/game/get_question").params("is_relive", relive).params("question_id", curr_id)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.printStackTrace(e);
                        Logger.log("AnswerFragment", "onError question=e " + e);
                        showNetEmpty(true);
                    }

                    public void handleResponse(String json) {
                        Logger.log("AnswerFragment", "question=" + json);
                        try {
                            JSONObject jo = new JSONObject(json);
                            if (jo.optInt("code") == 1) {
                                showNetEmpty(false);
                                // data is read twice: as an entity through Gson, and as a raw
                                // JSONObject for the like value, which is kept on the fragment
                                // rather than on the entity.
                                mQuestionEntity = GsonUtils.getGson().fromJson(jo.optString("data"), QuestionEntity.class);
                                JSONObject object = jo.optJSONObject("data");
                                Logger.log("like", ">>>like" + object.optInt("like"));
                                like = object.optInt("like");
                                HashMap<String, String> params = new HashMap<>();
                                params.put("musicId", mQuestionEntity.getMusic_id());
                                TrackReporter.reportEvent("b_answer_show", params);
                                questionBeginTime = System.currentTimeMillis();
                                // The evaluation dialog appears only the first time a question
                                // with evaluation_rule 1 is seen, because the stored flag is
                                // cleared before the dialog shows.
                                if (mQuestionEntity.getEvaluation_rule() == 1) {
                                    boolean isFirst = SpUtil.getBoolean("file_user_data", "evaluation_guide_first", true);
                                    if (isFirst) {
                                        SpUtil.putBoolean("file_user_data", "evaluation_guide_first", false);
                                        DialogHelper.showEvaluationDialog(getContext());
                                    }
                                }
                                // When the proxied form differs from the raw URL that
                                // playCurrentUrl last stored in url, newUrl and url stay unequal,
                                // so the next onResume restarts playback instead of resuming it.
                                newUrl = BaseApplication.getProxy().getProxyUrl(mQuestionEntity.getPlay_url());
                                originUrl = newUrl;
                                // Runs after like has been updated, so the icon matches the new
                                // question.
                                initFavoriteButton();
                                invite_rule = mQuestionEntity.getInvite_rule();
                                String invite_url = mQuestionEntity.getInvite_url();
                                // A task_status of -5 skips the broadcast. Any other invite data
                                // is sent as a local broadcast and also turns on the invite-data
                                // refresh on later resumes.
                                if (mQuestionEntity.getInvite_data() != null && mQuestionEntity.getInvite_data().getTask_status() != -5) {
                                    isUpdateShareData = true;
                                    Intent intent = new Intent("update_share_stu");
                                    //此处传递的invit_data的数据是question接口返回的invite_data数据
                                    intent.putExtra("invite_rule", invite_rule);
                                    intent.putExtra("result", mQuestionEntity.getInvite_data().toString());
                                    intent.putExtra("invite_url", invite_url);
                                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                }
                                mMusicHeaderView.setVisibility(View.VISIBLE);
                                mTvQuestionTitle.setText(mQuestionEntity.getTitle());
                                if (mQuestionEntity.getShow_friend() == 1) {
                                    // The level number is wrapped in an HTML font tag, so the
                                    // dialog can show it highlighted.
                                    String msg = "您已猜对诗词<font color = '#E65F16'> " + mQuestionEntity.getGame_level() + " </font>首，快去绑定好友提现吧～";
                                    DialogHelper.showFirstGuideDialog(getContext(), msg);
                                }
                                if (mQuestionEntity.isShow_lucky_phone_window()) {
                                    DialogHelper.showLuckyPhoneDialog(getActivity(), mQuestionEntity.getLucky_phone_bg(), mQuestionEntity.getLucky_phone_msg());
                                }
                                if (mQuestionEntity.getShow_big_extract_notice() == 1) {
                                    DialogHelper.showExtractNoticeDialog(getActivity(), mQuestionEntity.getBig_extract_notice_msg(), mQuestionEntity.getBig_extract_notice_btn());
                                }
                                // Fills the list and header first; the novice dialogs,
                                // reviewing-mode header, banner and streak badge are applied on
                                // top of the new question.
                                renderQuestion();
                                showNoviceDialogs();
                                initNoviceHeader();
                                loadBannerAd2();
                                updateContinuousWin(mQuestionEntity.getContinuous_content());
                            } else if (jo.optInt("code") == -404) {
                                mMusicHeaderView.setVisibility(View.GONE);
                                mTvQuestionTitle.setVisibility(View.GONE);
                                loadBehaviorConfig();
                            } else {
                                // Uses the application context, so the toast still shows if the
                                // fragment has detached. A missing message falls back to a generic
                                // retry prompt.
                                Toast.makeText(BaseApplication.getContext(), TextUtils.isEmpty(jo.optString("message")) ? "请重试" : jo.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Logger.logError("AnswerFragment", e);
                            showNetEmpty(true);
                        }
                    }
                });
    }

    /**
     * Does nothing in reviewing mode or without a question. When continuousFlag is "d", the badge
     * is hidden. Otherwise the label shows the streak, or "x 0" when continuous_win is empty. For
     * example, a badge last set at total_game_count 12 keeps its text while the count stays at 12.
     */
    public void updateContinuousWin(String continuousContent) {
        if (AppConfig.reviewing == 1) {
            return;
        }
        if (mQuestionEntity == null) {
            return;
        }
        if (!AppConfig.continuousFlag.equals("d")) {
            tv_paird_count.setVisibility(View.VISIBLE);
            tv_paird_count.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (!TextUtils.isEmpty(mQuestionEntity.getContinuous_win())) {
                if (point != mQuestionEntity.getTotal_game_count()) {
                    tv_paird_count.setText("连对x" + mQuestionEntity.getContinuous_win());
                    point = mQuestionEntity.getTotal_game_count();
                }
            } else {
                tv_paird_count.setText("连对x 0");
            }
            layout_paird_bg.setVisibility(View.VISIBLE);
            layout_paird_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps less than 1000 ms after the last accepted tap are dropped. For example,
                    // a second tap 400 ms later does nothing.
                    if (System.currentTimeMillis() - currentTime < 1000) {
                        return;
                    }
                    currentTime = System.currentTimeMillis();
                    // A guest gets the login dialog; a logged-in user sees the streak details
                    // passed in from the question.
                    if (!UserInfo.getInstance().isLogin()) {
                        DialogHelper.showWxLoginDialog(getActivity());
                    } else {
                        DialogHelper.showPairedInfoDialog(getActivity(), continuousContent);
                    }
                }
            });
        } else {
            tv_paird_count.setVisibility(View.GONE);
            layout_paird_bg.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once when the banner switch is off. It asks for one ad with fixed size and
     * template values. If the ad manager returns an ad immediately, that one is used; otherwise it
     * fetches asynchronously and uses the first non-null result. A fetch error leaves the adapter
     * without an ad.
     */
    private void loadBannerAd2() {
        if (!AppConfig.bannerAd) {//开关关闭，则返回
            return;
        }
        UnionAdSlot unionAdSlot = new UnionAdSlot.Builder()
                .setSlotId(AdManager.getBannerSlotId())
                .setAdCount(1)
                .setExpressViewSize(600, 0)
                .setTemplate(100)
                .build();
        UnionBannerAd unionBannerAd = AdUnionTool.getAdTool().getAdManager().loadBannerAd(unionAdSlot);
        if (unionBannerAd != null) {
            unionBannerAd.render();
            mAdapter.setBannerAd(unionBannerAd);
        } else {
            AdUnionTool.getAdTool().getAdManager().fetchBannerAd(unionAdSlot, new UnionBannerAd.UnionBannerAdListener() {
                @Override
                public void onLoad(List<UnionBannerAd> list) {
                    if (list != null && !list.isEmpty() && list.get(0) != null) {
                        list.get(0).render();
                        mAdapter.setBannerAd(list.get(0));
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    /**
     * Refetches invite data and, on code 1, sends the same local broadcast as loadData but with
     * the invite data from this response. Request errors are ignored, and parse exceptions are
     * only logged.
     */
    private void updateShareData() {
        RetrofitHttpManager.post("https://api.example/ent/invite/invite_data").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            @Override
            public void onError(ApiException e) {
            }

            public void handleResponse(String result) {
                Logger.log("AnswerFragment", "invite_data=" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.optInt("code") == 1) {
                        InviteDataEntity inviteDataEntity = GsonUtils.getGson().fromJson(jo.optString("data"), InviteDataEntity.class);
                        invite_rule = inviteDataEntity.getInvite_rule();
                        String invite_url = inviteDataEntity.getInvite_url();
                        if (mQuestionEntity.getInvite_data() != null && mQuestionEntity.getInvite_data().getTask_status() != -5) {
                            isUpdateShareData = true;
                            Intent intent = new Intent("update_share_stu");
                            //此处传递的invit_data的数据是invite_data接口返回的invite_data数据
                            intent.putExtra("invite_rule", invite_rule);
                            intent.putExtra("result", inviteDataEntity.getInvite_data().toString());
                            intent.putExtra("invite_url", invite_url);
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        }
                    }
                } catch (Exception e) {
                    Logger.log("AnswerFragment", "updateShareData error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * On code 1, it stores end_text in the global AppConfig.endText and re-renders. A non-empty
     * value switches renderQuestion to the end screen, including on later renders. Failures are
     * ignored.
     */
    private void loadBehaviorConfig() {
        RetrofitHttpManager.post("https://api.example/ent/behaviors/config").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            @Override
            public void onError(ApiException e) {

            }

            public void handleResponse(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int code = jo.optInt("code");
                    JSONObject data = jo.optJSONObject("data");
                    if (code == 1) {
                        AppConfig.endText = data.optString("end_text");
                        renderQuestion();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The guide needs layout_guide_red on screen, and the check above keeps the dialogs from
     * showing on a hidden tab. show_novice_extract 1 opens the withdraw dialog. show_novice_draw 1
     * highlights the red-packet area with an 8dp rounded rectangle. alwaysShow(false) leaves
     * repeat suppression to the guide library, keyed by its label.
     */
    private void showNoviceDialogs() {
        //必须当前fragment展示的时候再展示弹窗
        if (!getUserVisibleHint()) {
            return;
        }
        if (mQuestionEntity != null && mQuestionEntity.getShow_novice_extract() == 1) {
            DialogHelper.showWithdrawGuideDialog(getActivity());
        }
        if (mQuestionEntity != null && mQuestionEntity.getShow_novice_draw() == 1) {
            TrackReporter.reportEvent("b_show_dialog_withdraw_new", null);

            HighlightOptions style = new HighlightOptions.Builder()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap on the highlight removes the guide; onRemoved then reports the
                            // click and asks, through two bus events, for the personal page to
                            // open and refresh.
                            if (mGuideStep2 != null) {
                                mGuideStep2.remove();
                            }
                        }
                    })
                    .build();

            GuidePage guide2 = GuidePage.newInstance()
                    .addHighLightWithOptions(layout_guide_red, HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(getActivity(), 8), 0, style);
            guide2.setLayoutRes(R.layout.guide_newbie_1);
            guide2.setEverywhereCancelable(true);
            mGuideStep2 = NewbieGuide.with(getActivity())
                    .setLabel("showWithdrawDialog")
                    .addGuidePage(guide2)
                    .alwaysShow(false)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {

                        @Override
                        public void onRemoved(Controller controller) {
                            TrackReporter.reportEvent("b_click_dialog_withdraw_new", null);
                            EventBus.getDefault().post(new MessageEvent(2, "key_my_page"));
                            EventBus.getDefault().post(new PersonRefreshMessageEvent(2));
                        }

                        @Override
                        public void onShowed(Controller controller) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Pauses rather than stops, so onResume can continue from the same position.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("AnswerFragment", "onStart isVisible() " + isVisible() + " getUserVisibleHint " + getUserVisibleHint());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("AnswerFragment", "onDestroy ");
        // Pairs with the guarded registration in onCreateView, which can run several times over
        // this fragment's life.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoxGuideMessage event) {
        // Code 1 reloads right away. Code 2 defers a reload to the next onResume through
        // onResumeFlag, so it happens when the page is back in front.
        switch (event.code) {
            case 1:
                loadData("", "");
                break;
            case 2:
                onResumeFlag = true;
                break;
            default:
                break;
        }
    }

    /**
     * stop ends the track, while pause keeps its position for resumePlayer.
     */
    private void stopPlayer() {
        if (mPlayManager != null) {
            mPlayManager.stop();
        }
    }

    private void pausePlayer() {
        if (mPlayManager != null) {
            mPlayManager.pause();
        }
    }

    /**
     * Never resumes while the page is not user-visible, so a background tab stays silent.
     */
    private void resumePlayer() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (mPlayManager != null) {
            mPlayManager.play();
        }
    }

    /**
     * A non-empty AppConfig.endText always takes priority and shows the end screen, hiding the
     * list, badge, bottom bar and header progress. Otherwise, with a question loaded, it refills
     * the answers, sets the click handler, schedules playback, and lays out either the matching
     * puzzle (play_flag 1) or the plain list.
     */
    private void renderQuestion() {
        if (!TextUtils.isEmpty(AppConfig.endText)) {
            endTextTV.setVisibility(View.VISIBLE);
            layout_paird_bg.setVisibility(View.GONE);
            tv_paird_count.setVisibility(View.GONE);
            layout_net_empty.setVisibility(View.GONE);
            endTextTV.setText(Html.fromHtml(AppConfig.endText));
            mRecycleQuestion.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            mMusicHeaderView.hideTitleViews();
            mMusicHeaderView.findViewById(R.id.layout_progress_answer).setVisibility(View.GONE);
        } else {
            if (mQuestionEntity == null)
                return;
            mRecycleQuestion.setVisibility(View.VISIBLE);
            // Cleared first, so rows from the previous question never carry over.
            mListEntities.clear();
            if (mQuestionEntity.getAnswer_list() != null) {
                mRecycleQuestion.setVisibility(View.VISIBLE);
                mListEntities.addAll(mQuestionEntity.getAnswer_list());
            }
            if (AppConfig.bannerAd) {
                // An extra row with view type 1 is appended after the answers; the banner ad
                // itself is handed to the adapter separately by loadBannerAd2.
                QuestionEntity.AnswerListBean bannerEntity = new QuestionEntity.AnswerListBean();
                bannerEntity.setViewType(1);
                mListEntities.add(bannerEntity);
            }
            runListAnimation(mRecycleQuestion);
            updateRightAnswer();
            // Replaced on every render. A guest gets the login dialog instead of a submit, and
            // submitAnswer checks login again.
            mAdapter.setListener(new AnswerListAdapter.OnAnswerClickListener() {
                @Override
                public void onAnswerClick(int position) {
                    if (!UserInfo.getInstance().isLogin()) {
                        DialogHelper.showWxLoginDialog(getActivity());
                    } else {
                        submitAnswer(position);
                    }
                }
            });
            layout_answer_head.setVisibility(View.VISIBLE);
            // Delayed by 500 ms. playCurrentUrl checks visibility and popupPending again when it
            // runs, so a popup opened in the meantime still blocks playback.
            layout_answer_head.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playCurrentUrl();
                }
            }, 500);
            //处理连线题
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;
            // Example with a 2340 px screen, a 900 px header and 55dp = 165 px: bottomH = 1275, so
            // the title height is 425. The puzzle spacing 2 x 425 − 330 = 520 is capped at 36dp
            // (108 px). A negative spacing is clamped to 0. If the header has not been laid out
            // yet, getHeight is 0 and bottomH becomes larger.
            if (mQuestionEntity.getPlay_flag() == 1) {
                int bottomH = screenHeight - mMusicHeaderView.getHeight() - DensityUtil.dp2px(getContext(), 55);
                int playAnswerHeight = bottomH / 3;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playAnswerHeight);
                mTvQuestionTitle.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.BELOW, R.id.tv_question_title);
                int padding = 2 * playAnswerHeight - DensityUtil.dp2px(getContext(), 110);
                if (padding > DensityUtil.dp2px(getContext(), 36)) {
                    padding = DensityUtil.dp2px(getContext(), 36);
                }
                mConnView.setSpace(Math.max(padding, 0));
                mConnView.setLayoutParams(lp);
                mMusicHeaderView.setPadding(0, 0, 0, 0);
                mTvQuestionTitle.setPadding(0, 0, 0, 0);
                setupPlayAnswers();
            } else {
                mConnView.setVisibility(View.GONE);
                mRecycleQuestion.setVisibility(View.VISIBLE);
            }
            // Binds the question to the header last, after its padding may have been reset for the
            // puzzle layout.
            mMusicHeaderView.bindEntity(getActivity(), mQuestionEntity);
        }
    }

    /**
     * Resets the puzzle view, shows it in place of the list (kept INVISIBLE), takes the left and
     * right items from the question, and releases the old adapter before building a new one.
     * Novice-guide questions use mode 1, all others mode 0. The verify listener is attached only
     * on the first puzzle of each view.
     */
    private void setupPlayAnswers() {
        mConnView.reset();
        mConnView.setVisibility(View.VISIBLE);
        mRecycleQuestion.setVisibility(View.INVISIBLE);
        leftAnswers.clear();
        rightAnswers.clear();
        leftAnswers = mQuestionEntity.getPlay_answer_list().getLeft();
        rightAnswers = mQuestionEntity.getPlay_answer_list().getRight();

        if (mListAdapter != null) {
            mListAdapter.release();
        }
        if (mQuestionEntity.getShow_novice_guide() == 1) {
            mConnView.setMode(1);
        } else {
            mConnView.setMode(0);
        }

        mListAdapter = new ConnectingAdapter<QuestionEntity.PlayAnswerListBean.PlayAnswerBean>(getContext(), leftAnswers, rightAnswers, R.layout.item_conn_left, R.layout.item_conn_right) {
            @Override
            public void bindLeft(ConnectingHolder holder, QuestionEntity.PlayAnswerListBean.PlayAnswerBean bean, int pos, boolean selected, boolean satisfied, boolean correct) {
                TextView textView = (TextView) holder.getView(R.id.m_text);
                textView.setText(bean.getAnswer_name());
                // Light text for selected or matched items, dark red otherwise. The background
                // shows correct or wrong once an item is matched, the selected style while it is
                // only selected, and the normal style otherwise.
                textView.setTextColor((selected || satisfied) ? 0xffffeed6 : 0xffbb5454);
                textView.setBackgroundResource(satisfied ? (correct ? R.drawable.line_item_select : R.drawable.line_item_error) : (selected ? R.drawable.line_item_select : R.drawable.line_item_normal));
            }

            @Override
            public void bindRight(ConnectingHolder holder, QuestionEntity.PlayAnswerListBean.PlayAnswerBean bean, int pos, boolean selected, boolean satisfied, boolean correct) {
                TextView textView = (TextView) holder.getView(R.id.m_text);
                textView.setText(bean.getAnswer_name());
                textView.setTextColor((selected || satisfied) ? 0xffffeed6 : 0xffbb5454);
                textView.setBackgroundResource(satisfied ? (correct ? R.drawable.line_item_select : R.drawable.line_item_error) : (selected ? R.drawable.line_item_select : R.drawable.line_item_normal));
            }

            @Override
            public boolean isPair(QuestionEntity.PlayAnswerListBean.PlayAnswerBean left, QuestionEntity.PlayAnswerListBean.PlayAnswerBean right, int lt, int rt) {
                // Positions are ignored; two items pair when their index fields are equal. For
                // example, a left item with index 2 at position 0 pairs with a right item with
                // index 2 at position 3.
                return left.getIndex() == right.getIndex();
            }
        };
        mConnView.setAdapter(mListAdapter);

        if (firstInit) {
            firstInit = false;
            mConnView
                    .setVerifyEnabled(true)
                    .setOnVerifyListener(this::onConnectResult);
        }
    }

    /**
     * The latest verify result. The success animation checks it on end, so the fly-out is skipped
     * if a newer, incomplete result has replaced the all-correct one.
     */
    private int lastCorrectCount = 0;

    //答题结果动画回调
    private void onConnectResult(int correctCount) {
        // Clearing both handlers first drops any submit or header update queued by an earlier
        // verify, so only the latest result is submitted.
        mHandler.removeCallbacksAndMessages(null);
        submitHandler.removeCallbacksAndMessages(null);
        lastCorrectCount = correctCount;
        // All pairs are right only when correctCount equals the number of left items. For example,
        // with 4 items, 3 correct takes the error path and submits after 2000 ms, while 4 correct
        // submits after 3500 ms and animates first.
        if (correctCount == leftAnswers.size()) {//答对的时候
            submitHandler.postDelayed(submitConnectRunnable, 3500);

            mLottieRight.setVisibility(View.VISIBLE);
            mLottieRight.setImageAssetsFolder("images_right");
            mLottieRight.setAnimation("data_right.json");
            mLottieRight.playAnimation();
            // Cleared before adding, so repeated all-correct results do not stack several fly-out
            // listeners on the same animation view.
            mLottieRight.removeAllAnimatorListeners();
            mLottieRight.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Logger.log("onAnimationEnd1", correctCount + "  " + lastCorrectCount);
                    if (lastCorrectCount != leftAnswers.size()) {
                        return;
                    }
                    // Keyed by pair index: each left name goes in first, then the right name with
                    // the same index is appended. For example, left "A" and right "B" with index 1
                    // become "AB".
                    HashMap<Integer, String> map = new HashMap<Integer, String>();
                    for (int i = 0; i < leftAnswers.size(); i++) {
                        View view = mListAdapter.getLeftView(i);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        View answerView = LayoutInflater.from(getContext()).inflate(R.layout.answer_view, null);
                        TextView textView = answerView.findViewById(R.id.tv_title);
                        textView.setText(leftAnswers.get(i).getAnswer_name());
                        textView.setTextColor(Color.parseColor("#A40A19"));
                        textView.setTextSize(18);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The item's on-screen position is used as margins, so the copy starts
                        // where the original item sits.
                        layoutParams.setMargins(location[0], location[1], 0, 0);

                        answerView.setLayoutParams(layoutParams);
                        fl_container.addView(answerView);
                        flyAnswerView(0, answerView, location[0], location[1]);
                        map.put(leftAnswers.get(i).getIndex(), leftAnswers.get(i).getAnswer_name());
                    }
                    for (int i = 0; i < rightAnswers.size(); i++) {
                        View view = mListAdapter.getRightView(i);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        View answerView = LayoutInflater.from(getContext()).inflate(R.layout.answer_view, null);
                        TextView textView = answerView.findViewById(R.id.tv_title);
                        textView.setText(rightAnswers.get(i).getAnswer_name());
                        textView.setTextColor(Color.parseColor("#A40A19"));
                        textView.setTextSize(18);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(location[0], location[1], 0, 0);
                        answerView.setLayoutParams(layoutParams);

                        fl_container.addView(answerView);
                        flyAnswerView(1, answerView, location[0], location[1]);
                        String str = map.get(rightAnswers.get(i).getIndex());
                        // A right name is only appended when a left entry with the same index was
                        // recorded.
                        if (!TextUtils.isEmpty(str))
                            map.put(rightAnswers.get(i).getIndex(), str + rightAnswers.get(i).getAnswer_name());
                    }
                    // Set 600 ms later, which matches the flight duration, so the header shows the
                    // answers as the copies arrive.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMusicHeaderView.setAnswerMap(map);
                        }
                    }, 600);
                }
            });
        } else {//答错的时候
            mLottieRight.setVisibility(View.VISIBLE);
            mLottieRight.setImageAssetsFolder("images_error");
            mLottieRight.setAnimation("data_error.json");
            mLottieRight.playAnimation();
            submitHandler.postDelayed(submitConnectRunnable, 2000);
        }

    }

    /**
     * Reads the selected pairs as left position mapped to right position, and builds one id per
     * pair from the two items' answer ids. It hides the result animation and then submits. The
     * position argument 0 is not used for puzzle questions.
     */
    private Runnable submitConnectRunnable = new Runnable() {
        @Override
        public void run() {
            Map<Integer, Integer> map = mConnView.getSelectedPairs();
            mAnswerList = new ArrayList<>();

            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                String answerId = leftAnswers.get(entry.getKey()).getAnswer_id() + rightAnswers.get(entry.getValue()).getAnswer_id();
                mAnswerList.add(answerId);
            }
            mLottieRight.cancelAnimation();
            mLottieRight.setVisibility(View.GONE);
            submitAnswer(0);
        }
    };

    /**
     * Leftside items (0) move right, and right-side items (1) move left, by half the header width
     * minus 70dp. Both move vertically to the header's center. For example, with a 1000 px header
     * and 70dp = 210 px, dx is 290 or −290. An item at y 1500 under a header at top 200 with
     * height 900 moves by dy = 650 − 1500 = −850.
     */
    private void flyAnswerView(final int leftOrRight, final View view, final int x, final int y) {
        int dx;
        int dy;
        int[] location = new int[2];
        mMusicHeaderView.getLocationOnScreen(location);
        if (leftOrRight == 0) {
            dx = mMusicHeaderView.getWidth() / 2 - DensityUtil.dp2px(getContext(), 70);
            dy = location[1] + mMusicHeaderView.getHeight() / 2 - y;
        } else {
            dx = -mMusicHeaderView.getWidth() / 2 + DensityUtil.dp2px(getContext(), 70);
            dy = location[1] + mMusicHeaderView.getHeight() / 2 - y;
        }
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "translationX", 0f, dx);
        objectAnimatorX.setDuration(600);

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "translationY", 0f, dy);
        objectAnimatorY.setDuration(600);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.2f);
        alphaAnimator.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY, alphaAnimator);
        animatorSet.start();


        // The set runs over later frames, so this listener, added just after start, still gets the
        // end callback. It then removes the temporary copy from the container.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fl_container.removeView(view);
                view.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Replaced by the question's own lists for each puzzle. The submit runnable and the fly-out
     * animation index into them by position.
     */
    private List<QuestionEntity.PlayAnswerListBean.PlayAnswerBean> leftAnswers = new ArrayList<>();
    private List<QuestionEntity.PlayAnswerListBean.PlayAnswerBean> rightAnswers = new ArrayList<>();

    /**
     * Time of the last accepted tap on the streak badge, used for its one-second debounce.
     */
    private long currentTime = 0L;
    private TextView mTvQuestionTitle;

    /**
     * Gives the adapter the server's right_answer id, so the list can mark that row.
     */
    private void updateRightAnswer() {
        if (mAdapter != null && mQuestionEntity != null) {
            mAdapter.setSelectedAnswerId(mQuestionEntity.getRight_answer());
        }
    }

    @Override
    public void accountStateChange() {//判断用户账户状态改变的时候，重新拉取数据
        Logger.log("AnswerFragment", "accountStateChange");
        loadData("0", "0");
    }

    @Override
    public void updateAccountInfo() {
        Logger.log("AnswerFragment", "updateAccountInfo");
    }

    /**
     * Only the favorite area uses this listener. Guests get the login dialog. Otherwise the icon
     * flips right away: a liked state goes to the static no_like icon with like = 0, and any other
     * state plays the heart animation with like = 1. That new value is sent as the status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorite_view:
                Logger.log("like", ">>>initFavorite >>like" + like);
                if (!UserInfo.getInstance().isLogin()) {
                    DialogHelper.showWxLoginDialog(getActivity());
                } else {
                    if (like != 0 && like != -1) {
                        //取消点赞
                        HashMap<String, String> map = new HashMap<>();
                        map.put("music_id", mQuestionEntity.getMusic_id());
                        TrackReporter.reportEvent("b_like_click", map);
                        TrackReporter.reportEvent("b_like_click_cancel", null);
                        mFavorite.setVisibility(View.VISIBLE);
                        mFavoriteImage.setVisibility(View.GONE);
                        like = 0;
                        mFavorite.setBackgroundResource(R.drawable.no_like);
                    } else {
                        //点赞
                        HashMap<String, String> map = new HashMap<>();
                        map.put("music_id", mQuestionEntity.getMusic_id());
                        TrackReporter.reportEvent("b_like_click", map);
                        mFavoriteImage.setVisibility(View.VISIBLE);
                        mFavoriteImage.playAnimation();
                        mFavorite.setVisibility(View.GONE);
                        like = 1;
                    }
                    RetrofitHttpManager.post("https://api.example/ent/behaviors/like_music").params("music_id", mQuestionEntity.getMusic_id()).params("status", like + "")
                            .execute(new SimpleCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    handleResponse((String) result);
                                }

                                @Override
                                public void onError(ApiException e) {
                                    ToastUtil.makeText(getContext(), "操作失败", Toast.LENGTH_LONG).show();
                                }

                                public void handleResponse(String json) {
                                    Logger.log("AnswerFragment", "URL_LIKE_MUSIC=" + json);
                                    try {
                                        JSONObject jo = new JSONObject(json);
                                        if (jo.optInt("code") == 1) {
                                            // The toast text is chosen from like at the time the
                                            // reply arrives.
                                            if (like == 1) {
                                                ToastUtil.makeText(getActivity(), "收藏成功，可以去我的页面歌单听完整哦～", Toast.LENGTH_SHORT).show();
                                            } else {
                                                ToastUtil.makeText(getActivity(), "取消收藏", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            ToastUtil.makeText(getContext(), "操作失败", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        ToastUtil.makeText(getContext(), "操作失败", Toast.LENGTH_LONG).show();
                                        Logger.log("AnswerFragment", "submitAnswer error:" + e.getMessage());
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * A static nested class that holds the fragment only weakly, so an open dialog does not keep a
     * destroyed page in memory. Each callback returns quietly once the fragment has been
     * collected. Every path reloads a question and allows title coin updates again, which
     * submitAnswer turned off.
     */
    static class AnswerDialogCallback implements DialogHelper.AnswerCallback {
        WeakReference<AnswerFragment> fragmentRef;

        public AnswerDialogCallback(AnswerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onRewardEarned() { //重玩
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            Logger.log("AnswerFragment", "onWatchAd");
            // With a current question, the reload asks for relive "1" on that same question id;
            // without one, it does a fresh "0"/"0" load.
            if (fragmentRef.get().mQuestionEntity != null) {
                fragmentRef.get().loadData("1", fragmentRef.get().mQuestionEntity.getQuestion_id());
            } else {
                fragmentRef.get().loadData("0", "0");
            }
            fragmentRef.get().mTitleView.setCanUpdateCoin(true);
            fragmentRef.get().updateTitleCoin();
        }

        @Override
        public void onRewardSkipped() { //金币奖励
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            Logger.log("AnswerFragment", "onReward");
            fragmentRef.get().loadData("0", "0");
            MediaPlayerManager.getPlayerInstance().playRawResource(fragmentRef.get().getActivity(), R.raw.coin_rounnd);
            fragmentRef.get().mTitleView.setCanUpdateCoin(true);
            fragmentRef.get().mLottieCoin.setVisibility(View.VISIBLE);
            fragmentRef.get().mLottieCoin.playAnimation();

        }

        @Override
        public void onVideoFinished() { //双倍奖励
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            Logger.log("AnswerFragment", "onRewardDouble");
            fragmentRef.get().loadData("0", "0");
            fragmentRef.get().mTitleView.setCanUpdateCoin(true);
            MediaPlayerManager.getPlayerInstance().playRawResource(fragmentRef.get().getActivity(), R.raw.coin_rounnd);
            fragmentRef.get().mLottieCoin.setVisibility(View.VISIBLE);
            fragmentRef.get().mLottieCoin.playAnimation();
        }

        @Override
        public void onContinue() {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            Logger.log("AnswerFragment", "onJump");
            fragmentRef.get().loadData("0", "0");
            fragmentRef.get().mTitleView.setCanUpdateCoin(true);
            fragmentRef.get().updateTitleCoin();
        }
    }


    /**
     * Returns early when there is no question, the click is too fast, or a submit is already in
     * flight. Puzzle questions send the JSON array of paired ids, and the answer_id field is left
     * out if none were built. List questions send the id of the row at questionAnswer. The reply
     * opens the result dialog on code 1, and the exception dialog on any other code, a parse
     * failure or a network error.
     */
    private void submitAnswer(final int questionAnswer) {
        if (mQuestionEntity == null || ClickUtil.isFastClick() || stat.get()) {
            return;
        }
        if (!UserInfo.getInstance().isLogin()) {
            DialogHelper.showWxLoginDialog(getContext());
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("question_id", mQuestionEntity.getQuestion_id());
        if (mQuestionEntity.getPlay_flag() == 1) {
            if (mAnswerList != null) {
                map.put("answer_id", new Gson().toJson(mAnswerList));
            }
        } else {
            map.put("answer_id", mQuestionEntity.getAnswer_list().get(questionAnswer).getAnswer_id() + "");
        }
        Logger.log("AnswerFragment", "question_id=" + mQuestionEntity.getQuestion_id() + "answer=" + questionAnswer);
        stat.set(true);
        // Coin updates stay off until an AnswerDialogCallback method turns them back on, so the
        // balance does not change under the result dialog.
        mTitleView.setCanUpdateCoin(false);
        RetrofitHttpManager.post("https://api.example/ent/game/submit_answer").params(map)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);

                    }

                    @Override
                    public void onError(ApiException e) {
                        // A network failure always stops the audio and releases the in-flight
                        // guard before the error dialog shows.
                        stat.set(false);
                        stopPlayer();
                        DialogHelper.showExceptionDialog(getActivity(), "网络异常", dialogCallback);
                    }

                    public void handleResponse(String json) {
                        Logger.log("AnswerFragment", "submitAnswer=" + json);
                        stat.set(false);
                        try {
                            JSONObject jo = new JSONObject(json);
                            if (jo.optInt("code") == 1) {
                                AnswerEntity answerEntity = new Gson().fromJson(jo.optJSONObject("data").toString(), AnswerEntity.class);
                                // Audio is stopped only when uiWindowFlag2 is 0 and uiWindowFlag
                                // is 0 or 1. For example, with uiWindowFlag 2 the track keeps
                                // playing behind the result dialog.
                                if (AppConfig.uiWindowFlag2 == 0 && (AppConfig.uiWindowFlag == 0 || AppConfig.uiWindowFlag == 1)) {
                                    stopPlayer();
                                }
                                DialogHelper.showAnswerResult(getActivity(), answerEntity, questionBeginTime, dialogCallback);
                            } else {
                                if (AppConfig.uiWindowFlag2 == 0 && (AppConfig.uiWindowFlag == 0 || AppConfig.uiWindowFlag == 1)) {
                                    stopPlayer();
                                }
                                DialogHelper.showExceptionDialog(getActivity(), jo.optString("message"), dialogCallback);
                            }
                        } catch (Exception e) {
                            Logger.log("AnswerFragment", "submitAnswer error:" + e.getMessage());
                            if (AppConfig.uiWindowFlag2 == 0 && (AppConfig.uiWindowFlag == 0 || AppConfig.uiWindowFlag == 1)) {
                                stopPlayer();
                            }
                            DialogHelper.showExceptionDialog(getActivity(), "数据异常", dialogCallback);
                        }

                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.log("setUserVisibleHint", "onResume updateShareData>>isUpdateShareData " + isUpdateShareData);
        showWelcomeGuide();
        updateTitleCoin();
        // Example: right after a load, newUrl is the proxied URL and url the raw one from the last
        // playback, so the first pair differs. If originUrl does not match newFavoriteUrl either,
        // playback restarts; otherwise the track resumes.
        if ((!TextUtils.isEmpty(newUrl) && newUrl.equals(url)) || (!TextUtils.isEmpty(originUrl) && originUrl.equals(newFavoriteUrl))) {//判断是否URL是否同一状态，是则继续播放，否则则重新播放
            resumePlayer();
            if (isUpdateShareData)
                updateShareData();
        } else {
            playCurrentUrl();
        }
        // A reload requested by bus event code 2 runs here, once, after the resume logic.
        if (onResumeFlag) {
            onResumeFlag = false;
            loadData("", "");
        }

    }

    /**
     * Set by BoxGuideMessage code 2 and consumed by the next onResume.
     */
    private boolean onResumeFlag;

    /**
     * Despite its name, it only sets a dark status-bar font through ImmersionBar, and only while
     * the page is user-visible.
     */
    @Override
    public void showWelcomeGuide() {
        if (getUserVisibleHint())
            ImmersionBar.with(this)
                    .statusBarDarkFont(true).init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the shared player along with the view. The EventBus registration is kept until
        // onDestroy, so onCreateView's guard skips registering again.
        if (mPlayManager != null) {
            mPlayManager.release();
        }
        dialogCallback = null;
        UserInfo.getInstance().removeListener(this);
    }

    /**
     * Only in reviewing mode does this reset the header and hide the answer progress; otherwise it
     * leaves the views as they are.
     */
    private void initNoviceHeader() {
        if (AppConfig.reviewing == 1) {
            mMusicHeaderView.resetViews();
            wrap.findViewById(R.id.layout_progress_answer).setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless likeMusicRule is "s". like −2 hides the button. Any other value shows
     * the static icon, with the liked drawable unless like is 0 or −1, and hides the heart
     * animation.
     */
    private void initFavoriteButton() {
        Logger.log("like", ">>>initFavorite like" + like);
        if (AppConfig.likeMusicRule.equals("s")) {//开关正常打开的才给展示
            if (like == -2) {//like为-2时没有点赞功能
                mFavoriteView.setVisibility(View.GONE);
            } else {
                mFavoriteView.setVisibility(View.VISIBLE);
                mFavoriteImage.setVisibility(View.GONE);
                mFavorite.setVisibility(View.VISIBLE);
                if (like != 0 && like != -1) {
                    mFavorite.setBackgroundResource(R.drawable.like);
                } else {
                    mFavorite.setBackgroundResource(R.drawable.no_like);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonRefreshMessageEvent event) {
        // Code 7 reloads the current question id with relive "0"; code 8 fetches lucky-day info.
        // Other codes are ignored.
        switch (event.code) {
            case 7:
                loadData("0", mQuestionEntity.getQuestion_id());
                break;
            case 8:
                loadLuckyDayInfo();
                break;
            default:
                break;
        }
    }

    private void loadLuckyDayInfo() {
        // ConfigCallBack's own onSuccess runs before the body is parsed, and its onError handles
        // failures. A parse failure is only logged.
        RetrofitHttpManager.post("https://api.example/ent/reward/lucky_day_info")
                .execute(new ConfigCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    public void handleResponse(String result) {
                        super.onSuccess(result);
                        Logger.log("getLuckData", result);
                        try {
                            LuckListEntry luckListEntry = new Gson().fromJson(result, LuckListEntry.class);
                        } catch (Exception e) {
                            Logger.log("getLuckData", e.getMessage());
                        }
                    }
                });
    }

    @Override
    public String getPageName() {
        return "p_answer";
    }
}
