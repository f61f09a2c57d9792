/*
 * Shows a task page with two tabs that share one RecyclerView: pass tasks, and either daily tasks
 * or, when AppConfig.zbTaskFlag is 1, cash tasks. One POST to the task list endpoint refills all
 * three backing lists in place. A tab tap only swaps which adapter is attached, so switching tabs
 * sends no new request. Reloads come from resume, visibility changes, account updates, an
 * empty-state tap and TaskRefreshMessageEvent. A successful answer submission broadcasts that
 * event, so the list reloads itself afterwards. The red badges mirror counters held on UserInfo.
 */
package com.prilatia.poetry.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.liquid.box.BaseApplication;
import com.liquid.box.fragment.BaseFragment;
import com.liquid.box.message.TaskRefreshMessageEvent;
import com.prilatia.poetry.R;
import com.prilatia.poetry.home.task.entity.TaskEntity;

import app.config.UserInfo;
import app.config.AppConfig;
import app.config.DialogHelper;
import com.gyf.immersionbar.ImmersionBar;
import app.config.ToastUtil;
import app.config.AccountChangeNotifier;
import org.greenrobot.eventbus.EventBus;
import app.config.Logger;
import app.config.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskFragment extends BaseFragment {
    private View rootView;
    private TextView taskListTab;
    private FrameLayout cgLayout;
    private FrameLayout dailyLayout;
    private RecyclerView recyclerView;
    private TextView chuanguanTab;
    private LinearLayout emptyLayout;
    private int currentTab;//当前选中的是闯关任务还是每日任务，0：闯关，1：每日任务
    private PassTaskAdapter passTaskAdapter;
    private List<TaskEntity.CgTaskListBean> cgTaskList;
    private DailyTaskAdapter dailyTaskAdapter;
    private List<TaskEntity.DailyTaskListBean> dailyTaskList;
    private CashTaskAdapter cashTaskAdapter;
    private List<TaskEntity.ZbTaskDataBean.ZbTaskListBean> cashTaskList;
    private TextView cgRedPoint;
    private TextView dailyRedPoint;
    /**
     * Time in ms of the last accepted pass-task tap; it starts at 0, so the first tap always
     * passes the 1000 ms check.
     */
    private long lastClickTime=0;

    /**
     * Added to UserInfo in initTabsAndListeners and removed in onDestroyView, so it can only fire
     * while a view exists.
     */
    private UserInfo.AccountListener accountListener = new UserInfo.AccountListener() {
        @Override
        public void accountStateChange() {
            // Account changes are handed on only while this page is the visible one.
            if (getUserVisibleHint())
                AccountChangeNotifier.getInstance().handleAccountChange();
        }

        @Override
        public void updateAccountInfo() {
            // loadTaskList returns at once unless the page is visible, so this only reaches the
            // server when the page is shown; the badges update either way.
            loadTaskList();
            updateRedPoints();
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible && getView() != null) {
            // A visible transition loads only while pageTracked is false and the view exists; a
            // page without its view yet loads in onResume. Other refreshes come from onResume,
            // account updates and TaskRefreshMessageEvent.
            if (!pageTracked) {
                trackPageView();
                loadTaskList();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_task, container, false);
        // Order matters: initViews creates the lists and adapters that initTabsAndListeners uses,
        // through showDailyTaskList and dailyTaskAdapter.setCallback.
        initViews();
        initTabsAndListeners();
        return rootView;
    }

    private void initViews() {
        emptyLayout = rootView.findViewById(R.id.layout_net_empty);
        chuanguanTab = rootView.findViewById(R.id.ib_chuanguan_task);
        taskListTab = rootView.findViewById(R.id.ib_task_list);
        if (AppConfig.zbTaskFlag==1)
        {
            taskListTab.setText("赚钱任务");
        }
        cgLayout = rootView.findViewById(R.id.layout_cg);
        dailyLayout = rootView.findViewById(R.id.layout_daily);
        cgRedPoint = rootView.findViewById(R.id.cg_red_point_red);
        dailyRedPoint = rootView.findViewById(R.id.daily_red_point_red);
        updateRedPoints();
        recyclerView = rootView.findViewById(R.id.recycler_task);
        cgTaskList = new ArrayList<>();
        // Each adapter holds the same list instance that handleTaskList clears and refills, so
        // these lists are only mutated, never replaced, or the adapters would stop seeing updates.
        passTaskAdapter = new PassTaskAdapter(getActivity(), cgTaskList);
        passTaskAdapter.setOnTaskClickListener(new PassTaskAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick(View view, TaskEntity.CgTaskListBean taskBean) {
                // Debounce. With the last tap at 5000 ms, a tap at 5600 gives 600 < 1000 and is
                // dropped. A tap at 6000 is accepted and becomes the new reference.
                if (System.currentTimeMillis()-lastClickTime >= 1000)
                {
                    lastClickTime = System.currentTimeMillis();
                    // Logged-out and guest users get the login dialog whatever the task status is.
                    if (!UserInfo.getInstance().isLogin() || UserInfo.getInstance().isGuest()) {
                        DialogHelper.showWxLoginDialog(getActivity());
                    } else if (taskBean.getStatus() == 0) {
                        List<TaskEntity.AnswerListBean> answerList = taskBean.getAnswer_list();
                        if (answerList != null && answerList.size() > 0) {
                            //跳转到答题页面
                            Intent intent = new Intent(getActivity(), TaskQuestionActivity.class);
                            // The raw ArrayList cast picks the Serializable overload of putExtra.
                            intent.putExtra("answerList", (ArrayList) answerList);
                            getActivity().startActivity(intent);
                        }
                    } else {
                        submitAnswerTask();
                    }
                }
            }
        });
        dailyTaskList = new ArrayList<>();
        dailyTaskAdapter = new DailyTaskAdapter(getActivity(), dailyTaskList);
        cashTaskList = new ArrayList<>();
        cashTaskAdapter = new CashTaskAdapter(getActivity(), cashTaskList);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(passTaskAdapter);
    }

    /**
     * 通知服务端答题任务成功
     */
    private void submitAnswerTask() {
        // The response body arrives as a String and is parsed with org.json rather than Gson.
        RetrofitHttpManager.post("https://api.example/ent/tasks/save_answer_task")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        handleSubmitResult(((String) response));
                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.log("TaskFragment",e.getMessage());
                    }

                    public void handleSubmitResult(String str) {
                        try {
                            JSONObject root = new JSONObject(str);
                            // Code 1 refreshes the user info and broadcasts
                            // TaskRefreshMessageEvent, which this fragment also receives, so the
                            // task list reloads. Any other code only shows the server message, and
                            // only if it is non-empty.
                            if (root.optInt("code") == 1) {
                                UserInfo.getInstance().refresh();
                                EventBus.getDefault().post(new TaskRefreshMessageEvent());

                                JSONObject data = root.optJSONObject("data");
                                String reward = data.optString("reward");
                                String reward_type = data.optString("reward_type");
                                String toastContent;
                                // Only the exact value "cash" gets the red-packet wording; any
                                // other reward_type gets the coin wording. For example, reward
                                // "0.5" with type "cash" reads as a 0.5 yuan red packet.
                                if (reward_type.equals("cash")) {
                                    toastContent = "恭喜获得" + reward + "元红包奖励";
                                } else
                                    toastContent = "恭喜获得" + reward + "金币奖励";
                                ToastUtil.show(BaseApplication.getContext(), toastContent, Toast.LENGTH_SHORT);
                            }
                            else {
                                String message = root.optString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil.show(BaseApplication.getContext(), message, Toast.LENGTH_SHORT);
                                }
                            }
                        } catch ( JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void updateRedPoints() {
        // Guard for calls made before initViews has bound the badge views.
        if (cgRedPoint==null)
        { return; }
        // A positive count is shown as the badge text, for example 3 shows "3". Zero or a negative
        // count hides the badge.
        if (UserInfo.getInstance().cgRedPointCount > 0) {
            cgRedPoint.setText("" + UserInfo.getInstance().cgRedPointCount);
            cgRedPoint.setVisibility(View.VISIBLE);
        } else {
            cgRedPoint.setVisibility(View.GONE);
        }
        if (UserInfo.getInstance().dailyRedPointCount > 0) {
            dailyRedPoint.setText("" + UserInfo.getInstance().dailyRedPointCount);
            dailyRedPoint.setVisibility(View.VISIBLE);
        } else {
            dailyRedPoint.setVisibility(View.GONE);
        }
    }

    private void showPassTaskList() {
        recyclerView.setAdapter(passTaskAdapter);
    }

    private void showDailyTaskList() {
        // With zbTaskFlag 1 the second tab shows cash tasks in place of daily tasks. The log line
        // reports the daily list size in both cases.
        if (AppConfig.zbTaskFlag==1)
        {
            recyclerView.setAdapter(cashTaskAdapter);
        }
        else {
            recyclerView.setAdapter(dailyTaskAdapter);
        }
        Logger.log("TaskFragment", "updateDailyAdapter:" + dailyTaskList.size());
    }

    private void setEmptyState(boolean isEmptyState) {
        // The empty state hides the list and turns the placeholder into a retry button. The
        // listener is set again on each call, replacing the previous one.
        if (isEmptyState) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTaskList();
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void initTabsAndListeners() {
        // With flag 1 the page opens on the second tab. Otherwise the first tab is selected,
        // currentTab keeps its default 0, and the pass adapter attached in initViews is already
        // showing.
        if (AppConfig.zbTaskFlag==1)
        {
            currentTab = 1;
            cgLayout.setSelected(false);
            dailyLayout.setSelected(true);
            showDailyTaskList();
        }
        else
        {
            cgLayout.setSelected(true);
        }

        cgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 0;
                cgLayout.setSelected(true);
                dailyLayout.setSelected(false);
                showPassTaskList();
            }
        });
        dailyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 1;
                cgLayout.setSelected(false);
                dailyLayout.setSelected(true);
                showDailyTaskList();
            }
        });
        // Both registrations here are paired with removals in onDestroyView, so each created view
        // registers once.
        UserInfo.getInstance().addListener(accountListener);

        dailyTaskAdapter.setCallback(new DailyTaskAdapter.Callback() {
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfo.getInstance().removeListener(accountListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because loadTaskList and its result handling touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskRefreshMessageEvent event) {
        loadTaskList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but loadTaskList itself does nothing while the page is hidden.
        loadTaskList();
        trackPageView();
    }

    /**
     * 加载任务数据
     */
    private void loadTaskList() {
        // A hidden page skips the request entirely; the visible transition in setUserVisibleHint
        // or onResume loads it later.
        if (!getUserVisibleHint()){
            return;
        }
        // With no network the empty state is shown and no request is made; tapping the placeholder
        // retries.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            setEmptyState(true);
            return;
        }
        RetrofitHttpManager.post("https://api.example/ent/tasks/task_list")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        handleTaskList(((String) response));
                    }

                    @Override
                    public void onError(ApiException e) {
                        setEmptyState(true);
                    }

                    public void handleTaskList(String str) {
                        Logger.log("task", "task list=" + str);
                        try {
                            JSONObject root = new JSONObject(str);
                            // The empty state is cleared as soon as the body parses as JSON, even
                            // when code is not 1. In that case every list keeps its previous
                            // contents.
                            setEmptyState(false);
                            if (root.optInt("code") == 1) {
                                // The data field is turned back into a string and mapped by Gson
                                // onto TaskEntity. Each list is cleared first and refilled only
                                // when the server sent it, so a missing list ends up empty rather
                                // than stale.
                                TaskEntity taskEntity = GsonUtils.getGson().fromJson(root.optString("data"), TaskEntity.class);
                                cgTaskList.clear();
                                if (taskEntity.getCg_task_list()!=null) {
                                    cgTaskList.addAll(taskEntity.getCg_task_list());
                                }
                                dailyTaskList.clear();
                                if (taskEntity.getDaily_task_list()!=null) {
                                    dailyTaskList.addAll(taskEntity.getDaily_task_list());
                                }
                                dailyTaskAdapter.setSignInData(taskEntity.getSign_in_title(), taskEntity.getSign_in_btn(), taskEntity.getSign_in_list());
                                // Appending to "" passes next_level as a string.
                                passTaskAdapter.setGuanfenData(taskEntity.getNext_level()+"",taskEntity.getCg_gf_task_list());
                                cashTaskList.clear();
                                if (taskEntity.getZb_task_data()!=null) {
                                    if (taskEntity.getZb_task_data().getZb_task_list()!=null) {
                                        cashTaskList.addAll(taskEntity.getZb_task_data().getZb_task_list());
                                    }
                                }
                                // All three adapters are notified, not just the attached one,
                                // because every list was rebuilt.
                                cashTaskAdapter.notifyDataSetChanged();
                                passTaskAdapter.notifyDataSetChanged();
                                dailyTaskAdapter.notifyDataSetChanged();
                                Logger.log("TaskFragment", "taskEntity.getDaily_task_list=" + dailyTaskList.size());
                                Logger.log("TaskFragment", "taskEntity.getTasks_list=" + cgTaskList.size());
                            }
                        } catch (Exception e) {
                            setEmptyState(true);
                            Logger.log("TaskFragment", e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void trackPageView() {
        // The status bar is restyled only while the page is visible, so a hidden tab does not
        // change it.
        if (getUserVisibleHint()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    @Override
    public String getPageName() {
        return "p_task";
    }
}
