/*
 * Shows a questionnaire as a RecyclerView with one row per question, and records the user's picks
 * in a parallel list of QuestionnaireEntity objects at the same index. Questions with is_many 0
 * get a radio-button row that keeps one pick; the others get a check-box row that keeps any number
 * of picks. Each change is written into that question's answer list and reported through
 * OnAnswerSelectedListener. Options are rebuilt on every bind and pre-checked from the stored
 * picks, so rows scrolled away and back keep their state. allAnswered and getQuestionnaires let
 * the caller check and read the results.
 */
package com.prilatia.poetry.home.task;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.poetry.R;
import com.prilatia.poetry.home.answer.entity.QuestionnaireEntity;
import com.prilatia.poetry.home.task.entity.TaskEntity;

import app.config.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionTaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Questions with their option texts. This list drives the row count and the view types.
     */
    private List<TaskEntity.AnswerListBean> answers = new ArrayList<>();
    /**
     * Picks per question, indexed like answers. It must hold at least as many entries as answers,
     * since binding reads questionnaires.get(position) for each row.
     */
    private List<QuestionnaireEntity> questionnaires = new ArrayList<>();
    private Context context;
    private QuestionTaskListAdapter.OnAnswerSelectedListener listener;

    /**
     * Both lists are stored by reference, so picks are written into the caller's questionnaire
     * objects.
     */
    public QuestionTaskListAdapter(Context context, List<TaskEntity.AnswerListBean> data, List<QuestionnaireEntity> questionnaires) {
        this.context = context;
        answers = data;
        this.questionnaires = questionnaires;
    }

    /**
     * Must be set before the user picks, because both change handlers call it without a null
     * check.
     */
    public void setListener(QuestionTaskListAdapter.OnAnswerSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when every questionnaire has at least one pick. An empty questionnaire
     * list also gives true.
     */
    public boolean allAnswered() {
        for (int j = 0; j < questionnaires.size(); j++) {
            if (questionnaires.get(j).getAnswer_list().size() == 0) {
                return false;
            }
        }

        return true;
    }

    public List<QuestionnaireEntity> getQuestionnaires() {
        return questionnaires;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        Logger.log("QuestionListAdapter", "QuestionListAdapter onCreateViewHolder ");
        // Type 1 (single choice) gets the radio layout; every other type gets the check-box
        // layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_questio_item_radio2, parent, false);
            viewHolder = new QuestionTaskListAdapter.QuestionHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_questio_item_check2, parent, false);
            viewHolder = new QuestionTaskListAdapter.QuestionHolder2(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Logger.log("QuestionListAdapter", "QuestionListAdapter onBindViewHolder ");
        if (answers == null) return;
        final QuestionTaskListAdapter.QuestionHolder questionHolder;
        final QuestionTaskListAdapter.QuestionHolder2 questionHolder2;
        if (getItemViewType(position) == 1) {
            questionHolder = (QuestionTaskListAdapter.QuestionHolder) holder;
            // A holder bound again drops the options of its last question; a stored pick shows
            // checked again.
            questionHolder.radioGroup.setOnCheckedChangeListener(null);
            // The listener was detached first, so removeAllViews and clearCheck cannot fire the
            // old handler, which is bound to the previous position, and wipe or overwrite that
            // question's pick.
            questionHolder.radioGroup.removeAllViews();
            questionHolder.radioGroup.clearCheck();
            for (int i = 0; i < answers.get(position).getAnswer_list().size(); i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.questio_item_radiobutton, null);
                // Each option's id is its index, 0 to n - 1, within this group, which is unique
                // among its siblings.
                radioButton.setId(i);
                radioButton.setText(answers.get(position).getAnswer_list().get(i));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 0, 0);
                radioButton.setLayoutParams(params);
                // Only recolours the button. The pick itself is stored by the group listener
                // below.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            radioButton.setTextColor(Color.WHITE);
                            radioButton.setBackgroundResource(R.drawable.question_long_selector);
                        } else {
                            radioButton.setTextColor(Color.BLACK);
                            radioButton.setBackgroundResource(R.drawable.question_long_no_selector);
                        }
                    }
                });
                // Restores a stored pick by matching option text. The group listener is still null
                // here, so the restore is neither written back nor reported.
                radioButton.setChecked(questionnaires.get(position).getAnswer_list().contains(radioButton.getText().toString()));

                questionHolder.radioGroup.addView(radioButton);
            }
            questionHolder.titleText.setText(answers.get(position).getId() + "." + answers.get(position).getQuestion());
            // Attached last, so only changes made after binding, i.e. the user's taps, reach it.
            questionHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Scans for the checked button and replaces the stored list with its text, so
                    // a single-choice question holds exactly one entry afterwards.
                    int count = questionHolder.radioGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        RadioButton rb = (RadioButton) questionHolder.radioGroup.getChildAt(i);
                        if (rb.isChecked()) {
                            questionnaires.get(position).getAnswer_list().clear();
                            questionnaires.get(position).getAnswer_list().add(rb.getText().toString());
                        }
                    }
                    // Reports the row's position after its stored pick has changed.
                    listener.onAnswerSelected(position);
                }
            });


        } else {
            questionHolder2 = (QuestionTaskListAdapter.QuestionHolder2) holder;
            // The check-box container is a plain LinearLayout, so there is no group listener to
            // detach. The old boxes and their handlers leave with removeAllViews.
            questionHolder2.checkBoxGroup.removeAllViews();
            for (int i = 0; i < answers.get(position).getAnswer_list().size(); i++) {
                CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.questio_item_checkbox, null);
                checkBox.setId(i);
                checkBox.setText(answers.get(position).getAnswer_list().get(i));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 0, 0);
                checkBox.setLayoutParams(params);
                // A stored pick shows checked again when the row is bound anew.
                if (questionnaires.get(position).getAnswer_list().contains(checkBox.getText().toString())) {
                    // Checked and recoloured before its listener is attached further down the
                    // loop, so restoring does not add the text to the answer list a second time.
                    checkBox.setChecked(true);
                    checkBox.setTextColor(Color.WHITE);
                    checkBox.setBackgroundResource(R.drawable.question_selector);
                }
                questionHolder2.checkBoxGroup.addView(checkBox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            checkBox.setTextColor(Color.WHITE);
                            checkBox.setBackgroundResource(R.drawable.question_selector);
                            // Appends the option text. Unchecking later removes every entry equal
                            // to it.
                            questionnaires.get(position).getAnswer_list().add(checkBox.getText().toString());
                        } else {
                            checkBox.setTextColor(Color.BLACK);
                            checkBox.setBackgroundResource(R.drawable.question_no_selector);
                            // Removal goes through the iterator, so the list can shrink while it
                            // is walked without a concurrent-modification error.
                            Iterator<String> it = questionnaires.get(position).getAnswer_list().iterator();
                            while (it.hasNext()) {
                                String s = it.next();
                                if (s.equals(checkBox.getText().toString()))
                                    it.remove();
                            }
                        }
                        listener.onAnswerSelected(position);
                    }
                });
            }
            // For example, id 3 gives "3." followed by the question text.
            questionHolder2.titleText.setText(answers.get(position).getId() + "." + answers.get(position).getQuestion());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // is_many 0 means single choice (type 1); any other value gives type 2.
        if (answers.get(position).getIs_many() == 0) {
            return 1;
        } else return 2;
    }

    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }

    public final class QuestionHolder extends RecyclerView.ViewHolder {
        public RadioGroup radioGroup;
        private final TextView titleText;

        public QuestionHolder(@NonNull View itemView) {
            super(itemView);
            radioGroup = itemView.findViewById(R.id.check_group);
            titleText = itemView.findViewById(R.id.tv_question_title);
        }
    }

    public final class QuestionHolder2 extends RecyclerView.ViewHolder {
        public LinearLayout checkBoxGroup;
        private final TextView titleText;

        public QuestionHolder2(@NonNull View itemView) {
            super(itemView);
            checkBoxGroup = itemView.findViewById(R.id.check_box);
            titleText = itemView.findViewById(R.id.tv_question_title);
        }
    }
    public interface OnAnswerSelectedListener {
        void onAnswerSelected(int position);
    }
}
