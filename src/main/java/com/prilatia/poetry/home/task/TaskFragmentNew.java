/*
 * Shows a task page with a featured task list, a two-column grid of task types and a withdraw
 * balance header. All three are filled from one POST to new_task_info, mapped by Gson onto
 * TaskEntityNew. The adapters are created on the first successful response and updated in place on
 * later ones. A load is started at view creation, on each visible transition, on resume, on an
 * empty-state tap and on TaskRefreshMessageEvent. Each load runs only when the page is visible and
 * the network is available. The withdraw button only posts EventBus messages.
 */
package com.prilatia.poetry.home.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.box.fragment.BaseFragment;
import com.liquid.box.message.MessageEvent;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.liquid.box.message.TaskRefreshMessageEvent;
import com.prilatia.poetry.R;
import com.prilatia.poetry.customview.CustomLinearLayoutManager;
import com.prilatia.poetry.home.task.entity.TaskEntityNew;

import com.gyf.immersionbar.ImmersionBar;
import org.greenrobot.eventbus.EventBus;
import app.config.Logger;
import app.config.NetworkUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFragmentNew extends BaseFragment implements View.OnClickListener {

    private RecyclerView taskRecycler,typeRecycler;
    private TextView cashView,descView,couponDescView;
    private LinearLayout emptyLayout;
    private NestedScrollView scrollView;
    private NewTaskAdapter taskAdapter;
    private TaskTypeAdapter typeAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_task_new, container, false);
        initViews(inflate);
        // Paired with the unregister in onDestroyView, so each created view holds one
        // subscription.
        EventBus.getDefault().register(this);
        // Loads here only if the page is already visible; otherwise setUserVisibleHint starts the
        // load once it is.
        loadNewTaskInfo();
        return inflate;
    }

    private void loadNewTaskInfo() {
        if (!getUserVisibleHint()){
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            setEmptyState(true);
            return;
        }
        RetrofitHttpManager.post("https://api.example/ent/tasks/new_task_info")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        handleTaskInfo(((String) response));
                    }

                    @Override
                    public void onError(ApiException e) {
                        setEmptyState(true);
                    }


                    public void handleTaskInfo(String str) {
                        Logger.log("task", "task list=" + str);
                        try {
                            // The whole body, code included, is mapped in one step. A null result
                            // or any code other than 1 shows the empty state, as does any
                            // exception while binding.
                            TaskEntityNew taskEntityNew = new Gson().fromJson(str, TaskEntityNew.class);
                            if (taskEntityNew!=null && taskEntityNew.getCode()==1) {
                               setEmptyState(false);
                                bindTaskData(taskEntityNew.getData());
                            }
                            else
                            {
                                setEmptyState(true);
                            }
                        } catch (Exception e) {
                            setEmptyState(true);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskRefreshMessageEvent event) {
        loadNewTaskInfo();
    }

    /**
     * Each section whose data is null keeps whatever it showed before.
     */
    private void bindTaskData(TaskEntityNew.DataBean data) {
        if (data.getTask_info_jingxuan()!=null) {
            if (taskAdapter == null) {
                taskAdapter = new NewTaskAdapter(getContext(), data.getTask_info_jingxuan());
                taskRecycler.setAdapter(taskAdapter);
            }
            else
            {
                taskAdapter.setData(data.getTask_info_jingxuan());
                taskAdapter.notifyDataSetChanged();
            }
        }

        if (data.getTask_list()!=null)
        {
            if (typeAdapter==null)
            {
                typeAdapter = new TaskTypeAdapter(getContext(),data.getTask_list());
                typeRecycler.setAdapter(typeAdapter);
            }
            else {
                typeAdapter.setData(data.getTask_list());
            }
        }

        if (data.getTx_info()!=null)
        {
            // The balance is formatted to two decimals, for example 3.5 becomes "3.50".
            cashView.setText(String.format("%.2f",data.getTx_info().getCash_coupon_balance()));
            // Empty description texts leave the previous text in place, whether from the layout or
            // an earlier response.
            if (!TextUtils.isEmpty(data.getTx_info().getDesc())) {
                descView.setText(data.getTx_info().getDesc());
            }
            if (!TextUtils.isEmpty(data.getTx_info().getCoupon_desc())) {
                couponDescView.setText(data.getTx_info().getCoupon_desc());
            }
        }
    }

    private void initViews(View inflate) {
        inflate.findViewById(R.id.btn_withdraw).setOnClickListener(this);
        cashView = inflate.findViewById(R.id.tv_cash);
        descView = inflate.findViewById(R.id.tv_top_desc);
        couponDescView = inflate.findViewById(R.id.tv_top_change);
        emptyLayout = inflate.findViewById(R.id.layout_net_empty);
        scrollView = inflate.findViewById(R.id.nestedScrollView);
        taskRecycler =inflate.findViewById(R.id.task_recycler);
        CustomLinearLayoutManager llm =new CustomLinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        taskRecycler.setLayoutManager(llm);
        // Nested scrolling and focus are turned off on both lists so they scroll with the
        // enclosing NestedScrollView as one page.
        taskRecycler.setNestedScrollingEnabled(false);
        taskRecycler.clearFocus();
        taskRecycler.setFocusable(false);
        taskRecycler.setFocusableInTouchMode(false);

        typeRecycler = inflate.findViewById(R.id.type_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        typeRecycler.setLayoutManager(gridLayoutManager);
        typeRecycler.setNestedScrollingEnabled(false);
        typeRecycler.clearFocus();
        typeRecycler.setFocusable(false);
        typeRecycler.setFocusableInTouchMode(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void trackPageView() {
        // Unlike TaskFragment, the status bar style here is applied with no visibility check.
        ImmersionBar.with(this).statusBarColor(R.color.color_FC6D24).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    private void setEmptyState(boolean isEmptyState) {
        if (isEmptyState) {
            // INVISIBLE rather than GONE, so the scroll view keeps its place in the layout while
            // the placeholder shows.
            scrollView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadNewTaskInfo();
                }
            });
        } else {
            scrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return "p_task";
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible && getView() != null) {
            // Every visible transition with the view made, and every resume while visible, issues
            // a new request.
            loadNewTaskInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reloads only while the page is visible.
        if (getUserVisibleHint()) {
            loadNewTaskInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId()))
        {
            //跳转到“我”
            case R.id.btn_withdraw:
                // Two events are posted in this order, and their subscribers do the page switch
                // and refresh; this fragment does no navigation itself.
                EventBus.getDefault().post(new MessageEvent(2,"key_my_page"));
                EventBus.getDefault().post(new PersonRefreshMessageEvent(5));
                break;
        }
    }
}
