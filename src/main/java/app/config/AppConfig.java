/*
 * Holds app-wide settings as mutable static fields that start from built-in defaults and are
 * overwritten by two independent POST requests, requestAppConfig and requestBehaviorConfig. Each
 * request's callback parses the JSON body and copies values only when the top-level code is 1. It
 * then sets that request's ended flag and calls notifyListeners, whether the request answered or
 * failed. Each ending notifies every registered listener, so a listener can fire twice and may
 * check configEnded and behaviorConfigEnded to tell which requests are done. The ad flag from the
 * main config is also saved through SpUtil, so isAdEnabled can read it back later.
 */
package app.config;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {

    private static final String logTag = "agw";
    public static int firstTask = 5;
    public static String guideNewsImg = "";
    public static String extraParam = "";
    private static AtomicBoolean loadingFlag = new AtomicBoolean(false);
    public static String appVersion = "1.0";
    public static String reviewTag = "no_need";
    public static String userAgreementUrl = "http://h5.example/music_h5/dev/index.html#/useragreement?package_name=com.prilatia.poetry";
    public static String privacyPolicyUrl = "http://h5.example/music_h5/dev/index.html#/privacypolicy?package_name=com.prilatia.poetry";
    public static String endText ="";
    public static String howToPlayUrl = "http://h5.example/music_h5/dev/index.html#/play?package_name=com.prilatia.poetry";
    public static String userCancelUrl = "http://h5.example/music_h5/dev/index.html#/is_log_out?package_name=com.prilatia.poetry";
    public static int requestTimeout = 500;
    public static String luckyRuleUrl = "http://h5.example/music_h5/test/index.html#/rotary_table";
    public static String kedaUrl = "";
    public static int rewardToastFlag = 0;
    public static int uiFlag=0;

    /**
     * Guarded by synchronizing on the list itself; notifyListeners iterates over a copy rather
     * than this list.
     */
    private static final List<ConfigListener> listeners = new ArrayList<>();
    // Whether each config request has ended (answered, refused or failed).
    public static boolean configEnded;
    /**
     * Set by requestBehaviorConfig on success or on error; nothing here sets it, or configEnded,
     * back to false.
     */
    public static boolean behaviorConfigEnded;
    public static String shareVideoUrl = "http://video.example/video_app/share_video/index.html?package_name=com.prilatia.poetry";

    public static String mainIndexUrl= "http://cdn.example/music_h5/test/index.html#/main_index?version_name=";
    public static boolean luckyPhone = false;
    public static int luckyPhone2 = 0;
    public static String luckyPhoneIcon;
    public static boolean bannerAd ;
    public static int luckyDrawPop;
    public static int zbTaskFlag=0;
   public static int reviewing;
   public static int needLevel;
   public static int needAmount;
    public static int canForceClose;

    public static boolean reviewingSplashAd;

   public static int  luckyDrawFlag2;
   public static int hideCgTaskFlag;
   public static int  uiWindowFlag=0;
   public static int uiWindowFlag2=0;
    public static String likeMusicRule ="d";
   public static int recoSwitch = 1;
   public static int friendsAb = 0;
   public static int friendsLotteryForbid =1;
    public static int statusBarFlag = 0;

    public static String continuousFlag = "d";
    public static JSONArray answerConf;

    /**
     * Sends the request asynchronously and returns at once; the fields keep their current values
     * until the callback runs.
     */
    public static void requestAppConfig() {

        RetrofitHttpManager.post("https://api.example/ent/config")
                .execute(new ConfigCallBack() {

                    @Override
                    public void onSuccess(Object o) {
                        // Parsing runs before configEnded is set, so listeners see the updated
                        // fields. A parse error is logged inside handleResponse, and the flag and
                        // notification still follow.
                        handleResponse((String) o);
                        configEnded = true;
                        notifyListeners();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed request still ends the wait: the flag is set and listeners are
                        // notified, with every field left at its prior value.
                        super.onError(e);
                        configEnded = true;
                        notifyListeners();
                    }

                    public void handleResponse(String str) {
                        super.onSuccess(str);
                        try {
                            Logger.log(logTag, "requestConfig=" + str);
                            JSONObject root = new JSONObject(str);
                            int code = root.optInt("code");
                            JSONObject data = root.optJSONObject("data");
                            // Both objects are read before the code check. If data is absent this
                            // line throws, and nothing is copied. If only config_data is absent,
                            // firstTask and guideNewsImg are copied before the first conf read
                            // throws.
                            JSONObject conf = data.optJSONObject("config_data");
                            // Keys read without a fallback take org.json defaults when absent:
                            // optString gives "" and optInt gives 0. So a code-1 response without
                            // user_agreement replaces the built-in URL with an empty string.
                            if (code == 1) {
                                firstTask = data.optInt("first_task", 5);
                                guideNewsImg = data.optString("guide_news_img");
                                userAgreementUrl = conf.optString("user_agreement");
                                privacyPolicyUrl = conf.optString("user_privacy_url");
                                howToPlayUrl = conf.optString("how_to_play");
                                userCancelUrl = conf.optString("user_cancel_url");
                                luckyRuleUrl = conf.optString("lucky_rule_url");
                                kedaUrl = conf.optString("keda_url");
                                reviewing = conf.optInt("reviewing");
                                luckyDrawPop = data.optInt("lucky_draw_pop");
                                zbTaskFlag = data.optInt("zb_task_flag",0);
                                luckyDrawFlag2 = data.optInt("lucky_draw_flag_II");
                                hideCgTaskFlag = data.optInt("hide_cg_task_flag");
                                reviewingSplashAd = conf.optBoolean("reviewing_splash_ad", true);
                                friendsLotteryForbid=conf.optInt("friends_lottery_forbid",1);
                                friendsAb=conf.optInt("friends_ab",0);
                                answerConf = conf.optJSONArray("answer_conf");
                                continuousFlag = conf.optString("continuous_flag","d");
                                // Persists the flag that isAdEnabled reads; this runs only when
                                // every earlier assignment in this block succeeded.
                                SpUtil.putBoolean("file_user_data", "key_ad_status", reviewingSplashAd);
                            }
                        } catch (Exception e) {
                            Logger.logError(logTag, e);
                        }
                    }
                });
    }

    /**
     * callback receives shareVideoUrl only when the response has code 1 or when parsing throws; on
     * a request error or any other code it is not called.
     */
    public static void requestBehaviorConfig(final ShareUrlCallback callback) {

        RetrofitHttpManager.post("https://api.example/ent/behaviors/config")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((String) o);
                        behaviorConfigEnded = true;
                        notifyListeners();
                    }


                    public void handleResponse(String s) {
                        Logger.log("dev","/behaviors/config "+s);
                        try {
                            JSONObject jo = new JSONObject(s);
                            int code = jo.optInt("code");
                            JSONObject data = jo.optJSONObject("data");
                            // Absent keys become 0, false or "" here too. So recoSwitch drops from
                            // its initial 1 to 0, and likeMusicRule from "d" to "", when those
                            // keys are missing.
                            if (code == 1) {
                                endText = data.optString("end_text");
                                shareVideoUrl = data.optString("share_video_url");
                                rewardToastFlag = data.optInt("reward_toast_flag");
                                canForceClose = data.optInt("can_force_close");
                                recoSwitch = data.optInt("reco_switch");
                                uiFlag = data.optInt("ui_flag");
                                needLevel = data.optInt("need_level");
                                needAmount = data.optInt("need_amount");
                                bannerAd = data.optBoolean("banner_ad");
                                luckyPhone = data.optBoolean("lucky_phone",false);
                                luckyPhone2 = data.optInt("lucky_phone2");
                                luckyPhoneIcon = data.optString("lucky_phone_icon");
                                uiWindowFlag = data.optInt("ui_window_flag",0);
                                uiWindowFlag2 = data.optInt("ui_window_flag2",0);
                                likeMusicRule= data.optString("like_music_rule");
                                statusBarFlag = data.optInt("status_bar_flag");
                                if (callback != null) {
                                    callback.onShareUrl(shareVideoUrl);
                                }
                            }

                        } catch (Exception e) {
                            Logger.logError("dev", e);
                            // shareVideoUrl here holds whatever was last assigned. That is this
                            // response's value if the throw came after its assignment, otherwise
                            // the previous value or the default.
                            if (callback != null) {
                                callback.onShareUrl(shareVideoUrl);
                            }
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        // Unlike the main config's error path, there is no super.onError call;
                        // setting the flag and notifying are the only effects.
                        behaviorConfigEnded = true;
                        notifyListeners();
                    }
                });

    }
    /**
     * Duplicates are allowed. A listener added twice fires twice per ending, and removeListener
     * drops only its first occurrence.
     */
    public static void addListener(ConfigListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public static void removeListener(ConfigListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * Tells the listeners that a config request, or the user request, has ended.
     */
    public static void notifyListeners() {
        // Copying under the lock and calling outside it lets onConfigEnd add or remove listeners
        // without a ConcurrentModificationException. Listeners run on the thread that called this
        // method.
        List<ConfigListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (ConfigListener l : copy) {
            l.onConfigEnd();
        }
    }

    // Cached "reviewing_splash_ad" value from the last successful config request
    public static boolean isAdEnabled() {
        // Returns true when nothing has been stored yet, that is, before any code-1 config
        // response has been handled.
        return SpUtil.getBoolean("file_user_data", "key_ad_status", true);
    }

    /**
     * Receives the share video URL from requestBehaviorConfig.
     */
    public interface ShareUrlCallback {
        void onShareUrl(String s);
    }
}
