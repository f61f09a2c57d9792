/*
 * Shows the questions of an answer task in a list, collects the user's picks and posts them to the
 * server. onCreate turns each AnswerListBean from the intent into a QuestionnaireEntity with an
 * empty answer list and hands both lists to QuestionTaskListAdapter. Whenever the adapter reports
 * a change, the submit button's background is switched between an active and an inactive drawable
 * by asking allAnswered. A tap on submit checks allAnswered again, serialises the adapter's
 * questionnaires with fastjson and posts them. A reply with code 1 posts a TaskRefreshMessageEvent
 * on the default EventBus and then closes; any other code shows the server's message.
 */
package com.prilatia.poetry.home.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.liquid.box.BaseApplication;
import com.liquid.box.message.TaskRefreshMessageEvent;
import com.prilatia.poetry.R;
import com.prilatia.poetry.home.answer.entity.QuestionnaireEntity;
import com.prilatia.poetry.home.task.entity.TaskEntity;

import app.config.Logger;
import app.config.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The questions of an answer task (the "answerList" extra). The answers are sent only once every
 * question has one; on success the task list reloads and the page closes.
 */
public class TaskQuestionActivity extends AppCompatActivity {
    /**
     * Owns the user's picks; both the button recolouring and submitAnswers read their state from
     * it.
     */
    private QuestionTaskListAdapter adapter;
    private View submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_question);
        // Unchecked cast of the Serializable extra; a missing extra gives null, which leaves the
        // questionnaire list empty.
        List<TaskEntity.AnswerListBean> answers = (List<TaskEntity.AnswerListBean>) getIntent().getSerializableExtra("answerList");
        // Each question gets a copy with an empty answer list, where the adapter keeps the picks.
        List<QuestionnaireEntity> questionnaires = new ArrayList<>();
        if (answers != null) {
            for (TaskEntity.AnswerListBean answer : answers) {
                QuestionnaireEntity entity = new QuestionnaireEntity();
                entity.setId(answer.getId());
                entity.setIs_many(answer.getIs_many());
                entity.setQuestion(answer.getQuestion());
                entity.setAnswer_list(new ArrayList<>());
                questionnaires.add(entity);
            }
        }
        // The view with id right serves as the submit button, and the view with id left closes the
        // page.
        submitView = findViewById(R.id.right);
        RecyclerView recyclerView = findViewById(R.id.recyclerview_question);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuestionTaskListAdapter(this, answers, questionnaires);
        // The position argument is ignored; every change re-asks the adapter whether all questions
        // are answered, so the button looks active only once the last open question has a pick.
        adapter.setListener(position -> submitView.setBackgroundResource(adapter.allAnswered()
                ? R.drawable.dialog_ok_btn1 : R.drawable.continue_answer_no_click));
        recyclerView.setAdapter(adapter);
        submitView.setOnClickListener(v -> submitAnswers());
        findViewById(R.id.left).setOnClickListener(v -> finish());
    }

    private void submitAnswers() {
        // The guard is needed because the click listener stays attached even while the button
        // shows its inactive background.
        if (!adapter.allAnswered()) {
            ToastUtil.show(BaseApplication.getContext(), "请回答全部问题后再提交", Toast.LENGTH_SHORT);
            return;
        }
        // answer_list is the JSON text of the adapter's questionnaires, each carrying the copied
        // question fields and the picks the adapter stored in its answer list.
        RetrofitHttpManager.post("https://api.example/ent/tasks/save_answer_task")
                .params("answer_list", JSON.toJSONString(adapter.getQuestionnaires()))
                .execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object response) {
                // The body arrives as an Object and is cast to String before it is parsed.
                handleSubmitResult((String) response);
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(BaseApplication.getContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT);
            }

            public void handleSubmitResult(String str) {
                try {
                    JSONObject root = new JSONObject(str);
                    // optInt yields 0 when code is absent or not a number, so such replies take
                    // the failure branch.
                    if (root.optInt("code") == 1) {
                        // Posted before finish so that subscribers to TaskRefreshMessageEvent can
                        // reload their task data while this page closes.
                        EventBus.getDefault().post(new TaskRefreshMessageEvent());
                        ToastUtil.show(BaseApplication.getContext(), "提交成功", Toast.LENGTH_SHORT);
                        finish();
                    } else if (!TextUtils.isEmpty(root.optString("message"))) {
                        ToastUtil.show(BaseApplication.getContext(), root.optString("message"), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    Logger.log("TaskQuestionActivity", "submitAnswers error:" + e.getMessage());
                }
            }
        });
    }
}
