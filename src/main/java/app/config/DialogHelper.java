package app.config;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.box.BaseApplication;
import com.liquid.box.R;
import com.liquid.box.message.MessageEvent;
import com.liquid.box.message.TaskRefreshMessageEvent;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.liquid.union.sdk.AdUnionTool;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionBannerAd;
import com.liquid.union.sdk.UnionFeedAd;
import com.prilatia.poetry.customview.CustomLinearLayoutManager;
import com.prilatia.poetry.customview.TitleView;
import com.prilatia.poetry.customview.WheelLayout;
import com.prilatia.poetry.customview.wheelView.OnWheelScrollListener;
import com.prilatia.poetry.customview.wheelView.WheelView;
import com.prilatia.poetry.home.answer.PhoneFragmentActivity;
import com.prilatia.poetry.home.answer.adapter.LottieDialogAdapter;
import com.prilatia.poetry.home.answer.entity.AnswerEntity;
import com.prilatia.poetry.home.answer.entity.FragmentLotteryEntry;
import com.prilatia.poetry.home.answer.entity.FragmentSignEntry;
import com.prilatia.poetry.home.answer.entity.LottieEntry;
import com.prilatia.poetry.home.answer.entity.LottieRewardEntry;
import com.prilatia.poetry.home.answer.entity.QuestionnaireEntity;
import com.prilatia.poetry.home.me.withdraw.WithdrawSuccessEntity;
import com.prilatia.poetry.home.task.QuestionTaskListAdapter;
import com.prilatia.poetry.home.task.entity.TaskEntity;
import com.prilatia.poetry.home.me.withdraw.WxWithdrawActivity;
import com.prilatia.poetry.home.virus.adapter.VirusFriendAdapter;
import com.prilatia.poetry.home.virus.adapter.VirusRed2Adapter;
import com.prilatia.poetry.home.virus.adapter.VirusRedAdapter;
import com.prilatia.poetry.home.virus.entry.VirusAllEntry;
import com.prilatia.poetry.home.virus.entry.VirusHomeEntry;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Every member is static, so callers use the methods without an instance, and the static fields
 * below hold state shared between calls.
 */
public class DialogHelper {
    /**
     * The five type strings are compared with equals in showRewardAdDialog to pick the icon,
     * colors, button text and the text shown when its countdown ends. They are public and not
     * final, so reassigning one changes which dialogs match it.
     */
    public static String taskDialogType = "taskDialog";
    public static String redPackDialogType = "redPackDialog";
    public static String guaguaDialogType = "guaguaDialog";
    public static String successDialogType = "successDialog";
    public static String failDialogType = "failDialog";

    /**
     * Scratch values written by the dialogs that size an ad area. contentWidth is screenWidth
     * minus 60 pixels, and the ad box height is derived from it as contentWidth * 25 / 32. For a
     * 1080-pixel wide screen that gives 1020 wide and 796 high.
     */
    private static int screenWidth;
    private static int contentWidth;
    /**
     * Skip counter shared by the answer dialogs. Each of them sets it to 3 before starting its
     * timer, and both the timer and the skip handler read this one field, so a dialog opened later
     * restarts the count seen by one still on screen.
     */
    private static int countdownSeconds;
    // 用来保存 Dialog
    private static Dialog rewardDialog;
    // The feed ad shown in rewardDialog, released when it is dismissed.
    private static UnionFeedAd rewardFeedAd;
    //记录上一个答案对象
    private static AnswerEntity lastAnswerEntity;
    /**
     * Context of the latest reward dialog. showRewardAdDialog and showSimpleRewardDialog set it,
     * and refreshRewardDialog plays its sound through it; nothing here clears it after the dialog
     * closes.
     */
    private static Context hostContext;


    /**
     * Returns the permission dialog with no custom text, so the layout's own message stays. It is
     * built but not shown; the caller must call show().
     */
    public static Dialog createDialog(Context context) {
        return DialogHelper.showPermissionDeniedDialog(context, null);
    }

    //计算答案 生成响应的答案对话框
    public static void showAnswerResult(Context context, AnswerEntity answerEntity, long answerStartTime,
                                        AnswerCallback callback){
        Logger.d("jdoe", "showAnswerResultDialog ");
        // A null entity shows nothing and calls no callback method, so the caller gets no
        // onContinue in that case.
        if (answerEntity == null) return;
        // While AppConfig.reviewing is 1, only the two plain market dialogs are used: no sound, no
        // tracking and no dialog_info lookup, just a button that dismisses and continues.
        if (AppConfig.reviewing == 1) {
            if (answerEntity.getIs_right() == 1) {
                showMarketRightDialog(context, answerEntity,callback);
            } else {
                showMarketErrorDialog(context, answerEntity,callback);
            }
            return;
        }

        // A right answer refreshes the user info, reports the time since answerStartTime, plays
        // the right sound, then picks a dialog by dialog_info's type: 3 gives the withdraw prompt,
        // 4 the questionnaire or withdraw guide, 11 the pointer lottery, and any other value a
        // success dialog. dialog_info must not be null on this path.
        if (answerEntity.getIs_right() == 1) {
            UserInfo.getInstance().refresh();
            Map<String, String> params = new HashMap<>();
            // The elapsed time is sent in milliseconds as text; an answer started 10 000 ms ago
            // gives answerTime "10000".
            long answerTime = System.currentTimeMillis() - answerStartTime;
            params.put("answerTime", answerTime + "");
            params.put("musicId", answerEntity.getMusic_id());
            TrackReporter.reportEvent("b_show_dialog_right", params);
            //正确提示音
            MediaPlayerManager.getPlayerInstance().playRawResource(context, R.raw.right);
            if (answerEntity.getDialog_info().getDialogType() == 3) {
                showWithdrawPromptDialog(context, answerEntity,callback);
            } else if (answerEntity.getDialog_info().getDialogType() == 4) {
                // Type 4 uses the questionnaire only when the server-sent question array is
                // non-null and has items; a null or empty array falls back to the withdraw guide.
                JSONArray array = AppConfig.answerConf;
                if (array != null && array.length() > 0) {
                    showQuestionnaireDialog(context, answerEntity,callback, array);
                } else {
                    showGuideWithdrawDialog(context, answerEntity,callback);
                }
            } else if (answerEntity.getDialog_info().getDialogType() == 11) {
                showLotteryRightDialog(context, answerEntity,callback);
            } else {
                // Both UI flags at 0 select the simple success dialog; a non-zero value in either
                // selects the extended one with its ad area.
                if (AppConfig.uiWindowFlag == 0&&AppConfig.uiWindowFlag2==0) {
                    showSimpleRightDialog(context, answerEntity,callback);
                } else {
                    showAnswerRightDialog(context, answerEntity,callback);
                }
            }
        } else {
            // A wrong answer is reported and sounded the same way, then uiWindowFlag2 alone picks
            // the error dialog: 0 gives showAnswerErrorDialog and any other value
            // showAnswerFailDialog.
            Map<String, String> params = new HashMap<>();
            long answerTime = System.currentTimeMillis() - answerStartTime;
            params.put("answerTime", answerTime + "");
            params.put("musicId", answerEntity.getMusic_id());
            TrackReporter.reportEvent("b_show_dialog_error", params);
            //错误提示音
            MediaPlayerManager.getPlayerInstance().playRawResource(context, R.raw.error);
            if (AppConfig.uiWindowFlag2 == 0){
                showAnswerErrorDialog(context, answerEntity,callback);
            }else {
                showAnswerFailDialog(context, answerEntity,callback);
            }

        }
    }


    /**
     * 答错拓展的对话框
     *
     * @param context
     * @param answerEntity
     * @param callback     继续回调
     */
    private static void showAnswerFailDialog(Context context, AnswerEntity answerEntity,
                                             AnswerCallback callback) {
        // startTime anchors the stay-time report sent from whichever dismiss listener ends up set
        // on this dialog.
        long startTime = System.currentTimeMillis();
        // 记录 Dialog 展示事件
        TrackReporter.reportEvent("b_fail_dialog_show", null);

        // The layout comes from the two UI flags. With uiWindowFlag2 at 0, uiWindowFlag 1 or 2
        // gives the new layout, 3 gives layout2 and other values layout1; a non-zero uiWindowFlag2
        // gives layout2. Every view looked up below must exist in whichever layout is chosen,
        // since the results are used without null checks.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        if (AppConfig.uiWindowFlag2 == 0) {
            if (AppConfig.uiWindowFlag != 1 && AppConfig.uiWindowFlag != 2) {
                if (AppConfig.uiWindowFlag == 3) {
                    dialog.setContentView(R.layout.dialog_answer_error_layout2);
                } else {
                    dialog.setContentView(R.layout.dialog_answer_error_layout1);
                }
            } else {
                dialog.setContentView(R.layout.dialog_answer_error_layout_new);
            }
        }else {
            dialog.setContentView(R.layout.dialog_answer_error_layout2);
        }

        TitleView titleView = dialog.findViewById(R.id.title_view);
        titleView.start();
        // The window is stretched to full screen with the area behind dimmed to 80 percent. The
        // attributes are read, changed and written back with setAttributes so the new size and dim
        // take effect.
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);
        View forceCloseImg = dialog.findViewById(R.id.img_video);
        ImageView errorImg = dialog.findViewById(R.id.iv_error_bg);
        TextView tvTotal = dialog.findViewById(R.id.tv_total_money);
        // The total shown is the balance divided by 100000, rounded half up to two decimals, plus
        // the cash figure. A balance of 123456 gives 1.23, and with cash 0.50 the label reads
        // 1.73元.
        double balanceCash = new BigDecimal(UserInfo.getInstance().getBalance() / 100000.0F).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double totalCash = balanceCash + UserInfo.getInstance().getCash();
        tvTotal.setText(String.format("%.2f元", totalCash));
        // The linear interpolator keeps the background turning at a steady speed; the dismiss
        // listener clears the animation when the dialog closes.
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        rotate.setInterpolator(new LinearInterpolator());
        errorImg.startAnimation(rotate);
        TextView messageText = dialog.findViewById(R.id.next_reward_num);
        final TextView tvTime = dialog.findViewById(R.id.tv_next_music);
        final TextView watchAd = dialog.findViewById(R.id.ib_watch_ad);
        // Dialog type 2 hides the countdown, the message and the forced-close image. tvTime
        // becomes INVISIBLE rather than GONE, so it keeps its space in the layout, and lay_answer
        // is left as the way on.
        if (answerEntity.getDialog_info().getDialogType() == 2) {
            tvTime.setVisibility(View.INVISIBLE);
            messageText.setVisibility(View.GONE);
            forceCloseImg.setVisibility(View.GONE);
        }
        messageText.setText(answerEntity.getDialog_info().getStrMessageInfo());
        watchAd.setText(answerEntity.getDialog_info().getPBtnsInfo().getDesc());
        // The count restarts at 3 and the label shows 3s before the first tick.
        countdownSeconds = 3;
        tvTime.setText(String.format("%ds", countdownSeconds));

        // The timer is given Integer.MAX_VALUE milliseconds, about 24.8 days, so in practice it
        // does not finish by itself; it just paces one tick per second until the dismiss listener
        // cancels it.
        final CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                // CountDownTimer delivers its first tick at start, so the label goes 3s, 2s, 1s
                // one second apart. At zero it shows 0s, replaced by the button's descs text when
                // that is non-empty; the count then drops to -1 and later ticks return at once.
                if (countdownSeconds < 0) return;
                tvTime.setText(String.format("%ds", countdownSeconds));
                if (countdownSeconds == 0) {
                    if (!TextUtils.isEmpty(answerEntity.getDialog_info().getPBtnsInfo().getDescs())) {
                        tvTime.setText(answerEntity.getDialog_info().getPBtnsInfo().getDescs());
                    }
                }
                countdownSeconds--;
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
        // This first dismiss listener stops the timer and the rotation and reports the time on
        // screen with type error. A Dialog keeps a single dismiss listener, so the ad branches
        // below that set their own replace this one and repeat its work.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (timer != null) {
                    timer.cancel();
                }
                if (errorImg != null){
                    errorImg.clearAnimation();
                }
                long stayTime = System.currentTimeMillis() - startTime;
                Map<String, String> params = new HashMap<>();
                params.put("duration", String.valueOf(stayTime));
                params.put("type", "error");
                TrackReporter.reportEvent("u_stay_time", params);
            }
        });

        // The skip works once the count has dropped to 0 or below, which happens at the tick that
        // showed 1s. With force_video 1 the skip plays a forced video, without the toast;
        // otherwise it continues at once.
        tvTime.setOnClickListener(view -> {
            if (countdownSeconds > 0) return;
            dialog.dismiss();
            if (answerEntity.getDialog_info().getForce_video() == 1) {
                forceWatchVideo(answerEntity, false, callback);
            } else {
                if (callback != null) {
                    callback.onContinue();
                }
            }
        });
        // The main area dismisses first. Type 2 then moves on as the skip does; other types offer
        // a rewarded video to revive the answer.
        dialog.findViewById(R.id.lay_answer).setOnClickListener(view -> {
            dialog.dismiss();
            if (answerEntity.getDialog_info().getDialogType() == 2) {
                TrackReporter.reportEvent("b_click_error_next", null);
                if (answerEntity.getDialog_info().getForce_video() == 1) {
                    forceWatchVideo(answerEntity, false, callback);
                } else {
                    if (callback != null) {
                        callback.onContinue();
                    }
                }
            } else {
                TrackReporter.reportEvent("b_click_ad_error", null);
                // A video that was not completed toasts and continues; a completed one reports
                // onRewardEarned to the caller. AdManager's own onRewardEarned callback is passed
                // on as onContinue.
                AdManager.getInstance().loadRewardAd(new AdManager.RewardCallback() {

                    @Override
                    public void onRewardResult(String tag, boolean completed) {
                        Logger.d("DialogHelper", "showAnswerErrorDialog onReward");
                        if (!completed) {
                            ToastUtil.show(BaseApplication.getHostContext(), "跳过视频,复活失败", Toast.LENGTH_LONG);
                            if (callback != null) {
                                callback.onContinue();
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onRewardEarned();
                        }
                    }

                    @Override
                    public void onRewardEarned(String tag) {
                        if (callback != null) {
                            callback.onContinue();
                        }
                    }

                    @Override
                    public void onAdShown(String tag) {

                    }

                    @Override
                    public void onAdLoaded(String tag) {

                    }
                },AdManager.getRewardSlotId(),null);
            }
        });

        // The ad area is sized and filled when uiWindowFlag is 3 or uiWindowFlag2 is 1 or 2. On a
        // 1080-pixel screen ad_img becomes 1020 by 776 pixels (796 minus 20), with 20 dp left,
        // right and top margins converted to pixels by applyDimension.
        if (AppConfig.uiWindowFlag == 3 || AppConfig.uiWindowFlag2 == 1 ||AppConfig.uiWindowFlag2 == 2) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            contentWidth = screenWidth - 60;
            int contentHeight = contentWidth * 25 / 32;
            RelativeLayout adImgLayout = dialog.findViewById(R.id.ad_img);
            LinearLayout adLay = dialog.findViewById(R.id.ad_view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentWidth, contentHeight - 20);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
            Logger.d("jdoe", ">>px " + px);
            params.leftMargin = px;
            params.rightMargin = px;
            params.topMargin = px;
            adImgLayout.setLayoutParams(params);

            // The feed ad goes in only while the layout shows ad_view. Its view is first detached
            // from any earlier parent, because a view can have one parent and addView throws
            // otherwise.
            if (AppConfig.uiWindowFlag2 == 1 ||AppConfig.uiWindowFlag == 3) {
                if (adLay.getVisibility() == View.VISIBLE) {
                    UnionFeedAd unionFeedAd = AdManager.getInstance().getFeedAd();
                    if (unionFeedAd != null) {
                        adLay.removeAllViews();
                        if (unionFeedAd.getView() != null) {
                            if (unionFeedAd.getView().getParent() != null) {
                                ((ViewGroup) unionFeedAd.getView().getParent()).removeView(unionFeedAd.getView());
                            }
                            adLay.addView(unionFeedAd.getView());
                        }
                        unionFeedAd.render();
                        TrackReporter.reportEvent("u_show_feed_ad", null);
                    }
                    // Replaces the first dismiss listener and adds releasing the feed ad. It is
                    // set whenever ad_view was visible, even when no ad was available; otherwise
                    // the first listener stays.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            if (errorImg != null){
                                errorImg.clearAnimation();
                            }
                            if (unionFeedAd != null)
                                unionFeedAd.release();
                            long stayTime = System.currentTimeMillis() - startTime;
                            Map<String, String> params = new HashMap<>();
                            params.put("duration", String.valueOf(stayTime));
                            params.put("type", "error");
                            TrackReporter.reportEvent("u_stay_time", params);
                        }
                    });
                }
            } else {
                // Here uiWindowFlag2 is 2 and uiWindowFlag is not 3: the area keeps its computed
                // size but the ad view is hidden while still taking its space.
                adLay.setVisibility(View.INVISIBLE);
            }
        } else if (AppConfig.uiWindowFlag == 4) {
            // uiWindowFlag 4 shows a banner 600 wide instead. A banner ready from loadBannerAd is
            // rendered and added at once; otherwise fetchBannerAd loads one and the first item of
            // the returned list is added when it arrives.
            LinearLayout linearLayout = dialog.findViewById(R.id.ad_view);
            UnionAdSlot adSlot = new UnionAdSlot.Builder()
                    .setSlotId(AdManager.getBannerSlotId())
                    .setAdCount(1)
                    .setExpressViewSize(600, 0)//广告视图的大小
                    .setTemplate(100)
                    .build();
            UnionBannerAd unionBannerAd = AdUnionTool.getAdTool().getAdManager().loadBannerAd(adSlot);
            if (unionBannerAd != null) {
                unionBannerAd.render();
                if (unionBannerAd.getView() != null) {
                    linearLayout.addView(unionBannerAd.getView());
                    TrackReporter.reportEvent("u_show_banner_ad", null);
                }
            } else {
                AdUnionTool.getAdTool().getAdManager().fetchBannerAd(adSlot, new UnionBannerAd.UnionBannerAdListener() {
                    @Override
                    public void onLoad(List<UnionBannerAd> list) {
                        if (list != null && list.get(0) != null) {
                            list.get(0).render();
                            if (list.get(0).getView() != null) {
                                linearLayout.addView(list.get(0).getView());
                                TrackReporter.reportEvent("u_show_banner_ad", null);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }

                });
            }

            // The banner path also replaces the first listener. It cancels the timer, releases the
            // banner obtained from loadBannerAd when there was one, and reports the stay time with
            // type error.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (unionBannerAd != null)
                        unionBannerAd.release();

                    long stayTime = System.currentTimeMillis() - startTime;
                    Map<String, String> params = new HashMap<>();
                    params.put("duration", String.valueOf(stayTime));
                    params.put("type", "error");
                    TrackReporter.reportEvent("u_stay_time", params);
                }
            });
        }
        // Back and outside taps are turned off, so the user leaves through the dialog's own
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 答对后的问卷对话框
     *
     * @param context
     * @param answerEntity
     * @param callback     继续回调
     */
    private static void showQuestionnaireDialog(Context context, AnswerEntity answerEntity,
                                                AnswerCallback callback, JSONArray array) {
        // Shown after a right answer of dialog type 4 when a question list is configured; the
        // caller gets onContinue when the dialog closes, whether or not the answers were
        // submitted.
        Logger.d("DialogHelper", "submitAnswer showQuestionnaireDialog");
        TrackReporter.reportEvent("u_home_question_popup", null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_show_question);
        dialog.setCanceledOnTouchOutside(false);
        final View right = dialog.findViewById(R.id.right);
        // The config array is parsed into question beans with fastjson. For each one a
        // QuestionnaireEntity copies id, is_many and the question text and starts with an empty
        // answer list; the adapter receives both lists.
        List<TaskEntity.AnswerListBean> entities = JSONObject.parseArray(array.toString(), TaskEntity.AnswerListBean.class);
        List<QuestionnaireEntity> questionList = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            QuestionnaireEntity entity = new QuestionnaireEntity();
            entity.setId(entities.get(i).getId());
            entity.setIs_many(entities.get(i).getIs_many());
            entity.setQuestion(entities.get(i).getQuestion());
            entity.setAnswer_list(new ArrayList<>());
            questionList.add(entity);
        }

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview_question);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        QuestionTaskListAdapter adapter = new QuestionTaskListAdapter(context, entities, questionList);
        recyclerView.setAdapter(adapter);
        TextView content = dialog.findViewById(R.id.content);
        content.setText(SpanUtil.colorText(answerEntity.getDialog_info().getStrMessageInfo(),
                Color.parseColor("#F55E27")));

        final TextView leftCount = dialog.findViewById(R.id.content_2);
        // get_reward_text_4 is filled with next_extract, and that number is drawn at 18 sp in the
        // orange-red color inside the sentence. If building the span throws, the plain formatted
        // text is shown instead.
        String pastWithdrawString = String.format(context.getResources().getString(R.string.get_reward_text_4),
                answerEntity.getNext_extract() + "");
        try {
            ArrayList<SpanUtil.SpanItem> spanItemList = new ArrayList<>();
            spanItemList.add(new SpanUtil.SpanItem(answerEntity.getNext_extract() + "",
                    DensityUtil.sp2px(context, 18), Color.parseColor("#F55E27"), true));
            leftCount.setText(SpanUtil.buildSpan(context, pastWithdrawString, spanItemList));
        } catch (Exception e) {
            leftCount.setText(pastWithdrawString);
        }

        TextView countTextView = dialog.findViewById(R.id.tv_count);
        // NumberUtil turns the question count into the numeral used in the sentence, so the text
        // matches the number of rows in the list.
        String num = NumberUtil.toChineseNumber(questionList.size());
        countTextView.setText("为了向您提供更有趣的内容，请回答" + num + "个简单的问题");

        // Submitting needs every question answered, as the adapter reports. The answers are turned
        // into a JSON string with fastjson and parsed back into its JSONArray, whose toString is
        // sent as answer_list along with source set to config.
        right.setOnClickListener(v -> {
            if (adapter.allAnswered()) {
                String s = JSON.toJSONString(adapter.getQuestionnaires());
                String o = com.alibaba.fastjson.JSONArray.parseArray(s).toString();
                HashMap<String, String> params = new HashMap<>();
                params.put("source", "config");
                params.put("answer_list", o);
                RetrofitHttpManager.post("https://api.example/ent/behaviors/answer_summit")
                        .params(params)
                        .execute(new SimpleCallBack() {

                    @Override
                    public void onSuccess(Object o) {
                        // The HTTP layer hands the body over as an Object; it is cast to String
                        // and parsed as JSON below.
                        handleSubmitResponse((String) o);
                    }

                    // A failed request is only logged, so the dialog stays open and the user can
                    // submit again.
                    @Override
                    public void onError(ApiException e) {
                        Logger.d("DialogHelper", e.getMessage());
                    }

                    // Only code 1 in the reply closes the dialog, with a success toast; any other
                    // code leaves it open and shows the server's message when there is one. A
                    // reply that is not JSON is logged and changes nothing.
                    public void handleSubmitResponse(String t) {
                        try {
                            // The submit event is reported for every reply that reaches here,
                            // before its code is checked.
                            TrackReporter.reportEvent("u_home_question_submit", null);
                            org.json.JSONObject json = new org.json.JSONObject(t);
                            if (json.optInt("code") == 1) {
                                ToastUtil.show(BaseApplication.getContext(), "提交成功", Toast.LENGTH_SHORT);
                                dialog.dismiss();
                            } else {
                                String message = json.optString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil.show(BaseApplication.getContext(), message, Toast.LENGTH_SHORT);
                                }
                            }
                        } catch (Exception e) {
                            Logger.d("DialogHelper", "error:" + e.getMessage());
                        }
                    }
                });
            } else {
                Toast.makeText(context, "为了向您提供更好的诗词，请您回答问题后领取红包", Toast.LENGTH_SHORT).show();
            }

        });


        // Declining closes without sending anything; closing by either route reaches the dismiss
        // listener below.
        dialog.findViewById(R.id.left).setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Every close, through a successful submit, the left button or back, ends with one
        // onContinue to the caller.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onContinue();
                }
            }
        });

        // The adapter reports each change in the answers. The submit button switches between the
        // active drawable and the greyed one depending on whether all questions now have an
        // answer.
        adapter.setListener(current -> {
            if (adapter.allAnswered()) {
                right.setBackgroundResource(R.drawable.dialog_ok_btn1);
            } else {
                right.setBackgroundResource(R.drawable.continue_answer_no_click);
            }
        });
        dialog.show();
    }


    /**
     * 答对拓展的对话框
     *
     * @param context
     * @param answerEntity
     * @param callback     继续回调
     */
    private static void showAnswerRightDialog(Context context, AnswerEntity answerEntity,
                                              AnswerCallback callback) {
        Logger.d("jdoe", "showAnswerRightDialog  ConfigFromServer.reward_toast_flag  " + AppConfig.rewardToastFlag);
        long startTime = System.currentTimeMillis();
        // The reward is split by dialog_info's reward_type: cash keeps it as money and zeroes the
        // coin count, any other type keeps the truncated coin count and zeroes cash. A reward of
        // 1.5 with type cash shows +1.50元, and 120.7 with another type shows +120金币; a cash reward
        // of 0 lands on the coin text +0金币.
        int coin = (int) answerEntity.getReward();
        double cash = answerEntity.getReward();
        String cash_str = String.format("%.2f", cash);
        if ("cash".equals(answerEntity.getDialog_info().getReward_type())) {
            coin = 0;
        } else {
            cash = 0;
        }
        String content;
        if (cash == 0) {
            content = "+" + coin + "金币";
        } else if (coin == 0) {
            content = "+" + cash_str + "元";
        } else {
            content = "+" + coin + "金币=" + cash_str + "元现金";
        }
        // 记录 Dialog 展示事件
        TrackReporter.reportEvent("b_success_dialog_show", null);

        // With uiWindowFlag2 at 0, uiWindowFlag 1 or 2 gives the new layout, 3 gives layout1 and
        // other values layout2; a non-zero uiWindowFlag2 gives layout1. The views used below must
        // exist in each of these layouts.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        if (AppConfig.uiWindowFlag2 == 0) {

            if (AppConfig.uiWindowFlag != 1 && AppConfig.uiWindowFlag != 2) {
                if (AppConfig.uiWindowFlag == 3) {
                    dialog.setContentView(R.layout.dialog_answer_right_layout1);
                } else {
                    dialog.setContentView(R.layout.dialog_answer_right_layout2);
                }
            } else {
                dialog.setContentView(R.layout.dialog_answer_right_new_layout);
            }
        }else {
            dialog.setContentView(R.layout.dialog_answer_right_layout1);
        }
        TitleView titleView = dialog.findViewById(R.id.title_view);
        titleView.start();
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageView rightImg = dialog.findViewById(R.id.iv_right_bg);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        rotate.setInterpolator(new LinearInterpolator());
        rightImg.startAnimation(rotate);
        TextView tvTips = dialog.findViewById(R.id.tv_tips);
        // The tip line is shown only for a non-empty title from dialog_info; otherwise it is
        // removed from the layout with GONE.
        if (!TextUtils.isEmpty(answerEntity.getDialog_info().getStrTitleInfo())) {
            tvTips.setText(answerEntity.getDialog_info().getStrTitleInfo());
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
        }
        final TextView tvReward = dialog.findViewById(R.id.tv_reward);
        tvReward.setText(content);
        // The double-reward button's text comes from the server's button info, while the tap
        // itself is handled on lay_answer further down.
        final TextView doubleRewardBtn = dialog.findViewById(R.id.tv_answer_right_btn);
        doubleRewardBtn.setText(answerEntity.getDialog_info().getPBtnsInfo().getDesc());
        TextView tvTime = dialog.findViewById(R.id.tv_get_reward);
        TextView tvTotal = dialog.findViewById(R.id.tv_total_money);
        double balanceCash = new BigDecimal(UserInfo.getInstance().getBalance() / 100000.0F).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double totalCash = balanceCash + UserInfo.getInstance().getCash();
        tvTotal.setText(String.format("%.2f元", totalCash));

        // Same three-second skip count as the error dialogs, held in the shared field.
        countdownSeconds = 3;
        tvTime.setText(String.format("%ds", countdownSeconds));

        // Ticks show 3s, 2s and 1s, then at zero the descs text when it is non-empty; after that
        // each tick returns at once until the dismiss listener cancels the timer.
        final CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                if (countdownSeconds < 0) return;
                tvTime.setText(String.format("%ds", countdownSeconds));
                if (countdownSeconds == 0) {
                    if (!TextUtils.isEmpty(answerEntity.getDialog_info().getPBtnsInfo().getDescs())) {
                        tvTime.setText(answerEntity.getDialog_info().getPBtnsInfo().getDescs());
                    }
                }
                countdownSeconds--;
            }

            @Override
            public void onFinish() {

            }
        };

        timer.start();
        // The first dismiss listener stops the timer and the rotation and reports the stay time
        // with type success; the ad branches below may replace it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (timer != null) {
                    timer.cancel();
                }
                if (rightImg != null) {
                    rightImg.clearAnimation();
                }
                long stayTime = System.currentTimeMillis() - startTime;
                Map<String, String> params = new HashMap<>();
                params.put("duration", String.valueOf(stayTime));
                params.put("type", "success");
                TrackReporter.reportEvent("u_stay_time", params);
            }
        });
        // Tapping lay_answer dismisses first and offers a video for a doubled reward. A skipped
        // video toasts and gives onVideoFinished; a completed one gives onContinue and then posts
        // the ad reward using the four ad_reward_info fields, so ad_reward_info must be present.
        dialog.findViewById(R.id.lay_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Toast.makeText(BaseApplication.getContext(), "观看视频即可获得翻倍奖励", Toast.LENGTH_LONG).show();
                TrackReporter.reportEvent("b_click_ad_reward", null);
                AdManager.getInstance().loadRewardAd(new AdManager.RewardCallback() {
                    @Override
                    public void onRewardResult(String tag, boolean completed) {
                        if (!completed) {
                            ToastUtil.show(BaseApplication.getHostContext(), "跳过视频,获取翻倍奖励失败", Toast.LENGTH_LONG);
                            if (callback != null) {
                                callback.onVideoFinished();
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onContinue();
                        }
                        RedRequestApi.addAdReward(answerEntity.getAd_reward_info().getAd_type(), answerEntity.getAd_reward_info().getTask_order_num(), answerEntity.getAd_reward_info().getTask_level(), answerEntity.getAd_reward_info().getQuestion_id(), null);
                    }

                    @Override
                    public void onRewardEarned(String tag) {
                        if (callback != null) {
                            callback.onContinue();
                        }
                    }

                    // The video-shown event is tagged oldDialog so these views can be told apart
                    // from the ones in the shared reward dialog.
                    @Override
                    public void onAdShown(String tag) {
                        Map<String, String> params = new HashMap<>();
                        params.put("dialogType", "oldDialog");
                        TrackReporter.reportEvent("b_show_video", params);
                    }

                    @Override
                    public void onAdLoaded(String tag) {

                    }
                },AdManager.getRewardSlotId(),null);
            }
        });

        // The skip becomes active at zero, as in the error dialogs. force_video 1 turns it into a
        // forced video with the toast; otherwise the caller gets onRewardSkipped.
        tvTime.setOnClickListener(view -> {
            if (countdownSeconds > 0) return;
            dialog.dismiss();
            if (answerEntity.getDialog_info().getForce_video() == 1) {
                forceWatchVideo(answerEntity, true, callback);
            } else {
                if (callback != null) {
                    callback.onRewardSkipped();
                }
            }
        });

        // Sizing works as in the error dialog: on a 1080-pixel screen ad_img becomes 1020 by 776
        // pixels with 20 dp margins.
        if (AppConfig.uiWindowFlag == 3 || AppConfig.uiWindowFlag2 == 1 || AppConfig.uiWindowFlag2 == 2) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            contentWidth = screenWidth - 60;
            int contentHeight = contentWidth * 25 / 32;
            RelativeLayout adImgLayout = dialog.findViewById(R.id.ad_img);
            LinearLayout adLay = dialog.findViewById(R.id.ad_view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentWidth, contentHeight - 20);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
            Logger.d("jdoe", ">>px " + px);
            params.leftMargin = px;
            params.rightMargin = px;
            params.topMargin = px;
            adImgLayout.setLayoutParams(params);
            // The three branches cover every way into this block: uiWindowFlag2 1 gives a feed ad,
            // 2 hides ad_view, and otherwise uiWindowFlag must be 3, which also gives a feed ad.
            if (AppConfig.uiWindowFlag2 == 1) {
                if (adLay.getVisibility() == View.VISIBLE) {
                    UnionFeedAd unionFeedAd = AdManager.getInstance().getFeedAd();
                    if (unionFeedAd != null) {
                        adLay.removeAllViews();
                        if (unionFeedAd.getView() != null) {
                            if (unionFeedAd.getView().getParent() != null) {
                                ((ViewGroup) unionFeedAd.getView().getParent()).removeView(unionFeedAd.getView());
                            }
                            adLay.addView(unionFeedAd.getView());
                        }
                        unionFeedAd.render();
                        TrackReporter.reportEvent("u_show_feed_ad", null);
                    }
                    // Replaces the first dismiss listener so the feed ad is released with the
                    // dialog, and repeats the timer cancel and the stay-time report.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            if (unionFeedAd != null)
                                unionFeedAd.release();
                            long stayTime = System.currentTimeMillis() - startTime;
                            Map<String, String> params = new HashMap<>();
                            params.put("duration", String.valueOf(stayTime));
                            params.put("type", "success");
                            TrackReporter.reportEvent("u_stay_time", params);
                        }
                    });
                }
            } else if (AppConfig.uiWindowFlag2 == 2) {
                adLay.setVisibility(View.INVISIBLE);
            } else if (AppConfig.uiWindowFlag == 3) {
                if (adLay.getVisibility() == View.VISIBLE) {
                    UnionFeedAd unionFeedAd = AdManager.getInstance().getFeedAd();
                    if (unionFeedAd != null) {
                        adLay.removeAllViews();
                        if (unionFeedAd.getView() != null) {
                            if (unionFeedAd.getView().getParent() != null) {
                                ((ViewGroup) unionFeedAd.getView().getParent()).removeView(unionFeedAd.getView());
                            }
                            adLay.addView(unionFeedAd.getView());
                        }
                        unionFeedAd.render();
                        TrackReporter.reportEvent("u_show_feed_ad", null);
                    }
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            if (unionFeedAd != null)
                                unionFeedAd.release();
                            long stayTime = System.currentTimeMillis() - startTime;
                            Map<String, String> params = new HashMap<>();
                            params.put("duration", String.valueOf(stayTime));
                            params.put("type", "success");
                            TrackReporter.reportEvent("u_stay_time", params);
                        }
                    });
                }
            }
        } else if (AppConfig.uiWindowFlag == 4) {
            // uiWindowFlag 4 uses a banner as the error dialog does: one ready from loadBannerAd
            // now, or one fetched in the background and added when the first item of its list
            // arrives.
            LinearLayout linearLayout = dialog.findViewById(R.id.ad_view);
            UnionAdSlot adSlot = new UnionAdSlot.Builder()
                    .setSlotId(AdManager.getBannerSlotId())
                    .setAdCount(1)
                    .setExpressViewSize(600, 0)//广告视图的大小
                    .setTemplate(100)
                    .build();
            UnionBannerAd unionBannerAd = AdUnionTool.getAdTool().getAdManager().loadBannerAd(adSlot);
            if (unionBannerAd != null) {
                unionBannerAd.render();
                if (unionBannerAd.getView() != null) {
                    linearLayout.addView(unionBannerAd.getView());
                    TrackReporter.reportEvent("u_show_banner_ad", null);
                }
            } else {
                AdUnionTool.getAdTool().getAdManager().fetchBannerAd(adSlot, new UnionBannerAd.UnionBannerAdListener() {
                    @Override
                    public void onLoad(List<UnionBannerAd> list) {
                        if (list != null && list.get(0) != null) {
                            list.get(0).render();
                            if (list.get(0).getView() != null) {
                                linearLayout.addView(list.get(0).getView());
                                TrackReporter.reportEvent("u_show_banner_ad", null);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }

                });
            }

            // Replaces the first listener; it cancels the timer, releases the banner from
            // loadBannerAd when there was one, and reports the stay time.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (unionBannerAd != null)
                        unionBannerAd.release();

                    long stayTime = System.currentTimeMillis() - startTime;
                    Map<String, String> params = new HashMap<>();
                    params.put("duration", String.valueOf(stayTime));
                    params.put("type", "success");
                    TrackReporter.reportEvent("u_stay_time", params);
                }
            });
        }

        dialog.show();

    }

    /**
     * 答错的简单弹框
     *
     * @param context
     * @param answerEntity
     */
    private static void showMarketErrorDialog(Context context, AnswerEntity answerEntity,
                                              AnswerCallback callback) {
        // The plain review dialog keeps the layout's own text and does not read answerEntity. Back
        // and outside taps are off, so the button, which dismisses and continues, is the way out.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_answer_market_error_layout);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView continueAnswer = dialog.findViewById(R.id.right);
        continueAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) callback.onContinue();
            }
        });
        dialog.show();
    }

    /**
     * 答对的简单弹窗
     *
     * @param context
     * @param answerEntity
     * @param callback
     */
    private static void showMarketRightDialog(Context context, AnswerEntity answerEntity,
                                              AnswerCallback callback) {
        // Same as the error version with the success layout: one button that dismisses and calls
        // onContinue.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_answer_market_right_layout);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView continueAnswer = dialog.findViewById(R.id.right);
        continueAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) callback.onContinue();
            }
        });
        dialog.show();
    }


    //引导提现的弹窗
    private static void showGuideWithdrawDialog(Context context, AnswerEntity answerEntity
            , AnswerCallback callback) {
        Logger.d("DialogHelper", "submitAnswer showGuideWithdrawDialog");
        // Shown after a right answer of type 4 when no question list is configured.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.get_reward_cash);
        final TextView right = dialog.findViewById(R.id.right);
        final TextView content = dialog.findViewById(R.id.content);
        final TextView withdrawCount = dialog.findViewById(R.id.content_2);
        // The reward amount inside the server message is drawn at 20 sp in orange. reward is
        // concatenated as a number, so 1.5 matches the text "1.5"; if building the span throws,
        // the raw message is shown.
        String answerString = answerEntity.getDialog_info().getStrMessageInfo();
        try {
            ArrayList<SpanUtil.SpanItem> spanItemList = new ArrayList<>();
            spanItemList.add(new SpanUtil.SpanItem(answerEntity.getReward() + "",
                    DensityUtil.sp2px(context, 20), Color.parseColor("#FA6400"), true));
            content.setText(SpanUtil.buildSpan(context, answerString, spanItemList));
        } catch (Exception e) {
            content.setText(answerString);
        }
        // get_reward_text_2 is filled with next_extract, and that number is highlighted the same
        // way, with the same fallback to plain text.
        String pastWithdrawString = String.format(context.getResources().getString(R.string.get_reward_text_2),
                answerEntity.getNext_extract() + "");
        try {
            ArrayList<SpanUtil.SpanItem> spanItemList = new ArrayList<>();
            spanItemList.add(new SpanUtil.SpanItem(answerEntity.getNext_extract() + "",
                    DensityUtil.sp2px(context, 20), Color.parseColor("#FA6400"), true));
            withdrawCount.setText(SpanUtil.buildSpan(context, pastWithdrawString, spanItemList));
        } catch (Exception e) {
            withdrawCount.setText(pastWithdrawString);
        }


        // Both buttons only dismiss; the dismiss listener then calls onContinue, so any exit
        // continues exactly once.
        dialog.findViewById(R.id.left).setOnClickListener(view -> {
            dialog.dismiss();
        });

        right.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onContinue();
                }
            }
        });
        dialog.show();
    }

    //提现提示弹窗
    private static void showWithdrawPromptDialog(Context context, AnswerEntity answerEntity, AnswerCallback callback) {
        // Shown after a right answer of dialog type 3; title and description come from
        // dialog_info.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.answer_withdraw_dialog);
        final TextView right = dialog.findViewById(R.id.right);
        final TextView title = dialog.findViewById(R.id.title);
        final TextView desc = dialog.findViewById(R.id.tv_desc);
        title.setText(answerEntity.getDialog_info().getStrTitleInfo());
        desc.setText(answerEntity.getDialog_info().getStrMessageInfo());
        // The left button just closes; the dismiss listener still calls onContinue.
        dialog.findViewById(R.id.left).setOnClickListener((View v) -> {
            dialog.dismiss();
        });
        right.setOnClickListener(view -> {
            // The dismiss listener below asks for the next question, once for either button.
            dialog.dismiss();
            // The right button also navigates by the page key key_my_page after the dialog is
            // dismissed.
            PageNavigator.navigate("key_my_page");
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onContinue();
                }
            }
        });
        dialog.show();
    }


    /**
     * 强制观看视频
     *
     * @param answerEntity
     * @param callback
     */
    static void forceWatchVideo(AnswerEntity answerEntity, boolean isShowToast, AnswerCallback callback) {
        // The forced-video slot comes from AdManager, but when canForceClose is 1 a fixed slot id
        // replaces it.
        int slotId = AdManager.getForceSlotId();
        if (AppConfig.canForceClose == 1) {
            slotId = 392103;
        }
        // isShowToast is true from the success dialogs and false from the error dialogs; it
        // controls both the opening toast and the toast after a skipped video.
        if (isShowToast) {
            Toast.makeText(BaseApplication.getContext(), "观看视频即可获得翻倍奖励", Toast.LENGTH_LONG).show();
        }
        TrackReporter.reportEvent("b_click_ad_reward_force", null);
        AdManager.getInstance().loadRewardAd(new AdManager.RewardCallback() {

            @Override
            public void onRewardResult(String tag, boolean completed) {
                // A skipped forced video still lets the user move on with onContinue. A completed
                // one gives onVideoFinished and then posts the ad reward from ad_reward_info,
                // which must then be present.
                if (!completed) {
                    if (isShowToast) {
                        ToastUtil.show(BaseApplication.getHostContext(), "跳过视频，获取奖励失败", Toast.LENGTH_LONG);
                    }
                    if (callback != null) {
                        callback.onContinue();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onVideoFinished();
                }
                RedRequestApi.addAdReward(answerEntity.getAd_reward_info().getAd_type(), answerEntity.getAd_reward_info().getTask_order_num(), answerEntity.getAd_reward_info().getTask_level(), answerEntity.getAd_reward_info().getQuestion_id(), null);
            }

            // AdManager's own onRewardEarned is passed on as onContinue.
            @Override
            public void onRewardEarned(String tag) {
                if (callback != null) {
                    callback.onContinue();
                }
            }

            @Override
            public void onAdShown(String tag) {

            }

            @Override
            public void onAdLoaded(String tag) {

            }
        },slotId,null);
    }

    /**
     * message is shown as the tip text when it is non-empty; otherwise the layout's default
     * text stays. The only button dismisses the dialog and continues.
     */
    public static void showExceptionDialog(Context context, String message, AnswerCallback callback) {
        // The event and the error sound come first, before the dialog is built.
        TrackReporter.reportEvent("b_show_exception_dialog", null);
        //错误提示音
        MediaPlayerManager.getPlayerInstance().playRawResource(context, R.raw.error);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_answer_error_layout_2);
        TextView tips = dialog.findViewById(R.id.tv_strTitleInfo);
        if (!TextUtils.isEmpty(message)) {
            tips.setText(message);
        }
        // In this layout the continue button has the id ib_watch_ad; it dismisses and then calls
        // onContinue. Back and outside taps are off below.
        TextView continueBtn = dialog.findViewById(R.id.ib_watch_ad);
        continueBtn.setOnClickListener(view -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onContinue();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * 答错拓展的对话框
     *
     * @param context
     * @param answerEntity
     * @param callback     继续回调
     */
    private static void showAnswerErrorDialog(Context context, AnswerEntity answerEntity,
                                              AnswerCallback callback) {
        Logger.d("jdoe", "showAnswerErrorDialog ConfigFromServer.reward_toast_flag " + AppConfig.rewardToastFlag);
        // startTime anchors the stay-time report on dismiss.
        long startTime = System.currentTimeMillis();
        // With rewardToastFlag 1 the shared reward dialog of type fail is shown instead, and the
        // method returns. lastAnswerEntity is set first because showRewardAdDialog reads it to
        // turn a type 2 answer into a plain next button.
        if (AppConfig.rewardToastFlag == 1) {
            String content = answerEntity.getDialog_info().getStrMessageInfo();
            lastAnswerEntity = answerEntity;
            showRewardAdDialog(context, content, "", failDialogType, new RewardListener() {
                @Override
                public void onRewardClick() {
                    // The listener dismisses the shared dialog itself. Dismissing a Dialog that is
                    // already closed has no effect, so the close handlers in showRewardAdDialog
                    // that dismiss it too do no harm.
                    if (rewardDialog != null) {
                        rewardDialog.dismiss();
                    }
                    // Type 2 reports the next click and continues straight away, with no video.
                    if (answerEntity.getDialog_info().getDialogType() == 2) {
                        TrackReporter.reportEvent("b_click_error_next", null);
                        if (callback != null) {
                            callback.onContinue();
                        }
                    } else {
                        TrackReporter.reportEvent("b_click_ad_error", null);
                        // Other types offer the revival video: skipping toasts and continues,
                        // completing gives onRewardEarned, and AdManager's onRewardEarned is
                        // passed on as onContinue.
                        AdManager.getInstance().loadRewardAd(new AdManager.RewardCallback() {

                            @Override
                            public void onRewardResult(String tag, boolean completed) {
                                Logger.d("DialogHelper", "showAnswerErrorDialog onReward");
                                if (!completed) {
                                    ToastUtil.show(BaseApplication.getHostContext(), "跳过视频,复活失败", Toast.LENGTH_LONG);
                                    if (callback != null) {
                                        callback.onContinue();
                                    }
                                    return;
                                }
                                if (callback != null) {
                                    callback.onRewardEarned();
                                }
                            }

                            @Override
                            public void onRewardEarned(String tag) {
                                if (callback != null) {
                                    callback.onContinue();
                                }
                            }

                            @Override
                            public void onAdShown(String tag) {
                                // The video-shown event carries the fail type so it can be matched
                                // with the reward dialog it came from.
                                Map<String, String> params = new HashMap<>();
                                params.put("dialogType", failDialogType);
                                TrackReporter.reportEvent("b_show_video", params);
                            }

                            @Override
                            public void onAdLoaded(String tag) {

                            }
                        },AdManager.getRewardSlotId(), null);
                    }
                }

                // Closing the reward dialog without the video just continues.
                @Override
                public void onRewardClose() {
                    if (rewardDialog != null) {
                        rewardDialog.dismiss();
                    }
                    if (callback != null) {
                        callback.onContinue();
                    }
                }
            });
            return;
        }

        // 记录 Dialog 展示事件
        TrackReporter.reportEvent("b_fail_dialog_show", null);

        // The plain error dialog used when rewardToastFlag is not 1.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_answer_error_layout);
        TitleView titleView = dialog.findViewById(R.id.title_view);
        titleView.start();
        // The decor view padding is zeroed so the layout is not inset by the window's default
        // padding, and the background is dimmed to 80 percent.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        ImageView errorImg = dialog.findViewById(R.id.iv_error_bg);
        TextView tvTotal = dialog.findViewById(R.id.tv_total_money);
        // Total shown is the rounded balance over 100000 plus cash, as in the fail dialog: 123456
        // and 0.50 give 1.73元.
        double balanceCash = new BigDecimal(UserInfo.getInstance().getBalance() / 100000.0F).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double totalCash = balanceCash + UserInfo.getInstance().getCash();
        tvTotal.setText(String.format("%.2f元", totalCash));
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        rotate.setInterpolator(new LinearInterpolator());
        errorImg.startAnimation(rotate);

        // continuousFlag d shows the plain error images and hides the streak prompt; any other
        // value shows the streak end image and prompt. The flag must not be null, since equals is
        // called on it.
        if (!AppConfig.continuousFlag.equals("d")){
            dialog.findViewById(R.id.iv_error_bg2).setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_paird_end).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.layout_paird_prompt).setVisibility(View.VISIBLE);
        }else {
            dialog.findViewById(R.id.iv_error_bg2).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.iv_error_icon).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.iv_paird_end).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_paird_prompt).setVisibility(View.GONE);
        }

        TextView messageText = dialog.findViewById(R.id.next_reward_num);
        final TextView tvTime = dialog.findViewById(R.id.tv_next_music);
        final TextView watchAd = dialog.findViewById(R.id.ib_watch_ad);
        // Type 2 hides the countdown, the message and the streak prompt. This runs after the flag
        // branch above, so it overrides the VISIBLE set there.
        if (answerEntity.getDialog_info().getDialogType() == 2) {
            tvTime.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_paird_prompt).setVisibility(View.GONE);
        }

        TextView tvPoetry = dialog.findViewById(R.id.tv_poetry);
        tvPoetry.setText(answerEntity.getBottom_desc());

        // The server message is colored yellow through SpanUtil before display.
        messageText.setText(SpanUtil.colorText(
                answerEntity.getDialog_info().getStrMessageInfo(), Color.parseColor("#FFD015")));
        watchAd.setText(answerEntity.getDialog_info().getPBtnsInfo().getDesc());
        // Same three-second skip count in the shared field.
        countdownSeconds = 3;
        tvTime.setText(String.format("%ds", countdownSeconds));

        // Ticks show 3s, 2s, 1s, then at zero the descs text when non-empty; later ticks return at
        // once.
        final CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                if (countdownSeconds < 0) return;
                tvTime.setText(String.format("%ds", countdownSeconds));
                if (countdownSeconds == 0) {
                    if (!TextUtils.isEmpty(answerEntity.getDialog_info().getPBtnsInfo().getDescs())) {
                        tvTime.setText(answerEntity.getDialog_info().getPBtnsInfo().getDescs());
                    }
                }
                countdownSeconds--;
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();

        // Stops the timer and the rotation and reports the stay time with type error; this layout
        // has no ad area, so no other listener replaces it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (timer != null) {
                    timer.cancel();
                }
                if (errorImg != null){
                    errorImg.clearAnimation();
                }
                long stayTime = System.currentTimeMillis() - startTime;
                Map<String, String> params = new HashMap<>();
                params.put("duration", String.valueOf(stayTime));
                params.put("type", "error");
                TrackReporter.reportEvent("u_stay_time", params);
            }
        });

        // The skip works from zero; force_video 1 plays a forced video without the toast,
        // otherwise it continues.
        tvTime.setOnClickListener(view -> {
            if (countdownSeconds > 0) return;
            dialog.dismiss();
            if (answerEntity.getDialog_info().getForce_video() == 1) {
                forceWatchVideo(answerEntity, false, callback);
            } else {
                if (callback != null) {
                    callback.onContinue();
                }
            }
        });

        // Here the action sits on the ib_watch_ad button rather than a layout area. Type 2
        // continues, through a forced video when force_video is 1; other types offer the revival
        // video.
        watchAd.setOnClickListener(view -> {
            dialog.dismiss();
            if (answerEntity.getDialog_info().getDialogType() == 2) {
                TrackReporter.reportEvent("b_click_error_next", null);
                if (answerEntity.getDialog_info().getForce_video() == 1) {
                    forceWatchVideo(answerEntity, false, callback);
                } else {
                    if (callback != null) {
                        callback.onContinue();
                    }
                }
            } else {
                TrackReporter.reportEvent("b_click_ad_error", null);
                AdManager.getInstance().loadRewardAd(new AdManager.RewardCallback() {

                    @Override
                    public void onRewardResult(String tag, boolean completed) {
                        Logger.d("DialogHelper", "showAnswerErrorDialog onReward");
                        if (!completed) {
                            ToastUtil.show(BaseApplication.getHostContext(), "跳过视频,复活失败", Toast.LENGTH_LONG);
                            if (callback != null) {
                                callback.onContinue();
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onRewardEarned();
                        }
                    }

                    @Override
                    public void onRewardEarned(String tag) {
                        if (callback != null) {
                            callback.onContinue();
                        }
                    }

                    @Override
                    public void onAdShown(String tag) {

                    }

                    @Override
                    public void onAdLoaded(String tag) {

                    }
                },AdManager.getRewardSlotId(),null);
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * 答对拓展的对话框 (简单版)
     *
     * @param context
     * @param answerEntity
     * @param callback     继续回调
     */
    private static void showSimpleRightDialog(Context context, AnswerEntity answerEntity,
                                              AnswerCallback callback) {
        Logger.d("jdoe", "showAnswerRightDialog  ConfigFromServer.reward_toast_flag  " + AppConfig.rewardToastFlag);
        long startTime = System.currentTimeMillis();
        // The reward is split as in the extended dialog: cash type shows money, any other type the
        // truncated coin count, for example 1.5 cash gives +1.50元.
        int coin = (int) answerEntity.getReward();
        double cash = answerEntity.getReward();
        String cash_str = String.format("%.2f", cash);
        if ("cash".equals(answerEntity.getDialog_info().getReward_type())) {
            coin = 0;
        } else {
            cash = 0;
        }
        String content;
        if (cash == 0) {
            content = "+" + coin + "金币";
        } else if (coin == 0) {
            content = "+" + cash_str + "元";
        } else {
            content = "+" + coin + "金币=" + cash_str + "元现金";
        }
        // With rewardToastFlag 1 the shared reward dialog of type success is used and the method
        // returns. Its button plays the double-reward video, and closing it follows the same
        // force_video rule as the skip below.
        if (AppConfig.rewardToastFlag == 1) {
            showRewardAdDialog(context, content, answerEntity.getDialog_info().getStrTitleInfo(), successDialogType, new RewardListener() {
                @Override
                public void onRewardClick() {
                    if (rewardDialog != null) {
                        rewardDialog.dismiss();
                    }
                    Toast.makeText(BaseApplication.getContext(), "观看视频即可获得翻倍奖励", Toast.LENGTH_LONG).show();
                    TrackReporter.reportEvent("b_click_ad_reward", null);
                    AdManager.getInstance().loadRewardAd(new AdManager.RewardCallback() {
                        @Override
                        public void onRewardResult(String tag, boolean completed) {
                            // Here a skipped video toasts and gives onContinue; a completed one
                            // gives onVideoFinished and then posts the ad reward from
                            // ad_reward_info.
                            if (!completed) {
                                ToastUtil.show(BaseApplication.getHostContext(), "跳过视频,获取翻倍奖励失败", Toast.LENGTH_LONG);
                                if (callback != null) {
                                    callback.onContinue();
                                }
                                return;
                            }
                            if (callback != null) {
                                callback.onVideoFinished();
                            }
                            RedRequestApi.addAdReward(answerEntity.getAd_reward_info().getAd_type(), answerEntity.getAd_reward_info().getTask_order_num(), answerEntity.getAd_reward_info().getTask_level(), answerEntity.getAd_reward_info().getQuestion_id(), null);
                        }

                        @Override
                        public void onRewardEarned(String tag) {
                            if (callback != null) {
                                callback.onContinue();
                            }
                        }

                        @Override
                        public void onAdShown(String tag) {
                            Map<String, String> params = new HashMap<>();
                            params.put("dialogType", successDialogType);
                            TrackReporter.reportEvent("b_show_video", params);
                        }

                        @Override
                        public void onAdLoaded(String tag) {

                        }
                    },AdManager.getRewardSlotId(), null);
                }

                // Closing the reward dialog plays a forced video with the toast when force_video
                // is 1; otherwise the caller gets onRewardSkipped.
                @Override
                public void onRewardClose() {
                    if (rewardDialog != null) {
                        rewardDialog.dismiss();
                    }
                    if (answerEntity.getDialog_info().getForce_video() == 1) {
                        forceWatchVideo(answerEntity, true, callback);
                    } else {
                        if (callback != null) {
                            callback.onRewardSkipped();
                        }
                    }
                }
            });
            return;
        }

        // 记录 Dialog 展示事件
        TrackReporter.reportEvent("b_success_dialog_show", null);
        // The plain success dialog used when rewardToastFlag is not 1.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_answer_right_layout);
        TitleView titleView = dialog.findViewById(R.id.title_view);
        titleView.start();
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageView rightImg = dialog.findViewById(R.id.iv_right_bg);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        rotate.setInterpolator(new LinearInterpolator());
        rightImg.startAnimation(rotate);
        TextView tvTips = dialog.findViewById(R.id.tv_tips);
        if (!TextUtils.isEmpty(answerEntity.getDialog_info().getStrTitleInfo())) {
            tvTips.setText(answerEntity.getDialog_info().getStrTitleInfo());
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
        }
        TextView tvPoetry = dialog.findViewById(R.id.tv_poetry);
        tvPoetry.setText(answerEntity.getBottom_desc());
        TextView tvReward = dialog.findViewById(R.id.tv_reward);
        tvReward.setText(content);
        ImageView imgReward = dialog.findViewById(R.id.img_reward);
        // The reward icon follows reward_type: cash gets task_coin_icon, any other type the daily
        // coin icon.
        if ("cash".equals(answerEntity.getDialog_info().getReward_type())) {
            imgReward.setImageResource(R.drawable.task_coin_icon);
        } else {
            imgReward.setImageResource(R.drawable.task_daily_coin_icon);
        }
        final TextView doubleRewardBtn = dialog.findViewById(R.id.tv_answer_right_btn);
        doubleRewardBtn.setText(answerEntity.getDialog_info().getPBtnsInfo().getDesc());
        TextView tvTime = dialog.findViewById(R.id.tv_get_reward);
        TextView tvTotal = dialog.findViewById(R.id.tv_total_money);
        double balanceCash = new BigDecimal(UserInfo.getInstance().getBalance() / 100000.0F).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double totalCash = balanceCash + UserInfo.getInstance().getCash();
        tvTotal.setText(String.format("%.2f元", totalCash));
        countdownSeconds = 3;
        tvTime.setText(String.format("%ds", countdownSeconds));

        final CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                if (countdownSeconds < 0) return;
                tvTime.setText(String.format("%ds", countdownSeconds));
                if (countdownSeconds == 0) {
                    if (!TextUtils.isEmpty(answerEntity.getDialog_info().getPBtnsInfo().getDescs())) {
                        tvTime.setText(answerEntity.getDialog_info().getPBtnsInfo().getDescs());
                    }
                }
                countdownSeconds--;
            }

            @Override
            public void onFinish() {

            }
        };
        // 连对信息
        String continuousWin = answerEntity.getContinuous_win();

        // A non-null streak count must be a decimal integer string, since parseInt throws
        // otherwise. The streak row is filled only when continuousFlag is not d and the count is
        // above 0. A null count shows the two plain background images instead, while a count of 0
        // or flag d leaves the layout as it is.
        if (continuousWin != null) {
            int temp = Integer.parseInt(continuousWin);
            if (!AppConfig.continuousFlag.equals("d") && temp > 0) {
                dialog.findViewById(R.id.iv_right_bg2).setVisibility(View.GONE);
                TextView paired = dialog.findViewById(R.id.tv_paird_count);
                TextView paired_count = dialog.findViewById(R.id.tv_paird_subsidy);
                String win = answerEntity.getContinuous_win();
                paired.setText("连对 x " + win);
                String unit;
                if (answerEntity.getDialog_info().getReward_type().equals("cash")) {
                    unit = "元";
                } else {
                    unit = "金币";
                }
                // Flag a shows the bonus line from a streak of 5 and hides it below that; flag b
                // sets the text for any positive streak, keeping the layout's visibility. A streak
                // of 6 with a cash reward and more_reward 0.3 under a shows 连对 x 6 and 连对加成 0.30元
                // with the amount in yellow.
                if (AppConfig.continuousFlag.equals("a")) {
                    if (Integer.parseInt(win) >= 5) {
                        paired_count.setVisibility(View.VISIBLE);

                        paired_count.setText(Html.fromHtml("连对加成 <font color = '#FFD015'>" +
                                String.format("%.2f", answerEntity.getMore_reward()) + unit + "</font>"));
                    } else {
                        paired_count.setVisibility(View.INVISIBLE);
                    }
                } else if (AppConfig.continuousFlag.equals("b")) {
                    paired_count.setText(Html.fromHtml("连对加成 <font color = '#FFD015'>" +
                            String.format("%.2f", answerEntity.getMore_reward()) + unit + "</font>"));
                }
            }
        } else {
            dialog.findViewById(R.id.iv_right_bg2).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.iv_right_bg3).setVisibility(View.VISIBLE);
        }
        // The timer starts once the streak views are set; the count was already reset to 3 above.
        timer.start();

        // Stops the timer and the rotation and reports the stay time with type success.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (timer != null) {
                    timer.cancel();
                }
                if (rightImg != null) {
                    rightImg.clearAnimation();
                }
                long stayTime = System.currentTimeMillis() - startTime;
                Map<String, String> params = new HashMap<>();
                params.put("duration", String.valueOf(stayTime));
                params.put("type", "success");
                TrackReporter.reportEvent("u_stay_time", params);
            }
        });

        // The double-reward button dismisses, toasts and plays the video. A skipped video toasts
        // and gives onVideoFinished; a completed one gives onContinue and then posts the ad
        // reward.
        doubleRewardBtn.setOnClickListener(view -> {
            dialog.dismiss();
            Toast.makeText(BaseApplication.getContext(), "观看视频即可获得翻倍奖励", Toast.LENGTH_LONG).show();
            TrackReporter.reportEvent("b_click_ad_reward", null);
            AdManager.getInstance().loadRewardAd(new AdManager.RewardCallback() {
                @Override
                public void onRewardResult(String tag, boolean completed) {
                    if (!completed) {
                        ToastUtil.show(BaseApplication.getHostContext(), "跳过视频,获取翻倍奖励失败", Toast.LENGTH_LONG);
                        if (callback != null) {
                            callback.onVideoFinished();
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onContinue();
                    }
                    RedRequestApi.addAdReward(answerEntity.getAd_reward_info().getAd_type(), answerEntity.getAd_reward_info().getTask_order_num(), answerEntity.getAd_reward_info().getTask_level(), answerEntity.getAd_reward_info().getQuestion_id(), null);
                }

                @Override
                public void onRewardEarned(String tag) {
                    if (callback != null) {
                        callback.onContinue();
                    }
                }

                @Override
                public void onAdShown(String tag) {
                    Map<String, String> params = new HashMap<>();
                    params.put("dialogType", "oldDialog");
                    TrackReporter.reportEvent("b_show_video", params);
                }

                @Override
                public void onAdLoaded(String tag) {

                }
            },AdManager.getRewardSlotId(), null);
        });
        // Same skip rule as the extended dialog: active at zero, forced video with toast when
        // force_video is 1, otherwise onRewardSkipped.
        tvTime.setOnClickListener(view -> {
            if (countdownSeconds > 0) return;
            dialog.dismiss();
            if (answerEntity.getDialog_info().getForce_video() == 1) {
                forceWatchVideo(answerEntity, true, callback);
            } else {
                if (callback != null) {
                    callback.onRewardSkipped();
                }
            }
        });

        dialog.show();
    }


    /**
     * 答对拓展的对话框 (新的中奖弹窗)
     *
     * @param context
     * @param answerEntity
     * @param callback     继续回调
     */
    private static void showLotteryRightDialog(Context context, AnswerEntity answerEntity,
                                               AnswerCallback callback) {
        Logger.d("jdoe", "showAnswerRightDialog  ConfigFromServer.reward_toast_flag  " + AppConfig.rewardToastFlag);
        long startTime = System.currentTimeMillis();
        // The reward is split by reward_type as in the other success dialogs, so a cash reward of
        // 1.5 shows +1.50元.
        int coin = (int) answerEntity.getReward();
        double cash = answerEntity.getReward();
        String cash_str = String.format("%.2f", cash);
        if ("cash".equals(answerEntity.getDialog_info().getReward_type())) {
            coin = 0;
        } else {
            cash = 0;
        }
        String content;
        if (cash == 0) {
            content = "+" + coin + "金币";
        } else if (coin == 0) {
            content = "+" + cash_str + "元";
        } else {
            content = "+" + coin + "金币=" + cash_str + "元现金";
        }


        // 记录 Dialog 展示事件
        TrackReporter.reportEvent("b_success_dialog_show", null);

        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_lottery_answer_right_layout);
        TitleView titleView = dialog.findViewById(R.id.title_view);
        titleView.start();
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        ImageView rightImg = dialog.findViewById(R.id.iv_right_bg);
        // This dialog uses the slower rotation resource for its background.
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim_slow);
        rotate.setInterpolator(new LinearInterpolator());
        rightImg.startAnimation(rotate);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvReward = dialog.findViewById(R.id.tv_reward);
        tvReward.setText(content);

        TextView tvTime = dialog.findViewById(R.id.tv_get_reward);

        TextView doubleNum = dialog.findViewById(R.id.tv_double);
        // The multiplier label prints ratio as Java does, so 2.5 gives x2.5倍.
        doubleNum.setText("x" + answerEntity.getDialog_info().getRatio() + "倍");
        countdownSeconds = 3;
        tvTime.setText(String.format("%ds", countdownSeconds));
        // Same three-second skip count in the shared field; ticks show 3s, 2s, 1s, then the descs
        // text at zero.
        final CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                if (countdownSeconds < 0) return;
                tvTime.setText(String.format("%ds", countdownSeconds));
                if (countdownSeconds == 0) {
                    if (!TextUtils.isEmpty(answerEntity.getDialog_info().getPBtnsInfo().getDescs())) {
                        tvTime.setText(answerEntity.getDialog_info().getPBtnsInfo().getDescs());
                    }
                }
                countdownSeconds--;
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
        // The handler posts to the thread that builds the dialog and carries the delayed swap of
        // the two layers. The dismiss listener removes its pending messages, so the swap cannot
        // run after the dialog has closed.
        final Handler handler = new Handler();

        // Stops the timer, drops any pending layer swap and reports the stay time with type
        // success.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (timer != null) {
                    timer.cancel();
                }
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                long stayTime = System.currentTimeMillis() - startTime;
                Map<String, String> params = new HashMap<>();
                params.put("duration", String.valueOf(stayTime));
                params.put("type", "success");
                TrackReporter.reportEvent("u_stay_time", params);
            }
        });

        // The pointer turns about a pivot 22 dp across and 66 dp down its image, converted to
        // pixels by DensityUtil.
        ImageView imgLine = dialog.findViewById(R.id.img_line);
        imgLine.setPivotX(DensityUtil.dp2px(context, 22));
        imgLine.setPivotY(DensityUtil.dp2px(context, 66));

        TextView tvHint = dialog.findViewById(R.id.tv_hint);
        if (!TextUtils.isEmpty(answerEntity.getDialog_info().getStrTitleInfo())) {
            tvHint.setText(answerEntity.getDialog_info().getStrTitleInfo());
            tvHint.setVisibility(View.VISIBLE);
        } else {
            tvHint.setVisibility(View.INVISIBLE);
        }
        final TextView tvDouble = dialog.findViewById(R.id.tv_reward_double);
        // The doubled amount comes from dialog_info's ad_reward; a value of 0.6 gives +0.6元.
        tvDouble.setText("+" + answerEntity.getDialog_info().getAd_reward() + "元");

        // lay_1 holds the swinging pointer and starts visible; lay_2, with the doubled reward,
        // stays hidden until 500 ms after the first tap.
        final LinearLayout layLine1 = dialog.findViewById(R.id.lay_1);
        layLine1.setVisibility(View.VISIBLE);
        final RelativeLayout layLine2 = dialog.findViewById(R.id.lay_2);
        layLine2.setVisibility(View.GONE);
        // The pointer swings from -135 to 135 degrees and back, 300 ms each way, repeating without
        // end until the first tap or the skip cancels the set.
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgLine, "rotation", -135, 135);
        animator1.setInterpolator(new FastInterpolator());
        animator1.setDuration(300);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator1.setRepeatCount(ValueAnimator.INFINITE);

        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(imgLine, "rotation", 135, -135);
        animator2.setDuration(300);
        animator2.setInterpolator(new SlowInterpolator());
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.REVERSE);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator2).after(animator1);
        animatorSet.start();

        // Two one-shot guards, index 0 for the first button and index 1 for the second, so
        // repeated taps run the stop sequence once and start the video once.
        final boolean[] buttonTapped = {false, false};
        final TextView tvWithDraw = dialog.findViewById(R.id.tv_withdraw);
        final TextView tvWithDraw1 = dialog.findViewById(R.id.tv_withdraw1);
        tvWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonTapped[0]) return;
                TrackReporter.reportEvent("u_click_double", null);
                buttonTapped[0] = true;
                // Cancelling the set leaves the pointer at its current angle, which the code below
                // reads to choose where it stops.
                animatorSet.cancel();
                //震动
                Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                // A 200 ms vibration runs through the top activity's Vibrator, and is skipped when
                // ActivityTracker has no top activity.
                if (topActivity != null) {
                    Vibrator vibrator = (Vibrator) topActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }

                // tv_withdraw1 takes the first button's place and pulses between 100 and 110
                // percent of its size around its centre, 800 ms each way.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f,
                        1.0f, 1.1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(800);
                scaleAnimation.setRepeatCount(Animation.INFINITE);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                tvWithDraw1.setAnimation(scaleAnimation);
                tvWithDraw1.setVisibility(View.VISIBLE);
                tvWithDraw.setVisibility(View.GONE);
                doubleNum.setVisibility(View.VISIBLE);

                // 指针停在倍数对应的区域，已在区域内则保持当前角度
                float randomRotation = 0;
                Logger.d("rotation111", "   " + imgLine.getRotation());

                // Ratios are compared for exact equality, so a value outside the listed ones, such
                // as 1.3, falls through to the last branch and is treated like 1.
                if (answerEntity.getDialog_info().getRatio() == 1.25
                        || answerEntity.getDialog_info().getRatio() == 1.5) {
                    // 1.25 1.5 指向[-135,-12]区域
                    if (imgLine.getRotation() >= -135 && imgLine.getRotation() < -12) {
                        randomRotation = imgLine.getRotation();
                    } else {
                        // The random target lies in [-75, -15): 75 minus up to 60, negated;
                        // Math.random of 0.5 gives -45.
                        randomRotation = -(float) (75 - Math.random() * 60);
                    }

                } else if (answerEntity.getDialog_info().getRatio() == 2) {
                    // 2  指向[-12,72]区域

                    if (imgLine.getRotation() >= -12 && imgLine.getRotation() < 72) {
                        randomRotation = imgLine.getRotation();
                    } else {
                        // The random target lies in [-12, 72); Math.random of 0.5 gives 30.
                        randomRotation = (float) (-12 + Math.random() * 84);
                    }
                } else if (answerEntity.getDialog_info().getRatio() == 2.5
                        || answerEntity.getDialog_info().getRatio() == 3) {
                    // 2.5 3 指向[78,102]区域
                    if (imgLine.getRotation() >= 78 && imgLine.getRotation() < 102) {
                        randomRotation = imgLine.getRotation();
                    } else {
                        // The random target lies in [78, 98); Math.random of 0.5 gives 88.
                        randomRotation = (float) (78 + Math.random() * 20);
                    }
                } else if (answerEntity.getDialog_info().getRatio() == 3.5) {
                    // 3.5  指向[108,118]区域
                    if (imgLine.getRotation() >= 108 && imgLine.getRotation() < 118) {
                        randomRotation = imgLine.getRotation();
                    } else {
                        // The random target lies in [108, 118); Math.random of 0.5 gives 113.
                        randomRotation = (float) (108 + Math.random() * 10);
                    }
                } else if (answerEntity.getDialog_info().getRatio() == 4) {
                    // 4  指向[122,135]区域
                    if (imgLine.getRotation() >= 122 && imgLine.getRotation() < 135) {
                        randomRotation = imgLine.getRotation();
                    } else {
                        // The random target lies in [122, 132); Math.random of 0.5 gives 127.
                        randomRotation = (float) (122 + Math.random() * 10);
                    }
                } else {
                    // 1 指向[-135,-12]区域
                    if (imgLine.getRotation() >= -135 && imgLine.getRotation() < -12) {
                        randomRotation = imgLine.getRotation();
                    } else {
                        // Same range as the first branch, [-75, -15), used for 1 and for any ratio
                        // not listed above.
                        randomRotation = -(float) (75 - Math.random() * 60);
                    }
                }

                // The pivot is set again before the jump so the rotation stays centred on the same
                // point of the image.
                imgLine.setPivotX(DensityUtil.dp2px(context, 22));
                imgLine.setPivotY(DensityUtil.dp2px(context, 66));
                Logger.d("rotation111", randomRotation + "   " + imgLine.getRotation());
                // A 5 ms animation moves the pointer straight to the target. When the pointer was
                // already in its zone, start and end angles match and it does not visibly move.
                final ObjectAnimator animator3 = ObjectAnimator.ofFloat(imgLine, "rotation", imgLine.getRotation(), randomRotation);
                animator3.setDuration(5);
                animator3.setRepeatCount(0);
                final AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.play(animator3);
                animatorSet1.start();

                //延迟更新 显示是否双倍层
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // After 500 ms the pointer layer gives way to the doubled-reward layer,
                        // which grows from nothing to full size around its centre in 800 ms with
                        // an overshoot.
                        layLine1.setVisibility(View.GONE);
                        layLine2.setVisibility(View.VISIBLE);
                        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.0f, 1.0f,
                                0.0f, 1.0f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation1.setDuration(800);
                        scaleAnimation1.setRepeatCount(0);
                        scaleAnimation1.setInterpolator(new OvershootInterpolator());
                        scaleAnimation1.setRepeatMode(Animation.REVERSE);
                        layLine2.setAnimation(scaleAnimation1);
                    }
                }, 500);


                // The second button gets its listener only here, after the first tap. It plays the
                // video for the doubled reward; this dialog stays open during the video and is
                // dismissed from the ad callbacks.
                tvWithDraw1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonTapped[1]) return;
                        buttonTapped[1] = true;
                        animatorSet1.cancel();
                        doubleNum.clearAnimation();
                        Toast.makeText(BaseApplication.getContext(), "观看视频即可获得翻倍奖励", Toast.LENGTH_LONG).show();
                        TrackReporter.reportEvent("u_show_ad", null);
                        AdManager.getInstance().loadRewardAd(new AdManager.RewardCallback() {
                            @Override
                            public void onRewardResult(String tag, boolean completed) {
                                // A skipped video toasts and gives onVideoFinished; a completed
                                // one gives onContinue and posts the ad reward. Either way the
                                // dialog is dismissed afterwards.
                                if (!completed) {
                                    ToastUtil.show(BaseApplication.getHostContext(), "跳过视频,获取翻倍奖励失败", Toast.LENGTH_LONG);
                                    if (callback != null) {
                                        callback.onVideoFinished();
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onContinue();
                                    }
                                    RedRequestApi.addAdReward(answerEntity.getAd_reward_info().getAd_type(), answerEntity.getAd_reward_info().getTask_order_num(), answerEntity.getAd_reward_info().getTask_level(), answerEntity.getAd_reward_info().getQuestion_id(), null);
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onRewardEarned(String tag) {
                                if (callback != null) {
                                    callback.onContinue();
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onAdShown(String tag) {
                                Map<String, String> params = new HashMap<>();
                                params.put("dialogType", "oldDialog");
                                TrackReporter.reportEvent("b_show_video", params);
                            }

                            @Override
                            public void onAdLoaded(String tag) {

                            }
                        },AdManager.getRewardSlotId(), null);
                    }
                });
            }
        });

        // This is the countdown skip path, with the same force_video rule as the other success
        // dialogs. It stops the pointer, which still sweeps when the button was not tapped.
        tvTime.setOnClickListener(view -> {
            if (countdownSeconds > 0) return;
            animatorSet.cancel();
            dialog.dismiss();
            if (answerEntity.getDialog_info().getForce_video() == 1) {
                forceWatchVideo(answerEntity, true, callback);
            } else {
                if (callback != null) {
                    callback.onRewardSkipped();
                }
            }
        });

        dialog.show();
    }


    /**
     * Builds the full-screen reward dialog into the static rewardDialog, so refreshRewardDialog
     * can update it and the listener's handlers can dismiss it. desc, after TextFormatter with
     * SuffixStyle, is the amount text, and strTitleInfo shows above it when non-empty. dialogType
     * must not be null; it picks the icon, colors and the text shown when the countdown ends.
     */
    public static void showRewardAdDialog(final Context context, String desc, String strTitleInfo,
                                          final String dialogType, RewardListener listener) {
        Logger.log("showRewardAdDialog strTitleInfo " + strTitleInfo);
        // Saved so refreshRewardDialog can play its sound through the same context.
        hostContext = context;
        Map<String, String> args = new HashMap<>();
        args.put("dialogType", dialogType);
        TrackReporter.reportEvent("b_show_reward_dialog", args);
        // secondsLeft is a one-element array so the anonymous timer can change it. It starts at 4,
        // and the first tick at start drops it to 3.
        final int[] secondsLeft = {4};
        rewardDialog = new Dialog(context, R.style.BaseDialog);
        rewardDialog.setContentView(R.layout.lottery_popwindow);

        rewardDialog.setCanceledOnTouchOutside(false);
        rewardDialog.setCancelable(false);
        Window window = rewardDialog.getWindow();
        window.setWindowAnimations(R.style.BaseDialog);
        window.setContentView(R.layout.lottery_popwindow);
        // context must be an Activity, since it is cast to one to reach its window manager.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = rewardDialog.getWindow().getAttributes();
        window.setBackgroundDrawable(new BitmapDrawable());
        // A blank background drawable and a translucent status bar let the layout reach the top of
        // the screen; the width and height are set to MATCH_PARENT right after.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight();
        lp.width = display.getWidth();
        rewardDialog.getWindow().setAttributes(lp);

        Window mWindow = rewardDialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(attributes);

        // The dialog was just created, so the check passes and it is shown here, before its text,
        // ad and timer are set up.
        if (rewardDialog != null && !rewardDialog.isShowing()) {
            rewardDialog.show();
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // contentWidth is recomputed from this context's screen, 60 pixels narrower than the
        // screen, and sizes the coin animation and ad box below.
        contentWidth = screenWidth - 60;

        final TextView goNext = rewardDialog.findViewById(R.id.go_next);
        final TextView desc3 = rewardDialog.findViewById(R.id.desc);
        final RelativeLayout goWallet = rewardDialog.findViewById(R.id.go_wallet);
        final TextView tvTime = rewardDialog.findViewById(R.id.tv_time);
        final ImageView closeImg = rewardDialog.findViewById(R.id.close_img);
        TextView descTips1 = rewardDialog.findViewById(R.id.desc_tips2);
        ImageView imgType = rewardDialog.findViewById(R.id.img_type);
        ImageView runImg = rewardDialog.findViewById(R.id.img_run);
        ImageView playImageView = rewardDialog.findViewById(R.id.play_img);
        TextView desc2 = rewardDialog.findViewById(R.id.desc);
        runImg.setBackgroundResource(R.drawable.round_img);
        goWallet.setBackgroundResource(R.drawable.btn_look_video);
        desc2.setTextColor(context.getResources().getColor(R.color.color_FFE085));
        // These are the defaults for the success, task and reward types: round light, video
        // button, light text and the 3-5 times label. The fail type overrides all four below.
        goNext.setText("看视频3-5倍奖励");
        if (StringUtil.isNotEmpty(strTitleInfo)) {
            descTips1.setVisibility(View.VISIBLE);
            descTips1.setText(strTitleInfo);
        } else {
            descTips1.setVisibility(View.GONE);
        }
        // guagua and redPack share the reward icon, task and success each have their own, and fail
        // gets the fail icon along with its own light, button and white text.
        if (dialogType.equals(DialogHelper.guaguaDialogType) || dialogType.equals(DialogHelper.redPackDialogType)) {
            imgType.setBackgroundResource(R.drawable.reward_dialog_icon);
        } else if (dialogType.equals(DialogHelper.taskDialogType)) {
            imgType.setBackgroundResource(R.drawable.task_dialog_icon);
        } else if (dialogType.equals(DialogHelper.successDialogType)) {
            imgType.setBackgroundResource(R.drawable.answer_dialog_icon);
        } else if (dialogType.equals(DialogHelper.failDialogType)) {
            imgType.setBackgroundResource(R.drawable.answer_fail_icon);
            runImg.setBackgroundResource(R.drawable.fail_light);
            goWallet.setBackgroundResource(R.drawable.dialog_btn_fail);
            desc2.setTextColor(context.getResources().getColor(R.color.white));
            goNext.setText("看视频复活");

            // For a fail dialog after a type 2 answer, lastAnswerEntity turns it into a plain next
            // button: the play image, countdown label and close image are hidden.
            if (lastAnswerEntity != null && lastAnswerEntity.getDialog_info().getDialogType() == 2) {
                playImageView.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                closeImg.setVisibility(View.GONE);
                goNext.setText("下一首");
            }

        }


        LinearLayout linearLayout = rewardDialog.findViewById(R.id.ad_view);
        RelativeLayout adImgLayout = rewardDialog.findViewById(R.id.ad_img);

        LottieAnimationView lottie_coin = rewardDialog.findViewById(R.id.lottie_coin);
        // The coin animation fills contentWidth by contentWidth * 25 / 32, and the ad box below
        // content is 20 pixels shorter with 20 dp side margins. With contentWidth 1020 that is
        // 1020 by 796 and 1020 by 776.
        int height = contentWidth * 25 / 32;
        lottie_coin.setLayoutParams(new RelativeLayout.LayoutParams(contentWidth, height));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth, height - 20);
        params.addRule(RelativeLayout.BELOW, R.id.content);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
        Logger.d("jdoe", ">>px " + px);
        params.leftMargin = px;
        params.rightMargin = px;
        adImgLayout.setLayoutParams(params);


        // When the layout shows ad_view, the current feed ad from AdManager is moved into it,
        // rendered and kept in rewardFeedAd so the dismiss listener can release it. The
        // b_show_reward_img event is sent only when the ad has a view.
        if (linearLayout.getVisibility() == View.VISIBLE) {
            UnionFeedAd unionFeedAd = AdManager.getInstance().getFeedAd();
            if (unionFeedAd != null) {
                linearLayout.removeAllViews();
                if (unionFeedAd.getView() != null) {
                    if (unionFeedAd.getView().getParent() != null) {
                        ((ViewGroup) unionFeedAd.getView().getParent()).removeView(unionFeedAd.getView());
                    }
                    linearLayout.addView(unionFeedAd.getView());
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("dialogType", dialogType);
                    TrackReporter.reportEvent("b_show_reward_img", params1);

                }
                unionFeedAd.render();
                rewardFeedAd = unionFeedAd;
                TrackReporter.reportEvent("b_ad_feed", EventParams.buildParams(null, null, null, null, null));
            }
        }

        // The light image turns once every 2 seconds at constant speed around its centre,
        // repeating without end.
        Animation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(true);
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        runImg.startAnimation(rotate);

        desc3.setText(TextFormatter.format(desc, new SuffixStyle()));
        goWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickUtil blocks repeated taps, so one rapid double tap triggers only one
                // onRewardClick.
                if (ClickUtil.isFastClick()) return;
                // The tap is reported with the dialog type before the listener runs; the listener
                // decides whether to dismiss.
                Map<String, String> params = new HashMap<>();
                params.put("dialogType", dialogType);
                TrackReporter.reportEvent("b_click_reward_btn", params);
                if (listener != null) {
                    listener.onRewardClick();
                }
            }
        });

        // secondsLeft is 4 here, so the label starts at 3s.
        if (secondsLeft[0] >= 3) {
            tvTime.setText("3s");
        }
        // Each tick lowers the count: the first tick at start shows 3s, then 2s and 1s. The tick
        // that reaches 0 writes the end text, installs the close handlers on the time label and
        // close image, and cancels the timer, so neither has a click handler from this method
        // before then.
        final CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                secondsLeft[0]--;
                if (secondsLeft[0] > 0) {
                    tvTime.setText(secondsLeft[0] + "s");
                } else {
                    // Types not named below keep 1倍领取. A task id passed in by showTaskRewardDialog
                    // keeps it unless it equals one of the five type strings.
                    tvTime.setText("1倍领取");
                    if (dialogType.equals(DialogHelper.guaguaDialogType) || dialogType.equals(DialogHelper.redPackDialogType) || dialogType.equals(DialogHelper.taskDialogType)) {
                        tvTime.setText("");
                        closeImg.setVisibility(View.VISIBLE);
                    } else if (dialogType.equals(DialogHelper.successDialogType)) {
                        tvTime.setText("领奖,开始下一首");
                        closeImg.setVisibility(View.GONE);
                    } else if (dialogType.equals(DialogHelper.failDialogType)) {
                        tvTime.setText("下一首");
                        closeImg.setVisibility(View.GONE);
                    }
                    // Both close handlers dismiss the shared dialog and then call onRewardClose.
                    tvTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (rewardDialog != null) {
                                rewardDialog.dismiss();
                            }
                            if (listener != null) {
                                listener.onRewardClose();
                            }
                        }
                    });
                    closeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (rewardDialog != null) {
                                rewardDialog.dismiss();
                            }
                            if (listener != null) {
                                listener.onRewardClose();
                            }
                        }
                    });
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();

        // This stops the countdown and releases the feed ad. Closing the dialog by any path does not
        // notify the listener; only the close handlers and the reward button do.
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (timer != null) {
                    timer.cancel();
                }
                if (rewardFeedAd != null) {
                    rewardFeedAd.release();
                    rewardFeedAd = null;
                }
            }
        });
    }

    /**
     * A lighter reward dialog with a fixed confirm button and no countdown. It lives in a local
     * variable, not in rewardDialog, so refreshRewardDialog does not reach it. context must be an
     * Activity, as it is cast to one.
     */
    public static void showSimpleRewardDialog(final Context context, String desc) {
        hostContext = context;
        Map<String, String> args = new HashMap<>();
        // The fixed type tag zb identifies this dialog in the report.
        args.put("dialogType", "zb");
        TrackReporter.reportEvent("b_show_reward_dialog", args);
        Dialog simpleRewardDialog = new Dialog(context, R.style.BaseDialog);
        simpleRewardDialog.setContentView(R.layout.lottery_popwindow2);

        simpleRewardDialog.setCanceledOnTouchOutside(false);
        simpleRewardDialog.setCancelable(false);
        Window window = simpleRewardDialog.getWindow();
        window.setWindowAnimations(R.style.BaseDialog);
        window.setContentView(R.layout.lottery_popwindow2);
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = simpleRewardDialog.getWindow().getAttributes();
        window.setBackgroundDrawable(new BitmapDrawable());
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight();
        lp.width = display.getWidth();
        simpleRewardDialog.getWindow().setAttributes(lp);

        Window mWindow = simpleRewardDialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(attributes);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        contentWidth = screenWidth - 60;

        final TextView goNext = simpleRewardDialog.findViewById(R.id.go_next);
        final TextView desc3 = simpleRewardDialog.findViewById(R.id.desc);
        final RelativeLayout goWallet = simpleRewardDialog.findViewById(R.id.go_wallet);

        ImageView runImg = simpleRewardDialog.findViewById(R.id.img_run);
        TextView desc2 = simpleRewardDialog.findViewById(R.id.desc);
        runImg.setBackgroundResource(R.drawable.round_img);

        desc2.setTextColor(context.getResources().getColor(R.color.color_FFE085));
        goNext.setText("确认领取");

        LinearLayout linearLayout = simpleRewardDialog.findViewById(R.id.ad_view);
        RelativeLayout adImgLayout = simpleRewardDialog.findViewById(R.id.ad_img);

        LottieAnimationView lottie_coin = simpleRewardDialog.findViewById(R.id.lottie_coin);
        int height = contentWidth * 25 / 32;
        lottie_coin.setLayoutParams(new RelativeLayout.LayoutParams(contentWidth, height));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth, height - 20);
        params.addRule(RelativeLayout.BELOW, R.id.content);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
        Logger.d("jdoe", ">>px " + px);
        params.leftMargin = px;
        params.rightMargin = px;
        adImgLayout.setLayoutParams(params);


        // The feed ad is moved in and released on dismiss. When no ad is placed, no dismiss
        // listener is set.
        if (linearLayout.getVisibility() == View.VISIBLE) {
            UnionFeedAd unionFeedAd = AdManager.getInstance().getFeedAd();
            if (unionFeedAd != null) {
                linearLayout.removeAllViews();
                if (unionFeedAd.getView() != null) {
                    if (unionFeedAd.getView().getParent() != null) {
                        ((ViewGroup) unionFeedAd.getView().getParent()).removeView(unionFeedAd.getView());
                    }
                    linearLayout.addView(unionFeedAd.getView());
                }
                unionFeedAd.render();
                simpleRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (unionFeedAd != null)
                            unionFeedAd.release();
                    }
                });
            }
        }

        Animation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(true);
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        runImg.startAnimation(rotate);

        // desc is shown as given between a plus sign and 元, so "0.3" reads +0.3元.
        desc3.setText("+" + desc + "元");
        goWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming posts a TaskRefreshMessageEvent on the default EventBus and then
                // dismisses; back and outside taps are off.
                EventBus.getDefault().post(new TaskRefreshMessageEvent());
                simpleRewardDialog.dismiss();
            }
        });
        simpleRewardDialog.show();

    }


    /**
     * Turns a showing reward dialog from showRewardAdDialog into its result view: amount text,
     * title and tip shown, video button hidden. When that dialog is not showing, only the sound
     * plays. coin and cash are shown as given, so both can be non-zero here.
     */
    public static void refreshRewardDialog(int coin, double cash, RewardListener listener) {
        Logger.d("jdoe", "refreshRewardDialog ");
        //播放正确提示音
        if (hostContext != null) {
            // The right sound plays whenever a reward dialog has been opened at some point,
            // whether or not it is still showing.
            MediaPlayerManager.getPlayerInstance().playRawResource(hostContext, R.raw.right);
        }
        if (rewardDialog != null && rewardDialog.isShowing()) {
            TextView desc = rewardDialog.findViewById(R.id.desc);
            RelativeLayout goWallet = rewardDialog.findViewById(R.id.go_wallet);
            final TextView tvTime = rewardDialog.findViewById(R.id.tv_time);
            LinearLayout linearLayout = rewardDialog.findViewById(R.id.ad_view);

            TextView tips = rewardDialog.findViewById(R.id.desc_tips);
            tips.setVisibility(View.VISIBLE);

            if (linearLayout.getVisibility() == View.VISIBLE) {
                UnionFeedAd unionFeedAd = AdManager.getInstance().getFeedAd();
                if (unionFeedAd != null) {
                    linearLayout.removeAllViews();
                    if (unionFeedAd.getView() != null) {
                        if (unionFeedAd.getView().getParent() != null) {
                            ((ViewGroup) unionFeedAd.getView().getParent()).removeView(unionFeedAd.getView());
                        }
                        linearLayout.addView(unionFeedAd.getView());
                    }
                    unionFeedAd.render();
                    // The ad it replaces is released, and this one with the dialog.
                    if (rewardFeedAd != null && rewardFeedAd != unionFeedAd) {
                        // A different ad object is released before this one takes its place, and
                        // the dismiss listener of showRewardAdDialog releases whichever is stored
                        // last.
                        rewardFeedAd.release();
                    }
                    rewardFeedAd = unionFeedAd;
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("dialogType", guaguaDialogType);
                    TrackReporter.reportEvent("b_show_reward_img", params1);

                }
            }

            // cash 0 gives the coin text, coin 0 gives the money text, and both set give both:
            // coin 100 and cash 1.0 give +100金币=1.00元现金.
            String content;
            String cash_str = String.format("%.2f", cash);
            if (cash == 0) {
                content = "+" + coin + "金币";
            } else if (coin == 0) {
                content = "+" + cash_str + "元";
            } else {
                content = "+" + coin + "金币=" + cash_str + "元现金";
            }

            desc.setText(content);
            goWallet.setVisibility(View.GONE);

            TextView title = rewardDialog.findViewById(R.id.tv_title);
            title.setVisibility(View.VISIBLE);

            // From now on the time label closes at once. If the countdown has not reached zero
            // yet, its last tick sets the label's handler again, with the listener given to
            // showRewardAdDialog.
            tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rewardDialog != null) {
                        rewardDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onRewardClose();
                    }
                }
            });

        }
    }

    /**
     * needLevel must not be null, because its length sets the yellow span. userName is prefixed
     * to the gift text as given.
     */
    public static void showNewUserDialog(Context context, String imgUrl, String userName, String inviteRewardText, String needLevel, StartListener listener) {
        Logger.d("DialogHelper", "showNewUserDialog num " + needLevel);
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_new_user);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView userImg = dialog.findViewById(R.id.user_icon);
        // The user image falls back to the app logo while loading or when the URL fails.
        ImageLoader.loadWithPlaceholder(userImg, imgUrl, R.drawable.logo);
        TextView user_name = dialog.findViewById(R.id.user_name);
        user_name.setText(userName + "送你一笔助力金");

        TextView crash_tips = dialog.findViewById(R.id.crash_tips);
        TextView tips = dialog.findViewById(R.id.tips);
        SpannableString proTip1 = new SpannableString(context.getResources().getString(R.string.tips1) + " ");
        SpannableString levelSpan = new SpannableString(needLevel);
        // Only the level is colored yellow. The tips around it keep the view's color, with
        // single spaces added on both sides.
        levelSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, needLevel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString proTip2 = new SpannableString(" " + context.getResources().getString(R.string.tips2));

        // append adds after any text the layout already puts in tips.
        tips.append(proTip1);
        tips.append(levelSpan);
        tips.append(proTip2);
        crash_tips.setText(inviteRewardText);
        TextView right = dialog.findViewById(R.id.start);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) listener.onStart();
            }
        });
        Logger.d("DialogHelper", "showNewUserDialog dialog.isShowing() " + dialog.isShowing());
        // The dialog was just created, so the check passes and it is shown.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Shows the rating dialog when JumpGuideUtils says the guide is due or the app channel is one
     * of four listed channel names; otherwise it is built and dropped. Close and OK only dismiss,
     * OK with a thank-you toast; the other button also marks the guide as shown.
     */
    public static void showEvaluationDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_evaluation);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView ok = dialog.findViewById(R.id.evatuation_btn_click1);
        ImageView no = dialog.findViewById(R.id.evatuation_btn_click2);
        ImageView close = dialog.findViewById(R.id.close_click);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(BaseApplication.getContext(), "感谢你的评价", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpGuideUtils.markGuideShown();
                dialog.dismiss();
            }
        });
        Logger.d("DialogHelper", "showNewUserDialog dialog.isShowing() " + dialog.isShowing() + " JumpGuideUtils.isShowGuideDialog() " + JumpGuideUtils.isShowGuideDialog());
        if (!dialog.isShowing() && (JumpGuideUtils.isShowGuideDialog()
                || GlobalConfig.getInstance().getChannel().equals("vivo") || GlobalConfig.getInstance().getChannel().equals("OPPO")
                || GlobalConfig.getInstance().getChannel().equals("HUAWEI") || GlobalConfig.getInstance().getChannel().equals("Xiaomi"))) {
            dialog.show();
        }
    }


    /**
     * 展示九宫格弹框 lottie
     *
     * @param context
     */
    public static void showLottieBoxDialog(Context context,
                                           List<LottieEntry.DataBean.LuckyListBean.LuckyBoxIconBean> dataList,
                                           String desc,
                                           int boxLevel,
                                           int propNum) {
        // The box icons fill a three-column grid and desc is rendered as HTML. propNum 0 to 4
        // picks one of five top images; other values keep the layout's image.
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_lottie);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        RecyclerView recyclerView = dialog.findViewById(R.id.lottie_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(new LottieDialogAdapter(context, dataList));

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(Html.fromHtml(desc));

        dialog.findViewById(R.id.img_close).setOnClickListener(view -> {
            dialog.dismiss();
        });
        ImageView imageView = dialog.findViewById(R.id.top_img);
        switch (propNum) {
            case 0:
                imageView.setImageResource(R.drawable.lottie_box_level_0);
                break;
            case 1:
                imageView.setImageResource(R.drawable.lottie_box_copper);
                break;
            case 2:
                imageView.setImageResource(R.drawable.lottie_box_silver);
                break;
            case 3:
                imageView.setImageResource(R.drawable.lottie_box_gold);
                break;
            case 4:
                imageView.setImageResource(R.drawable.lottie_box_god);
                break;
        }
        dialog.show();
    }


    /**
     * Plays the box-opening animation, then reveals the reward and its button 1.5 seconds later.
     * reward_type sets the button drawable, the countdown and what the button does; it must not be
     * null, since it is switched on.
     */
    public static void showLottieRewardDialog(Context context, LottieRewardEntry.DataBean dataBean, int prop_num) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_lottie_reward);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // setLayout makes the window fill the screen in both directions.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        LottieAnimationView lottieAnimationView = dialog.findViewById(R.id.lottery);
        TextView tvReward = dialog.findViewById(R.id.tv_reward);
        ImageView ivReward = dialog.findViewById(R.id.img_reward);
        TextView tvTime = dialog.findViewById(R.id.tv_time);
        tvTime.setVisibility(View.GONE);
        tvReward.setText(dataBean.getReward_desc());
        ImageLoader.load(ivReward, dataBean.getReward_icon());

        RelativeLayout layReward = dialog.findViewById(R.id.lay_reward);
        layReward.setVisibility(View.GONE);
        View lottieBtn = dialog.findViewById(R.id.tv_btn);
        lottieBtn.setVisibility(View.GONE);

        // icon_type 0 to 4 picks the animation's image folder and JSON file; 0 uses the copper
        // JSON with the open-box images. Other values set no animation before playAnimation.
        switch (dataBean.getIcon_type()) {
            case 0:
                lottieAnimationView.setImageAssetsFolder("images_open");
                lottieAnimationView.setAnimation("data_copper.json");
                break;
            case 1:
                lottieAnimationView.setImageAssetsFolder("images_copper");
                lottieAnimationView.setAnimation("data_copper.json");
                break;
            case 2:
                lottieAnimationView.setImageAssetsFolder("images_silver");
                lottieAnimationView.setAnimation("data_silver.json");
                break;
            case 3:
                lottieAnimationView.setImageAssetsFolder("images_gold");
                lottieAnimationView.setAnimation("data_gold.json");
                break;
            case 4:
                lottieAnimationView.setImageAssetsFolder("images_god");
                lottieAnimationView.setAnimation("data_god.json");
                break;
        }
        lottieAnimationView.playAnimation();
        // The handler on the main looper does the reveal when message 1 arrives, sent 1500 ms
        // after the animation starts.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    layReward.setVisibility(View.VISIBLE);
                    // 先往上移动，后淡入
                    TranslateAnimation animation = new TranslateAnimation(0f, 0f, 200, 0f);
                    AlphaAnimation ra = new AlphaAnimation(0.0f, 1.0f);
                    AnimationSet animSet = new AnimationSet(true);
                    animSet.addAnimation(ra);
                    animSet.addAnimation(animation);
                    animSet.setDuration(300L);
                    animSet.start();
                    layReward.setAnimation(animSet);
                    lottieBtn.setVisibility(View.VISIBLE);

                    // && binds tighter than ||, so the time label shows for tx_big with a positive
                    // expire time, or for delay_tx_small whatever its expire time.
                    if (dataBean.getExpire_time() > 0 && Objects.equals(dataBean.getReward_type(), "tx_big")
                            || Objects.equals(dataBean.getReward_type(), "delay_tx_small")) {
                        tvTime.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        handler.sendEmptyMessageDelayed(1, 1500);

        // expireTime is a one-element array so the timer can count it down. Starting from 3 for
        // tx_big, the first tick at start shows 2, then 1 and 0, and the next tick posts
        // MessageEvent(6, "1"), dismisses and stops.
        final long[] expireTime = {dataBean.getExpire_time()};
        CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                if (expireTime[0] > 0) {
                    expireTime[0]--;
                    tvTime.setText(CountdownFormatter.format(expireTime[0]));
                } else {
                    EventBus.getDefault().post(new MessageEvent(6, "1"));
                    dialog.dismiss();
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {

            }
        };

        // Only tx_big with a positive expire time starts the timer; delay_tx_small puts
        // reward_title in the time label instead of a countdown.
        switch (dataBean.getReward_type()) {
            case "tx_big":
                lottieBtn.setBackgroundResource(R.drawable.lottie_btn_crash_bg);
                if (dataBean.getExpire_time() > 0) {
                    tvTime.setText(CountdownFormatter.format(dataBean.getExpire_time()));
                    timer.start();
                }
                break;
            case "tx_small":
                lottieBtn.setBackgroundResource(R.drawable.lottie_btn_crash_bg);
                break;
            case "delay_tx_small":
                lottieBtn.setBackgroundResource(R.drawable.lottie_btn_look_withdraw);
                tvTime.setText(dataBean.getReward_title());
                break;
            default:
                lottieBtn.setBackgroundResource(R.drawable.lottie_btn_bg);
                break;
        }


        // tx_big opens the not-enough dialog, tx_small and delay_tx_small post code 2 with
        // key_my_page, and any other type posts code 2 with key_answer_page; the dialog is
        // dismissed in every case.
        lottieBtn.setOnClickListener(view -> {
            switch (dataBean.getReward_type()) {
                case "tx_big":
                    showNoWithdrawDialog(context);
                    break;
                case "tx_small":
                case "delay_tx_small":
                    EventBus.getDefault().post(new MessageEvent(2, "key_my_page"));
                    break;
                default:
                    EventBus.getDefault().post(new MessageEvent(2, "key_answer_page"));
                    break;
            }
            dialog.dismiss();
        });

        // Any close stops the expiry timer and drops a reveal still pending.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (timer != null) {
                    timer.cancel();
                }
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
        // MessageEvent(6, "1") is posted as the dialog opens, and again if the tx_big countdown
        // runs out.
        EventBus.getDefault().post(new MessageEvent(6, "1"));
        dialog.show();
    }


    /**
     * 显示您的提现未满足弹窗
     *
     * @param context
     */
    public static void showNoWithdrawDialog(Context context) {
        // Both buttons only dismiss. The dismiss listener posts MessageEvent(2,
        // "key_answer_page"), and the dialog stays cancelable, so closing with back posts it too.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.get_no_withdraw);

        dialog.findViewById(R.id.left).setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.right).setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                EventBus.getDefault().post(new MessageEvent(2, "key_answer_page"));
            }
        });
        dialog.show();
    }

    /**
     * Called after the new-user dialog's start button has dismissed it.
     */
    public interface StartListener {
        void onStart();
    }

    /**
     * Listener for showRewardAdDialog. onRewardClick comes from the video button after a
     * fast-click check; onRewardClose comes from the close controls once the countdown ends, or
     * from the time label after refreshRewardDialog.
     */
    public interface RewardListener {
        void onRewardClick();

        void onRewardClose();
    }

    /**
     * Outcome callbacks for the answer dialogs. onRewardEarned follows a completed revival video
     * after a wrong answer, and onRewardSkipped a skipped success dialog when no video is forced.
     * onVideoFinished follows forced and double-reward videos, completed in some paths and skipped
     * in others, as each handler shows; onContinue is the general move-on call.
     */
    public interface AnswerCallback {
        void onRewardEarned();

        void onRewardSkipped();

        void onVideoFinished();

        void onContinue();
    }

    /**
     * Each button calls its listener method before dismissing. The dialog stays cancelable, so
     * back closes it without calling either method.
     */
    public static void showDeleteSongDialog(Context context, DeleteListener listener) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_delete_song);
        View noDelete = dialog.findViewById(R.id.no_delete);
        noDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onCancel();
                dialog.dismiss();
            }
        });
        View delete = dialog.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onConfirm();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public interface DeleteListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Fills the four text rows as given; both buttons only dismiss.
     */
    public static void showTixianTipDialog(Context context, String tips1, String tips2, String tips3, String tips4) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_tixian1);
        TextView tt1 = dialog.findViewById(R.id.tips1);
        TextView tt2 = dialog.findViewById(R.id.tips2);
        TextView tt3 = dialog.findViewById(R.id.tips3);
        TextView tt4 = dialog.findViewById(R.id.tips4);
        tt1.setText(tips1);
        tt2.setText(tips2);
        tt3.setText(tips3);
        tt4.setText(tips4);
        dialog.findViewById(R.id.left).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_answer_right_btn).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * defaultTab must not be null: "1" opens the first tab and any other value opens the second. An
     * empty or null list shows the no-data layout instead of the list.
     */
    public static void showVirusFriendDialog(Context context, List<VirusAllEntry.DataBean.FriendsBean> apprentices,
                                             List<VirusAllEntry.DataBean.FriendsBean> grandApprentices, String defaultTab) {
        // The event is reported before the dialog is built.
        TrackReporter.reportEvent("u_click_all_apprentice", null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.virus_friend_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.img_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);
        RecyclerView recyclerView = dialog.findViewById(R.id.friend_recycler);
        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with the apprentice list at level 1; the tab code below then decides
        // which list it shows.
        VirusFriendAdapter adapter = new VirusFriendAdapter(context, apprentices, 1);
        recyclerView.setAdapter(adapter);
        TextView mOne = dialog.findViewById(R.id.tv_one);
        TextView mTow = dialog.findViewById(R.id.tv_tow);
        View mOneView = dialog.findViewById(R.id.view_one);
        View mTowView = dialog.findViewById(R.id.view_tow);
        TextView tvHelp = dialog.findViewById(R.id.tv_help);
        LinearLayout layNoData = dialog.findViewById(R.id.lay_no_data);
        // Tab one shows apprentices at level 1, tab two below shows grand-apprentices at level 2.
        // Each switch recolors the two titles, moves the underline, and shows the no-data layout
        // with its help text when the list is null or empty.
        dialog.findViewById(R.id.lay_one).setOnClickListener(view -> {
            mOne.setTextColor(Color.parseColor("#F26F28"));
            mOneView.setVisibility(View.VISIBLE);
            mTow.setTextColor(Color.parseColor("#703D1D"));
            mTowView.setVisibility(View.GONE);
            if (apprentices != null && apprentices.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(apprentices, 1);
                layNoData.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.INVISIBLE);
                layNoData.setVisibility(View.VISIBLE);
            }
            tvHelp.setText("您还没有收到徒弟，赶紧去收徒吧");
        });

        // defaultTab must not be null; "1" selects tab one and any other value tab two, with the
        // same view changes as the tab handlers.
        if (defaultTab.equals("1")) {
            mOne.setTextColor(Color.parseColor("#F26F28"));
            mOneView.setVisibility(View.VISIBLE);
            mTow.setTextColor(Color.parseColor("#703D1D"));
            mTowView.setVisibility(View.GONE);
            if (apprentices != null && apprentices.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(apprentices, 1);
                layNoData.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.INVISIBLE);
                layNoData.setVisibility(View.VISIBLE);
            }
            tvHelp.setText("您还没有收到徒弟，赶紧去收徒吧");
        } else {
            mTow.setTextColor(Color.parseColor("#F26F28"));
            mTowView.setVisibility(View.VISIBLE);
            mOne.setTextColor(Color.parseColor("#703D1D"));
            mOneView.setVisibility(View.GONE);
            if (grandApprentices != null && grandApprentices.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(grandApprentices, 2);
                layNoData.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.INVISIBLE);
                layNoData.setVisibility(View.VISIBLE);
            }
            tvHelp.setText("您还没有收到徒孙，赶紧去收徒吧");
        }

        dialog.findViewById(R.id.lay_two).setOnClickListener(view -> {
            mTow.setTextColor(Color.parseColor("#F26F28"));
            mTowView.setVisibility(View.VISIBLE);
            mOne.setTextColor(Color.parseColor("#703D1D"));
            mOneView.setVisibility(View.GONE);
            if (grandApprentices != null && grandApprentices.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(grandApprentices, 2);
                layNoData.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.INVISIBLE);
                layNoData.setVisibility(View.VISIBLE);
            }
            tvHelp.setText("您还没有收到徒孙，赶紧去收徒吧");
        });

        // This handler on img_close replaces the one set earlier; both only dismiss.
        dialog.findViewById(R.id.img_close).setOnClickListener(view -> {
            dialog.dismiss();
        });

        // The invite button dismisses before starting the invite flow.
        dialog.findViewById(R.id.tv_invite).setOnClickListener(view -> {
            dialog.dismiss();
            InviteHelper.invite(context);

        });
        dialog.show();

    }


    /**
     * Shows progress as powerNum/value, the money in yuan, and the energy still needed, value
     * minus powerNum. 30 of 100 gives 30/100 and 70; a powerNum above value gives a negative
     * figure.
     */
    public static void showPowerHintDialog(Context context, int powerNum, int value, int money) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.get_power_hint_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);

        ((TextView) dialog.findViewById(R.id.tv_progress)).setText(powerNum + "/" + value);
        ((TextView) dialog.findViewById(R.id.tv_money)).setText(money + "元");
        ((TextView) dialog.findViewById(R.id.tv_title)).setText("距离下次提现还差 " + (value - powerNum) + " 能量");

        dialog.findViewById(R.id.img_close).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btn_invite).setOnClickListener(view -> {
            // isFastClick keyed by the view id drops a rapid second tap before the invite starts.
            if (ClickUtil.isFastClick(view.getId())) {
                return;
            }
            InviteHelper.invite(context);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * With no master bound, a null bean or an empty master name, it shows the invite-code form;
     * otherwise the master's head, name, code and money. The user's own code is shown and can be
     * copied either way.
     */
    public static void showBindFriendDialog(Context context, VirusHomeEntry.DataBean.MasterInfoBean bean, String inviteCode) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.bind_friend_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);

        dialog.findViewById(R.id.img_close).setOnClickListener(view -> {
            dialog.dismiss();
        });
        View layInvite = dialog.findViewById(R.id.layout_invite);
        View layTFriend = dialog.findViewById(R.id.layout_friend);
        if (bean == null || TextUtils.isEmpty(bean.getMaster_name())) {
            layInvite.setVisibility(View.VISIBLE);
            layTFriend.setVisibility(View.GONE);
            TextView tvError = dialog.findViewById(R.id.tv_error);
            EditText inviteCodeInput = dialog.findViewById(R.id.tv_invite_input);
            // Typing hides the error left by the last attempt.
            inviteCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (tvError.getVisibility() == View.VISIBLE) {
                        tvError.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            dialog.findViewById(R.id.btn_invite).setOnClickListener(view -> {
                if (ClickUtil.isFastClick(view.getId())) {
                    return;
                }
                // 需要先微信授权登录
                if (!UserInfo.getInstance().isLogin()) {

                    // A user who is not logged in gets an authorization request, and nothing is
                    // bound.
                    TrackReporter.reportEvent("login_dialog_wx_click", null);
                    Logger.d("WXTest", "dialog show");
                    // extraText is set to login_weChat before the request is sent; state carries
                    // the current time in milliseconds.
                    FileProviderConfig.extraText = "login_weChat";
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "state" + System.currentTimeMillis();
                    // sendReq returning false means the request did not go out, and a toast tells
                    // the user to check that the app is installed.
                    boolean isSend = new WxHelper(context).getApi().sendReq(req);
                    if (!isSend) {
                        Toast.makeText(context, "打开微信失败，请检查微信是否安装！", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // An empty code shows the prompt in the error view and sends nothing.
                if (TextUtils.isEmpty(inviteCodeInput.getText())) {
                    tvError.setText("请输入邀请码");
                    tvError.setVisibility(View.VISIBLE);
                    return;
                }
                // InviteHelper receives the error view and the dialog along with the trimmed-free
                // input text, as typed.
                InviteHelper.bindInvite(context, tvError, dialog, inviteCodeInput.getText().toString());

            });
        } else {
            layInvite.setVisibility(View.GONE);
            layTFriend.setVisibility(View.VISIBLE);
            ImageLoader.display(dialog.findViewById(R.id.img_head), bean.getMaster_head(), R.drawable.default_bg);
            ((TextView) dialog.findViewById(R.id.tv_name)).setText(bean.getMaster_name());
            ((TextView) dialog.findViewById(R.id.tv_code)).setText(bean.getMaster_code());
            ((TextView) dialog.findViewById(R.id.tv_money)).setText(bean.getMaster_money() + "元");
        }
        ((TextView) dialog.findViewById(R.id.tv_invite)).setText("我的邀请码:" + inviteCode);

        // Copies the invite code to the clipboard as plain text; any exception is caught and no
        // toast shows.
        dialog.findViewById(R.id.img_copy).setOnClickListener(view -> {
            try {
                Logger.d("DialogHelper", "copyDataToClipboard:" + inviteCode);
                ClipboardManager clipboard = (ClipboardManager) BaseApplication.getContext().
                        getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", inviteCode));
                ToastUtil.show(BaseApplication.getContext(), "复制成功，快去邀请好友吧", Toast.LENGTH_LONG);
            } catch (Exception e) {
            }
        });
        dialog.show();

    }

    /**
     * The title is HTML with the highlighted part in orange. The four-column rule grid is filled
     * only when the rule list exists and has items.
     */
    public static void showPowerChangeDialog(Context context, VirusHomeEntry.DataBean.RuleInfoBean ruleInfoBean) {

        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.get_power_change_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);

        dialog.findViewById(R.id.img_close).setOnClickListener(view -> {
            dialog.dismiss();
        });
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(Html.fromHtml("能量达到对应值，<font color = '#E65F16'>立即提现</font> 对应金额"));
        if (ruleInfoBean != null && ruleInfoBean.getInvite_extract_list() != null && ruleInfoBean.getInvite_extract_list().size() > 0) {
            RecyclerView recyclerView = dialog.findViewById(R.id.recyvlerview);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerView.setAdapter(new VirusRedAdapter(context, ruleInfoBean.getInvite_extract_list()));
        }
        dialog.show();

    }

    /**
     * This dialog closes on an outside tap, a tap on layout_content, or the close image. The
     * energy texts and tips are set only when the rule list has items; tips are rendered as HTML,
     * and empty ones keep the layout text. Returns the dialog, already shown.
     */
    public static Dialog showPowerWithdrawDialog(Context context, VirusHomeEntry.DataBean.RuleInfoBean ruleInfoBean,
                                                 String tipsLeft, String tipsRight) {

        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.get_withdraw_dialog);
        dialog.setCanceledOnTouchOutside(true);

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);

        if (ruleInfoBean != null && ruleInfoBean.getInvite_extract_list() != null && ruleInfoBean.getInvite_extract_list().size() > 0) {
            RecyclerView recyclerView = dialog.findViewById(R.id.recyvlerview);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerView.setAdapter(new VirusRed2Adapter(context, ruleInfoBean.getInvite_extract_list()));

            TextView tvOne = dialog.findViewById(R.id.tv_one_power);
            TextView tvOneDesc = dialog.findViewById(R.id.tv_one_desc);

            TextView tvTwo = dialog.findViewById(R.id.tv_two_power);
            TextView tvTwoDesc = dialog.findViewById(R.id.tv_two_desc);

            tvOne.setText(ruleInfoBean.getFriend_invite_energy());
            tvOneDesc.setText(ruleInfoBean.getFirend_contribute_energy());
            tvTwo.setText(ruleInfoBean.getSecond_invite_energy());
            tvTwoDesc.setText(ruleInfoBean.getSecond_contribute_energy());

            TextView desc1 = dialog.findViewById(R.id.desc1);
            TextView desc3 = dialog.findViewById(R.id.desc3);
            if (!TextUtils.isEmpty(tipsLeft))
                desc1.setText(Html.fromHtml(tipsLeft));
            if (!TextUtils.isEmpty(tipsRight))
                desc3.setText(Html.fromHtml(tipsRight));

        }
        dialog.findViewById(R.id.layout_content).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.img_close).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * desc is colored through SpanUtil. type 1 shows a fixed second line; other types hide it.
     */
    public static void showNotReadyDialog(Context context, String desc, int type) {

        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.not_ready_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);

        dialog.findViewById(R.id.img_close).setOnClickListener(view -> {
            dialog.dismiss();
        });

        ((TextView) dialog.findViewById(R.id.tv_desc)).setText(SpanUtil.colorText(desc, Color.parseColor("#E65F16")));
        TextView tvDesc2 = dialog.findViewById(R.id.tv_desc2);
        if (type == 1) {
            tvDesc2.setText("快去督促徒弟猜诗词吧");
            tvDesc2.setVisibility(View.VISIBLE);
        } else {
            tvDesc2.setVisibility(View.GONE);
        }

        dialog.show();
    }

    /**
     * power and money are written into an HTML sentence with both highlighted. The invite button
     * drops fast repeat taps, then dismisses and starts the invite flow.
     */
    public static void showBindSuccessDialog(Context context, int power, int money) {

        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.bind_success_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);

        TextView desc = dialog.findViewById(R.id.tv_desc);
        desc.setText(Html.fromHtml("您的师傅获得<font color= '#E65F16'>" + power + "能量</font>,预计提现<font color= '#E65F16'>" + money + "元</font>"));

        dialog.findViewById(R.id.img_close).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_invite).setOnClickListener(view -> {
            if (ClickUtil.isFastClick(view.getId())) {
                return;
            }
            dialog.dismiss();
            InviteHelper.invite(context);
        });
        dialog.show();

    }

    /**
     * desc is rendered as HTML. The right button dismisses, reports and posts MessageEvent(2,
     * "key_virus_page"); the close image only dismisses.
     */
    public static void showFirstGuideDialog(Context context, String desc) {
        TrackReporter.reportEvent("u_show_first_dialog_guide", null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.hint_bind_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);

        dialog.findViewById(R.id.img_close).setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.right).setOnClickListener(view -> {
            dialog.dismiss();
            TrackReporter.reportEvent("u_click_first_dialog_guide", null);
            EventBus.getDefault().post(new MessageEvent(2, "key_virus_page"));
        });

        ((TextView) dialog.findViewById(R.id.tv_desc)).setText(Html.fromHtml(desc));
        dialog.show();

    }

    /**
     * OK dismisses and posts MessageEvent(2, "key_task_page_new"); cancel only dismisses.
     */
    public static void showWithdrawNotReadyDialog(Context context) {


        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.withdraw_not_ready_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(view -> {
            dialog.dismiss();
            EventBus.getDefault().post(new MessageEvent(2, "key_task_page_new"));
        });
        dialog.show();


    }

    /**
     * A single button dismisses; back and outside taps are off.
     */
    public static void showWithdrawHelpDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.withdraw_help_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();


    }


    //-------------wheel_dialog-------------

    public static void showWheelDialog(Context context) {
        // Full-screen wheel dialog that cannot be closed with back or an outside tap.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.wheel_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度为全屏
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.8f;
        mWindow.setAttributes(attributes);


        WheelLayout wheelLayout = dialog.findViewById(R.id.wheel_layout);
        wheelLayout.setScrolledListener(new OnWheelScrollListener() {
            @Override
            public void onScrollStart(WheelView wheel) {
            }

            @Override
            public void onScrollEnd(WheelView wheel) {
            }
        });

        // Tapping the reward text turns the wheel to 133 through WheelLayout.rotateTo; the scroll
        // listener above does nothing.
        dialog.findViewById(R.id.tv_reward).setOnClickListener(view -> {
            wheelLayout.rotateTo(133);
        });
        dialog.show();
    }


    /**
     * The button starts PhoneFragmentActivity from context and then dismisses; back and outside
     * taps are off.
     */
    public static void showLuckyPhoneDialog(Context context, String luckyPhoneBg, String luckyPhoneMsg) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.lucky_phone_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.iv_phone_close).setOnClickListener(view -> {
            dialog.dismiss();
        });


        dialog.findViewById(R.id.iv_phone_btn).setOnClickListener(view -> {
            Intent intent = new Intent(context, PhoneFragmentActivity.class);
            context.startActivity(intent);
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * A single button dismisses; back and outside taps are off.
     */
    public static void showExtractNoticeDialog(Context context, String notice, String btnDesc) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.extract_notice_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tvNotice = dialog.findViewById(R.id.tv_notice);
        dialog.findViewById(R.id.btn_dismiss).setOnClickListener(view -> {
            dialog.dismiss();
        });
        // notice is rendered as HTML.
        tvNotice.setText(Html.fromHtml(notice));
        dialog.show();
    }


    /**
     * continuousFlag a and b choose the two info layouts. A null notice keeps the layout text;
     * otherwise it is rendered as HTML.
     */
    public static void showPairedInfoDialog(Context context, String notice) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        if (AppConfig.continuousFlag.equals("a")) {
            dialog.setContentView(R.layout.dialog_paired_info);
        }else if (AppConfig.continuousFlag.equals("b")) {
            dialog.setContentView(R.layout.dialog_paired_info_s2);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tvNotice = dialog.findViewById(R.id.tv_info);

        if (notice != null) {
            tvNotice.setText(Html.fromHtml(notice));
        }

        Button button = dialog.findViewById(R.id.btn_dismiss);
        button.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * Builds but does not show the dialog; the caller calls show(). A non-empty permissionContent
     * replaces the layout message. OK opens the app's settings through PermissionUtil and
     * dismisses, and setCancelable(false) blocks back and outside taps.
     */
    public static Dialog showPermissionDeniedDialog(Context ctx, String permissionContent) {
        final Dialog dialog = new Dialog(ctx, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_permission_never_ask);
        dialog.setCancelable(false);
        TextView permissionTv = dialog.findViewById(R.id.tv_permisstion_content);
        TextView closeTv = dialog.findViewById(R.id.btn_close);
        TextView openPermissionTv = dialog.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(permissionContent)) {
            permissionTv.setText(permissionContent);
        }
        openPermissionTv.setOnClickListener(view -> {
            PermissionUtil.openAppSettings(ctx);
            dialog.dismiss();
        });

        closeTv.setOnClickListener(view -> {
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * Called when the user declines the privacy dialog, which is left open for the listener to
     * handle.
     */
    public interface PrivacyListener {
        void onCancel();
    }

    /**
     * Returns an unshown privacy dialog. Accept reports and dismisses; decline reports and calls
     * the listener without dismissing. The description ends with two orange, non-underlined links
     * that open the privacy policy and user agreement URLs from AppConfig in the web view
     * activity.
     */
    public static Dialog showPrivacyDialog(Context context, PrivacyListener listener) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_open_info_protected_layout);
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(view -> {

            TrackReporter.reportEvent("b_click_enter", EventParams.buildParams(null, null, null, null, null));
            dialog.dismiss();
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(view -> {
            TrackReporter.reportEvent("b_click_cancel",
                    EventParams.buildParams(null, null, null, null, null));
            if (listener != null) {
                listener.onCancel();
            }
        });
        TextView tv = dialog.findViewById(R.id.dialog_description3);
        SpannableString tip1 = new SpannableString(context.getResources().getString(R.string.info_protected_desc3));
        SpannableString desc1 = new SpannableString(context.getResources().getString(R.string.and));

        SpannableString protectedAgreement1 = new SpannableString(context.getResources()
                .getString(R.string.info_protected_agreement_1));
        protectedAgreement1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.d("asmith", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppConfig.privacyPolicyUrl,
                        new X5WebViewActivity.IntentSetter() {
                            @Override
                            public void setup(Intent intent) {
                                intent.putExtra("from", "p_user");
                                intent.putExtra("title", "隐私政策");
                                intent.putExtra("key_title_color_black", true);
                            }
                        });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FA6400"));
                ds.setUnderlineText(false);
            }
        }, 0, protectedAgreement1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString userAgreement = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        userAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.d("asmith", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppConfig.userAgreementUrl,
                        new X5WebViewActivity.IntentSetter() {
                            @Override
                            public void setup(Intent intent) {
                                intent.putExtra("from", "p_user");
                                intent.putExtra("title", "用户协议");
                                intent.putExtra("key_title_color_black", true);
                            }
                        });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FA6400"));
                ds.setUnderlineText(false);
            }
        }, 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Text order: the lead-in, the privacy link, the joining word, the user agreement link.
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tv.append(tip1);
        tv.append(protectedAgreement1);
        tv.append(desc1);
        tv.append(userAgreement);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Receives which of the two buttons in showLeftRightDialog was tapped.
     */
    public interface ChoiceListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * An empty title or desc hides that view, and an iconId of 0 or -1 hides the icon. The dismiss
     * listener is set only when given. Each button dismisses and then calls its ChoiceListener
     * method when one is given. Returns the dialog, already shown.
     */
    public static Dialog showLeftRightDialog(Context context, String title, String desc, String left, String right,
                                             int iconId,
                                             DialogInterface.OnDismissListener listener, ChoiceListener choice) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_show_left_and_right_btn);
        final TextView strMessageInfo = dialog.findViewById(R.id.content_text);
        final TextView leftBtn = dialog.findViewById(R.id.btn_left);
        final TextView rightText = dialog.findViewById(R.id.btn_right);
        if (TextUtils.isEmpty(title)) {
            strMessageInfo.setVisibility(View.GONE);
        } else {
            strMessageInfo.setVisibility(View.VISIBLE);
            strMessageInfo.setText(title);
        }
        leftBtn.setText(left);
        rightText.setText(right);
        TextView descriptionTv = dialog.findViewById(R.id.desc);
        if (TextUtils.isEmpty(desc)) {
            descriptionTv.setVisibility(View.GONE);
        } else {
            descriptionTv.setVisibility(View.VISIBLE);
            descriptionTv.setText(desc);
        }

        ImageView dialogIcon = dialog.findViewById(R.id.icon);
        if (iconId != -1 && iconId != 0) {
            dialogIcon.setVisibility(View.VISIBLE);
            dialogIcon.setImageResource(iconId);
        } else {
            dialogIcon.setVisibility(View.GONE);
        }

        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        leftBtn.setOnClickListener((View v) -> {
            dialog.dismiss();
            if (choice != null) {
                choice.onLeftClick();
            }
        });

        rightText.setOnClickListener((View v) -> {
            dialog.dismiss();
            if (choice != null) {
                choice.onRightClick();
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog showBalanceGoCashDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.balance_go_cash_dialog);
        final TextView right = dialog.findViewById(R.id.right);
        final TextView content = dialog.findViewById(R.id.content);
        final TextView content_2 = dialog.findViewById(R.id.content_2);

        // The balance is cast to int and integer-divided by 1000 then multiplied back, dropping
        // the last three digits: 12345 becomes 12000. cash is that amount divided by coinRate and
        // is printed with Java's default double text.
        long amount = (int) UserInfo.getInstance().getBalance() / 1000 * 1000;
        double cash = (double) amount / UserInfo.getInstance().coinRate;
        String contentStr = String.format(content.getResources().getString(R.string.go_cash_text_1), cash + "");
        String contentStr2 = String.format(content.getResources().getString(R.string.go_cash_text_2), amount + "");

        String highlightContent = cash + "";
        ArrayList<SpanUtil.SpanItem> spanItemList = new ArrayList<>();
        spanItemList.add(new SpanUtil.SpanItem(highlightContent, DensityUtil.sp2px(context, 20), Color.parseColor("#FA6400"), true));
        content.setText(SpanUtil.buildSpan(context, contentStr, spanItemList));
        content_2.setText(contentStr2);

        dialog.findViewById(R.id.left).setOnClickListener(view -> dialog.dismiss());

        // Confirm dismisses first, then posts the uid as yid and the amount. Code 1 refreshes the
        // user info and toasts success; any other code toasts the failure text with the server
        // message. A request error shows nothing.
        right.setOnClickListener(view -> {
            dialog.dismiss();
            RetrofitHttpManager.post("https://api.example/ent/behaviors/flash_coin_exchange")
                    .params("yid", UserInfo.getInstance().getUid())
                    .params("amount", amount + "")
                    .execute(new SimpleCallBack() {

                @Override
                public void onSuccess(Object o) {
                    handleExchangeResponse((String) o);
                }

                @Override
                public void onError(ApiException e) {

                }

                public void handleExchangeResponse(String result) {
                    Logger.d("flashCoinExchange----------", result);
                    try {
                        org.json.JSONObject json = new org.json.JSONObject(result);
                        String msg = json.optString("message");
                        if (json.optInt("code") == 1) {
                            UserInfo.getInstance().refresh();
                            Toast.makeText(context.getApplicationContext(),
                                    context.getString(R.string.flash_coin_exchange_success), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context.getApplicationContext(),
                                    String.format(context.getString(R.string.flash_coin_exchange_fail), msg), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        });
        dialog.show();
        return dialog;
    }


    /**
     * A null entity skips the report and leaves the layout text, and the buttons still dismiss.
     * Otherwise cash_num is highlighted in the title, and next_level in the content when the
     * content contains it as text.
     */
    public static Dialog showWithdrawSuccessDialog(Context context, WithdrawSuccessEntity entity) {
        if (entity != null) {
            String amount = entity.getCash_num() + "";
            HashMap<String, String> args = new HashMap<>();
            args.put("money", amount);
            TrackReporter.reportEvent("u_show_withdraw_success_dialog", args);
        }
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.get_reward_cash);
        final TextView right = dialog.findViewById(R.id.right);
        final TextView content_1 = dialog.findViewById(R.id.content);
        final TextView content_2 = dialog.findViewById(R.id.content_2);
        if (entity != null) {
            right.setText(entity.getBtn_desc());
            String contentStr = entity.getTitle();
            ArrayList<SpanUtil.SpanItem> spanItemList = new ArrayList<>();
            spanItemList.add(new SpanUtil.SpanItem(entity.getCash_num() + "",
                    DensityUtil.sp2px(context, 20), Color.parseColor("#F55E27"), true));
            content_1.setText(SpanUtil.buildSpan(context, contentStr, spanItemList));
            String content2Str = entity.getContent();
            if (content2Str.contains(entity.getNext_level() + "")) {
                spanItemList = new ArrayList<>();
                spanItemList.add(new SpanUtil.SpanItem(entity.getNext_level() + "",
                        DensityUtil.sp2px(context, 20), Color.parseColor("#F55E27"), true));
                content_2.setText(SpanUtil.buildSpan(context, content2Str, spanItemList));
            } else {
                content_2.setText(content2Str);
            }
        }
        dialog.findViewById(R.id.left).setOnClickListener(view -> dialog.dismiss());
        right.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * The login button dismisses, then sends the authorization request as the bind dialog does,
     * toasting when it cannot be sent. The agreement links are added below it.
     */
    public static Dialog showWxLoginDialog(Context context) {
        TrackReporter.reportEvent("login_dialog_show", null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.wx_login_dialog);
        dialog.findViewById(R.id.ib_wx_login_btn).setOnClickListener(view -> {
            dialog.dismiss();
            TrackReporter.reportEvent("login_dialog_wx_click", null);
            Logger.d("WXTest", "dialog show");
            FileProviderConfig.extraText = "login_weChat";
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "state" + System.currentTimeMillis();
            boolean isSend = new WxHelper(context).getApi().sendReq(req);
            if (!isSend) {
                Toast.makeText(context, "打开微信失败，请检查微信是否安装！", Toast.LENGTH_SHORT).show();
            }
        });
        setupUserAgreement(context, dialog.findViewById(R.id.tv_user_rules));
        dialog.show();
        return dialog;
    }

    /**
     * Builds the same two-link text as the privacy dialog with the login lead-in, appended to the
     * view's existing text. 0xfffa6400 is the same opaque color as "#FA6400" in the first link.
     * The long-click handler returns true, so long presses are consumed and do nothing.
     */
    private static void setupUserAgreement(Context context, TextView descriptionTextView) {
        SpannableString tip1 = new SpannableString(context.getResources().getString(R.string.login_protected_desc));
        SpannableString desc1 = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString protectedAgreement1 = new SpannableString(context.getResources()
                .getString(R.string.info_protected_agreement_1));
        protectedAgreement1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.d("asmith", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppConfig.privacyPolicyUrl,
                        new X5WebViewActivity.IntentSetter() {
                            @Override
                            public void setup(Intent intent) {
                                intent.putExtra("from", "p_user");
                                intent.putExtra("title", "隐私政策");
                                intent.putExtra("key_title_color_black", true);
                            }
                        });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FA6400"));
                ds.setUnderlineText(false);
            }
        }, 0, protectedAgreement1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString userAgreement = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        userAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.d("asmith", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppConfig.userAgreementUrl,
                        new X5WebViewActivity.IntentSetter() {
                            @Override
                            public void setup(Intent intent) {
                                intent.putExtra("from", "p_user");
                                intent.putExtra("title", "用户协议");
                                intent.putExtra("key_title_color_black", true);
                            }
                        });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xfffa6400);
                ds.setUnderlineText(false);
            }
        }, 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        descriptionTextView.append(tip1);
        descriptionTextView.append(protectedAgreement1);
        descriptionTextView.append(desc1);
        descriptionTextView.append(userAgreement);
        descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionTextView.setOnLongClickListener(v -> true);
    }

    /**
     * Returns an unshown dialog. withdrawType must not be null: cash picks the cash label and
     * appends the coin word after the amount, other types get the coin label and no word after.
     * The amount and tryPlayLevel are drawn in the red button color; listener becomes the dismiss
     * listener, and cancel only dismisses.
     */
    public static Dialog showWithdrawSuccess3Dialog(Context context, String withdrawType, String withdrawMoney,
                                                    String tryPlayLevel, DialogInterface.OnDismissListener listener) {
        TrackReporter.reportEvent("b_go_draw_dialog2", new HashMap<>());
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw3_success);
        TextView textView = dialog.findViewById(R.id.withdraw_money_title1);
        TextView textView2 = dialog.findViewById(R.id.withdraw_money_title2);
        String type = (withdrawType.equals("cash")) ? context.getResources().getString(R.string.reward_cash) :
                context.getResources().getString(R.string.reward_coin);
        SpannableString withdrawTitleBegin = new SpannableString(type + " ");
        SpannableString withdrawAmount = new SpannableString(withdrawMoney);
        withdrawAmount.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_btn_color)), 0,
                withdrawAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString withdrawTitleEnd = new SpannableString(" " + context.getResources().getString(R.string.coin));

        textView.append(withdrawTitleBegin);
        textView.append(withdrawAmount);
        if (withdrawType.equals("cash")) {
            textView.append(withdrawTitleEnd);
        }

        SpannableString text2Begin = new SpannableString(context.getResources().getString(R.string.paly_game_next_tips)
                + " ");
        SpannableString level = new SpannableString(tryPlayLevel);
        level.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_btn_color)), 0,
                level.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString text2End = new SpannableString(" " + context.getResources().getString(R.string.level));

        textView2.append(text2Begin);
        textView2.append(level);
        textView2.append(text2End);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);

        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * Same as showWithdrawSuccess3Dialog with the second layout; its cancel also posts
     * MessageEvent(2, "key_answer_page") after dismissing.
     */
    public static Dialog showWithdrawSuccess2Dialog(Context context, String withdrawType, String withdrawMoney,
                                                    String tryPlayLevel, DialogInterface.OnDismissListener listener) {
        TrackReporter.reportEvent("b_go_draw_dialog2", new HashMap<>());
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw2_success);
        TextView textView = dialog.findViewById(R.id.withdraw_money_title1);
        TextView textView2 = dialog.findViewById(R.id.withdraw_money_title2);
        String type = (withdrawType.equals("cash")) ? context.getResources().getString(R.string.reward_cash) :
                context.getResources().getString(R.string.reward_coin);
        SpannableString withdrawTitleBegin = new SpannableString(type + " ");
        SpannableString withdrawAmount = new SpannableString(withdrawMoney);
        withdrawAmount.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_btn_color)), 0,
                withdrawAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString withdrawTitleEnd = new SpannableString(" " + context.getResources().getString(R.string.coin));

        textView.append(withdrawTitleBegin);
        textView.append(withdrawAmount);
        if (withdrawType.equals("cash")) {
            textView.append(withdrawTitleEnd);
        }

        SpannableString text2Begin = new SpannableString(context.getResources().getString(R.string.paly_game_next_tips)
                + " ");
        SpannableString level = new SpannableString(tryPlayLevel);
        level.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_btn_color)), 0,
                level.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString text2End = new SpannableString(" " + context.getResources().getString(R.string.level));

        textView2.append(text2Begin);
        textView2.append(level);
        textView2.append(text2End);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);

        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
            EventBus.getDefault().post(new MessageEvent(2, "key_answer_page"));
        });
        return dialog;
    }

    /**
     * Returns an unshown dialog. Confirm dismisses first, so the dismiss listener runs even when
     * the balance check fails. withdrawMoney must parse as a double.
     */
    public static Dialog showWithdrawSuccess1Dialog(Context context, String withdrawMoney, int packageNum,
                                                    DialogInterface.OnDismissListener listener) {
        TrackReporter.reportEvent("b_go_draw_dialog1", new HashMap<>());
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw1_success);
        TextView textView = dialog.findViewById(R.id.withdraw_money_title);
        SpannableString withdrawTitleBegin = new SpannableString(context.getResources().getString(R.string.with_draw_tips) + " ");
        SpannableString withdrawAmount = new SpannableString(withdrawMoney);
        withdrawAmount.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_btn_color)), 0,
                withdrawAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(withdrawTitleBegin);
        textView.append(withdrawAmount);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.confirm).setOnClickListener(view -> {
            dialog.dismiss();

            TrackReporter.reportEvent("b_go_draw_withdraw", new HashMap<>());

            if (UserInfo.getInstance().getCash() < Double.parseDouble(withdrawMoney)) {
                Toast.makeText(BaseApplication.getContext(), "余额不足", Toast.LENGTH_SHORT).show();
                return;
            }

            // An amount up to 1 goes straight to WithdrawHelper; more opens the withdraw activity
            // with a fee notice. With cash 10, "0.5" withdraws directly and "5" opens the
            // activity, while "20" stops at the balance toast above.
            if (Double.parseDouble(withdrawMoney) <= 1) {
                WithdrawHelper.withdraw(ActivityTracker.getInstance().getTopActivity(),
                        Double.parseDouble(withdrawMoney), "", "");
            } else {
                WxWithdrawActivity.enterWithdrawActivity(ActivityTracker.getInstance().getTopActivity(), withdrawMoney,
                        "温馨提示：按照国家相关规定，您的提现收入将被征收20%的手续费。");
            }

        });

        dialog.setOnDismissListener(listener);

        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            TrackReporter.reportEvent("b_go_draw_withdraw_cancel", new HashMap<>());
            dialog.dismiss();
        });
        return dialog;
    }


    /**
     * 任务奖励的弹窗
     *
     * @param context
     * @param answerEntity
     */
    public static void showTaskRewardDialog(Context context, AnswerEntity answerEntity, String taskId) {
        Logger.d("jdoe", "showTaskRewardDialog  answerEntity " + answerEntity);
        // The ad type is added to the report only when ad_reward_info is present. answerEntity and
        // its dialog_info must not be null, as the reward and type are read below.
        if (answerEntity != null && answerEntity.getAd_reward_info() != null) {
            HashMap<String, String> args = new HashMap<>();
            args.put("ad_type", answerEntity.getAd_reward_info().getAd_type());
            TrackReporter.reportEvent("b_show_task_dialog", args);
        } else {
            TrackReporter.reportEvent("b_show_task_dialog", null);
        }
        // Same split as the answer dialogs: cash type shows money, any other type the truncated
        // coin count.
        int coin = (int) answerEntity.getReward();
        double cash = answerEntity.getReward();
        String cash_str = String.format("%.2f", cash);
        if ("cash".equals(answerEntity.getDialog_info().getReward_type())) {
            coin = 0;
        } else {
            cash = 0;
        }
        String content;
        if (cash == 0) {
            content = "+" + coin + "金币";
        } else if (coin == 0) {
            content = "+" + cash_str + "元";
        } else {
            content = "+" + coin + "金币=" + cash_str + "元现金";
        }
        MediaPlayerManager.getPlayerInstance().playRawResource(context, R.raw.right);
        // taskId is passed as the dialog type, so it must not be null; the icon and end text
        // follow it only when it equals one of the five type strings.
        showRewardAdDialog(context, content, "", taskId, new RewardListener() {
            @Override
            public void onRewardClick() {
                if (rewardDialog != null) {
                    rewardDialog.dismiss();
                }
                TaskRewardHelper.reward(answerEntity, taskId);
            }

            // Closing forces a reward video through TaskRewardHelper only when force_video is 1;
            // otherwise it just closes.
            @Override
            public void onRewardClose() {
                if (rewardDialog != null) {
                    rewardDialog.dismiss();
                }
                if (answerEntity != null && answerEntity.getDialog_info() != null &&
                        answerEntity.getDialog_info().getForce_video() == 1) {
                    TaskRewardHelper.forceReward(answerEntity, taskId);
                }
            }
        });
    }


    /**
     * 提现引导弹窗
     *
     * @param context
     */
    public static void showWithdrawGuideDialog(Context context) {
        // The event is reported before the dialog is built.
        TrackReporter.reportEvent("b_show_new_withdraw_guide", null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.withdraw_guide_dialog);
        final TextView right = dialog.findViewById(R.id.right);
        ImageView iv = dialog.findViewById(R.id.iv_reward_bg);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        rotate.setInterpolator(new LinearInterpolator());
        iv.startAnimation(rotate);

        final TextView content = dialog.findViewById(R.id.content);
        // The total is the rounded balance over 100000 plus cash, so 123456 and 0.50 give 1.73,
        // drawn at 16 sp in orange inside get_reward_text_7.
        double cash = new BigDecimal(UserInfo.getInstance().getBalance() / 100000.0F).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double totalCash = cash + UserInfo.getInstance().getCash();
        String cash_str = String.format("%.2f", totalCash);
        String rewardDialog1 = String.format(content.getResources().getString(R.string.get_reward_text_7), cash_str);
        ArrayList<SpanUtil.SpanItem> spanItemList = new ArrayList<>();
        spanItemList.add(new SpanUtil.SpanItem(cash_str, DensityUtil.sp2px(context, 16), Color.parseColor("#FA6400"), true));
        content.setText(SpanUtil.buildSpan(context, rewardDialog1, spanItemList));

        dialog.findViewById(R.id.left).setOnClickListener(view -> {
            dialog.dismiss();
        });

        // The right button dismisses, reports and posts MessageEvent(2, "key_my_page"); the left
        // one only dismisses.
        right.setOnClickListener(view -> {
            dialog.dismiss();
            TrackReporter.reportEvent("b_withdraw_guide_click", null);
            EventBus.getDefault().post(new MessageEvent(2, "key_my_page"));
        });

        // Any close clears the background rotation.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (iv != null){
                    iv.clearAnimation();
                }
            }
        });
        dialog.show();
    }

    /**
     * 新人引导弹窗
     *
     * @param context
     * @param onDismissListener
     */
    public static void showNewUserGuideDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        TrackReporter.reportEvent("u_show_new_guid", null);
        dialog.setContentView(R.layout.guide_new_user_dialog2);

        ImageView image = dialog.findViewById(R.id.first_task_url);
        // The guide image comes from AppConfig, with a default image while loading or when it
        // fails.
        ImageLoader.display(image, AppConfig.guideNewsImg, R.drawable.guide_default_img);

        TextView tvTask = dialog.findViewById(R.id.tv_task_guide);
        // AppConfig.firstTask is placed into the sentence as is; a value of 3 gives 猜对3首诗词即可提现.
        tvTask.setText("猜对" + AppConfig.firstTask + "首诗词即可提现");

        final TextView right = dialog.findViewById(R.id.right);
        right.setOnClickListener(view -> {
            TrackReporter.reportEvent("u_click_new_guid", null);
            dialog.dismiss();
        });

        // The caller's listener, when given, receives the same dismiss event.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialogInterface);
                }
            }
        });
        dialog.show();
        // The cancel flags are set after show(); they apply to later back presses and outside
        // taps.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * 奖励成功的Toast toast_ad_video_reward
     *
     * @param response
     */
    public static void showDailyRewardToast(String response) {
        try {
            // Parses the response's data object into an AnswerEntity with Gson. A missing data
            // object or bad JSON throws and is caught below, so nothing shows.
            org.json.JSONObject result = new org.json.JSONObject(response);
            org.json.JSONObject data = result.optJSONObject("data");
            AnswerEntity answerEntity = new Gson().fromJson(data.toString(), AnswerEntity.class);
            if (answerEntity == null) return;
            // No toast without a live top activity, since the layout is inflated from it.
            if (ActivityTracker.getInstance().getTopActivity() == null ||
                    ActivityTracker.getInstance().getTopActivity().isDestroyed() ||
                    ActivityTracker.getInstance().getTopActivity().isFinishing()) {
                return;
            }

            // The custom toast is centered and short, with desc and dialog_info's title as its two
            // texts.
            Toast toast = new Toast(BaseApplication.getContext());
            View layout = LayoutInflater.from(ActivityTracker.getInstance().getTopActivity())
                    .inflate(R.layout.toast_ad_video_reward, null);
            TextView tvDesc = layout.findViewById(R.id.tv_desc);
            tvDesc.setText(answerEntity.getDesc());
            TextView tvGold = layout.findViewById(R.id.tv_reward_gold);
            tvGold.setText(answerEntity.getDialog_info().getStrTitleInfo());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
            // The event is reported only after the toast was shown.
            TrackReporter.reportEvent("click_daily_reward_dialog_video", new HashMap<>());
        } catch (Exception e) {

        }
    }

    //*************************fragment夺宝**************************************************


    /**
     * fragment 夺宝签到成功 弹窗 fragment_sign_dialog
     *
     * @param context
     * @param dataBean
     */
    public static Dialog showSignDialog(Context context, FragmentSignEntry.DataBean dataBean) {
        // Uses the FragmentDialog style with its window animation, full screen. luckyPhone2 1
        // picks the alternative phone image, the count comes from dialog_info, and the sound plays
        // after show(). Returns the shown dialog.
        Dialog dialog = new Dialog(context, R.style.FragmentDialog);
        dialog.setContentView(R.layout.fragment_sign_dialog);
        Window mWindow = dialog.getWindow();
        mWindow.setWindowAnimations(R.style.dialogFragmentWindowAnim);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(attributes);
        TextView textView = dialog.findViewById(R.id.tv_desc);
        ImageView imageView = dialog.findViewById(R.id.iv_title);
        if (AppConfig.luckyPhone2 == 1) {
            imageView.setImageResource(R.drawable.fragment_dialog_phone_12);
        } else {
            imageView.setImageResource(R.drawable.fragment_dialog_phone);
        }
        textView.setText(dataBean.getDialog_info().getCount() + "");
        dialog.findViewById(R.id.tv_continue).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
        //播放正确提示音
        MediaPlayerManager.getPlayerInstance().playRawResource(context, R.raw.right);
        return dialog;
    }


    /**
     * fragment 夺宝 获得奖励弹窗 fragment_lottery_dialog
     *
     * @param context
     * @param dialogInfoBean
     */
    public static Dialog showLotteryFragmentDialog(Context context, FragmentLotteryEntry.DataBean.DialogInfoBean dialogInfoBean) {
        // The type picks image and text: phone_fragment and extract_fragment show a count with
        // their unit, cash shows the count with 元, and other types keep the layout's defaults. The
        // sound plays before show(). Returns the shown dialog.
        Dialog dialog = new Dialog(context, R.style.FragmentDialog);
        dialog.setContentView(R.layout.fragment_lottery_dialog);
        Window mWindow = dialog.getWindow();
        mWindow.setWindowAnimations(R.style.dialogFragmentWindowAnim);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(attributes);
        ImageView imageView = dialog.findViewById(R.id.img_title);
        TextView tvCount = dialog.findViewById(R.id.tv_desc);
        TextView tvSubCount = dialog.findViewById(R.id.tv_type);
        switch (dialogInfoBean.getType()) {
            case "phone_fragment":
                //手机
                if (AppConfig.luckyPhone2 == 1) {
                    imageView.setImageResource(R.drawable.fragment_dialog_phone_12);
                } else {
                    imageView.setImageResource(R.drawable.fragment_dialog_phone);
                }
                tvCount.setText(dialogInfoBean.getCount() + "");
                tvSubCount.setText("个手机碎片");
                break;
            case "cash":
                //现金
                imageView.setImageResource(R.drawable.fragment_dialog_cash);
                tvCount.setText(dialogInfoBean.getCount() + "元");
                tvSubCount.setText("现金");
                break;
            case "extract_fragment":
                //提现碎片
                imageView.setImageResource(R.drawable.fragmnet_dialog_cash_fragment);
                tvCount.setText(dialogInfoBean.getCount() + "");
                tvSubCount.setText("个提现碎片");
                break;
        }
        dialog.findViewById(R.id.tv_continue).setOnClickListener(view -> {
            dialog.dismiss();
        });
        //播放正确提示音
        MediaPlayerManager.getPlayerInstance().playRawResource(context, R.raw.right);
        dialog.show();
        return dialog;
    }
}
