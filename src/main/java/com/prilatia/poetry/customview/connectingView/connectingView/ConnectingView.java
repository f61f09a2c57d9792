/*
 * Lays out two columns of adapter-supplied item views and lets the user join a left item to a
 * right item by tapping one on each side, with an animated line drawn between them. setAdapter
 * builds both columns and wires the click handlers. A tap is held as pending until the other side
 * is tapped; connectSelected then records the pair, refreshes highlights through the adapter and
 * animates the line that dispatchDraw paints. Once every left item has a line and verification is
 * on, the pairs are scored with isPair and further taps are ignored. setSpace and setMode take
 * effect only if called before setAdapter.
 */
package com.prilatia.poetry.customview.connectingView.connectingView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.liquid.box.R;

import common.ConnectingAdapter;
import common.LineInfo;
import app.config.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ConnectingView extends RelativeLayout {
    private int normalColor;
    private int rightColor;
    private int errorColor;
    /**
     * Running top margin for the next item in a column; it is rebuilt from dp2px(5) for each
     * column in setAdapter.
     */
    int offsetY = 0;
    /**
     * Maps a left index to its right index. connectSelected keeps it one-to-one by dropping any
     * entry already using the chosen right index before adding the new pair.
     */
    private Map<Integer, Integer> selectedPairs = new HashMap<>();
    private List<View> leftViews = new ArrayList<>();
    private List<View> rightViews = new ArrayList<>();
    private int selectedLeftIndex = -1;
    private int selectedRightIndex = -1;
    /**
     * When 1, setAdapter shows a guide on the first left item, and the click handlers move it to
     * the second right item and then hide it.
     */
    private int mode = 0;
    private View guideView;
    /**
     * Key 0 holds the left index the guide currently points at and key 1 the right index; a key is
     * removed once that step of the guide is tapped.
     */
    private Map<Integer, Integer> guideIndexMap = new HashMap<>();
    private View selectedLeftView;
    private View selectedRightView;
    /**
     * Drawn lines keyed by the concatenated string forms of their left and right views;
     * dispatchDraw iterates these.
     */
    private Map<String, LineInfo> lines = new HashMap<>();
    /**
     * Each connected view points back to its line key, so reconnecting either view can find and
     * remove its old line.
     */
    private Map<View, String> viewLineKeys = new HashMap<>();
    private ConnectingAdapter adapter;
    private VerifyAnswerListener verifyListener;
    private boolean verifyEnabled = true;
    private Context context;
    private int space;
    private int defaultNormalColor = 0xFFAD3939;
    private int defaultRightColor = 0xFFAD3939;
    private int defaultErrorColor = 0xFF8B786A;
    private int correctCount;
    /**
     * Set after verification; both click handlers return at once while it is true, until reset
     * clears it.
     */
    private boolean answered;

    /**
     * Returns the field itself, so changes made by the caller alter the state this view scores
     * against.
     */
    public Map<Integer, Integer> getSelectedPairs() {
        return selectedPairs;
    }

    /**
     * The new colour is used on the next draw, since no invalidate is requested here.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
    }

    public ConnectingView(Context context) {
        this(context, null);
    }

    public ConnectingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each colour falls back to its default field when the attribute is absent, and the
        // TypedArray is recycled as soon as the three values are read.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ConnectingView);
        normalColor = attributes.getColor(R.styleable.ConnectingView_normalColor, defaultNormalColor);
        rightColor = attributes.getColor(R.styleable.ConnectingView_rightColor, defaultRightColor);
        errorColor = attributes.getColor(R.styleable.ConnectingView_errorColor, defaultErrorColor);
        attributes.recycle();

        this.context = context;
    }

    /**
     * Items are placed by explicit top margins rather than by layout rules between siblings. With
     * density 2 and space 30, dp2px(5) is 10, so 80px-high items get tops of 10, 110 and 210.
     */
    public void setAdapter(ConnectingAdapter adapter) {
        this.adapter = adapter;

        offsetY = dp2px(5);
        for (int i = 0; i < adapter.getCount(); i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            View holder = adapter.getLeftView(i, null, false, false, false);

            layoutParams.topMargin = offsetY;
            layoutParams.leftMargin = dp2px(20);
            // Measuring with UNSPECIFIED specs yields the item's natural height before layout,
            // which the next row's offset needs.
            holder.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            Logger.log("setAdapter", offsetY + "  " + space);
            offsetY += holder.getMeasuredHeight() + space - dp2px(5);
            holder.setLayoutParams(layoutParams);
            leftViews.add(holder);
            holder.bringToFront();
            addView(holder);
            // Only the first left item gets the guide, so mode must already be 1 when this runs.
            if (mode == 1 && i == 0) {
                guideIndexMap.put(0, 0);
                showGuide(holder, 0);
            }
        }
        // The right column restarts at the same top offset, so the rows of both columns line up
        // when item heights match.
        offsetY = dp2px(5);
        for (int i = 0; i < adapter.getCount(); i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            View holder = adapter.getRightView(i, null, false, false, false);

            layoutParams.topMargin = offsetY;
            layoutParams.rightMargin = dp2px(20);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            holder.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            Logger.log("setAdapter", offsetY + "  " + space + "  " + holder.getMeasuredHeight());

            offsetY += holder.getMeasuredHeight() + space - dp2px(5);
            holder.setLayoutParams(layoutParams);
            rightViews.add(holder);
            holder.bringToFront();
            addView(holder);
        }
        bindClickListeners();
    }

    /**
     * A type of 0 places the guide 80dp in from the left beside a left item; any other type aligns
     * it to the right edge with a 20dp margin. Its top follows the anchor's current top.
     */
    private void showGuide(View anchor, int type) {
        guideView = LayoutInflater.from(context).inflate(com.prilatia.poetry.R.layout.guide_view, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = anchor.getTop();

        if (type == 0) {
            params.leftMargin = dp2px(80);
        } else {
            params.addRule(ALIGN_PARENT_RIGHT);
            params.rightMargin = dp2px(20);
        }
        guideView.setLayoutParams(params);
        if (guideView.getParent() != null) {
            removeView(guideView);
        }
        addView(guideView);
    }

    private void hideGuide() {
        if (guideView != null && guideView.getParent() != null) {
            removeView(guideView);
        }
    }

    /**
     * Each listener captures its own index copy, because a lambda cannot capture the changing loop
     * counter.
     */
    private void bindClickListeners() {
        for (int i = 0; i < leftViews.size(); i++) {
            View v = leftViews.get(i);
            int finalI = i;
            v.setOnClickListener(view -> onLeftItemClick(finalI, v, view));
        }

        for (int i = 0; i < rightViews.size(); i++) {
            View v = rightViews.get(i);
            int finalI = i;
            v.setOnClickListener(view -> onRightItemClick(finalI, v, view));
        }
    }

    /**
     * If a right item is already pending, this tap completes the pair. Otherwise it replaces the
     * pending left item, and the old highlight is cleared only when that item is not already part
     * of a pair.
     */
    private void onLeftItemClick(int index, View v, View view) {
        if (answered) return;

        // Reaching the guided left item advances the guide to the second right item.
        if (mode == 1 && guideIndexMap.containsKey(0) && guideIndexMap.get(0) != null && index == guideIndexMap.get(0)) {
            hideGuide();
            guideIndexMap.remove(0);
            guideIndexMap.put(1, 1);
            showGuide(rightViews.get(1), 1);
        }

        if (selectedRightView != null) {
            selectedLeftIndex = index;
            selectedLeftView = view;
            connectSelected(0);
        } else {
            if (selectedLeftIndex != -1 && !selectedPairs.containsKey(selectedLeftIndex)) {
                adapter.getLeftView(selectedLeftIndex, selectedLeftView, false, false, false);
            }
            selectedLeftIndex = index;
            selectedLeftView = view;
            adapter.getLeftView(selectedLeftIndex, selectedLeftView, true, false, false);
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        // 8.0才开始提供可控制振动强度的API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE));
        }

        AnimatorSet animation = new AnimatorSet();
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05f, 1f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05f, 1f);

        scaleX1.setRepeatCount(0);
        scaleY1.setRepeatCount(0);
        animation.setDuration(300);// 设置动画时间

        animation.play(scaleX1).with(scaleY1);

        // Bringing the item to the front lets its scale-up draw over neighbouring children.
        v.bringToFront();

        animation.start();
    }

    /**
     * Mirrors the left handler with the sides swapped and a larger 1.10 scale pulse. It ends the
     * guide, since no later guide step follows the right one.
     */
    private void onRightItemClick(int index, View v, View view) {
        if (answered) return;

        if (mode == 1 && guideIndexMap.containsKey(1) && guideIndexMap.get(1) != null && index == guideIndexMap.get(1)) {
            hideGuide();
            guideIndexMap.remove(1);
        }

        if (selectedLeftView != null) {
            selectedRightIndex = index;
            selectedRightView = view;
            connectSelected(1);
        } else {
            // containsValue is used here because right indices are the values in selectedPairs.
            if (selectedRightIndex != -1 && !selectedPairs.containsValue(selectedRightIndex)) {
                adapter.getRightView(selectedRightIndex, selectedRightView, false, false, false);
            }
            selectedRightIndex = index;
            selectedRightView = view;
            adapter.getRightView(selectedRightIndex, selectedRightView, true, false, false);
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        // 8.0才开始提供可控制振动强度的API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE));
        }

        AnimatorSet animation = new AnimatorSet();
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.10f, 1f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.10f, 1f);

        scaleX1.setRepeatCount(0);
        scaleY1.setRepeatCount(0);
        animation.setDuration(300);// 设置动画时间

        animation.play(scaleX1).with(scaleY1);

        v.bringToFront();

        animation.start();
    }

    /**
     * Animated end point of the newest line; the two animators write these and dispatchDraw reads
     * them for the line under lastLineKey.
     */
    private int lineEndX;
    private int lineEndY;
    private String lastLineKey;

    /**
     * i is 1 when the right tap completed the pair, so the line grows from the left item toward
     * the right. Otherwise it grows from the right item toward the left. The left anchor is the
     * item width plus 18dp, which sits 2dp inside its right edge given its 20dp left margin. The
     * right anchor sits 2dp inside the right item's left edge.
     */
    private void connectSelected(int i) {
        LineInfo lineInfo = new LineInfo();
        lineInfo.setLeftIndex(selectedLeftIndex);
        if (i == 1) {
            lineInfo.setStartX((float) (selectedLeftView.getWidth() + dp2px(18)));
            lineInfo.setStartY(selectedLeftView.getTop() + selectedLeftView.getHeight() / 2);
            lineInfo.setEndX(selectedRightView.getLeft() + dp2px(2));
            lineInfo.setEndY(selectedRightView.getTop() + selectedRightView.getHeight() / 2);
        } else {
            lineInfo.setStartX((float) (selectedRightView.getLeft() + dp2px(2)));
            lineInfo.setStartY(selectedRightView.getTop() + selectedRightView.getHeight() / 2);
            lineInfo.setEndX(selectedLeftView.getWidth() + dp2px(18));
            lineInfo.setEndY(selectedLeftView.getTop() + selectedLeftView.getHeight() / 2);
        }

        // Removing any old line on either view keeps at most one line per item before the new one
        // is stored.
        if (viewLineKeys.get(selectedLeftView) != null) {
            lines.remove(viewLineKeys.get(selectedLeftView));
            viewLineKeys.remove(selectedLeftView);
        }
        if (viewLineKeys.get(selectedRightView) != null) {
            lines.remove(viewLineKeys.get(selectedRightView));
            viewLineKeys.remove(selectedRightView);
        }

        // X and Y run as separate animators over the same 300ms with a linear interpolator, so the
        // end point moves in a straight line. Each update rounds to int and redraws.
        ValueAnimator xAnim = ValueAnimator.ofFloat(lineInfo.getStartX(), lineInfo.getEndX());
        ValueAnimator yAnim = ValueAnimator.ofFloat(lineInfo.getStartY(), lineInfo.getEndY());
        xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lineEndX = Math.round((Float) valueAnimator.getAnimatedValue());
                invalidate();
            }
        });
        yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lineEndY = Math.round((Float) valueAnimator.getAnimatedValue());
                invalidate();
            }
        });


        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.playTogether(xAnim, yAnim);
        set.start();
        // the line key is built from both views, so each connected view maps to its line
        lastLineKey = selectedLeftView + "" + selectedRightView;
        lines.put(selectedLeftView + "" + selectedRightView, lineInfo);
        viewLineKeys.put(selectedLeftView, selectedLeftView + "" + selectedRightView);
        viewLineKeys.put(selectedRightView, selectedLeftView + "" + selectedRightView);


        // Dropping the pair that already used this right index, then putting the new pair, also
        // replaces any earlier partner of the left index.
        Iterator<Map.Entry<Integer, Integer>> iterator = selectedPairs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> entry = iterator.next();
            if (entry.getValue() == selectedRightIndex) {
                iterator.remove();
            }
        }
        selectedPairs.put(selectedLeftIndex, selectedRightIndex);

        // Every item is first redrawn unhighlighted and then each paired item is highlighted
        // again, so stale highlights from replaced pairs disappear.
        for (int index = 0; index < leftViews.size(); index++) {
            View view = leftViews.get(index);
            adapter.getLeftView(index, view, false, false, false);
        }

        for (int index = 0; index < rightViews.size(); index++) {
            View view = rightViews.get(index);
            adapter.getRightView(index, view, false, false, false);
        }

        for (Map.Entry<Integer, Integer> entry : selectedPairs.entrySet()) {
            adapter.getLeftView(entry.getKey(), leftViews.get(entry.getKey()), true, false, false);
            adapter.getRightView(entry.getValue(), rightViews.get(entry.getValue()), true, false, false);
        }
        // Only the views are cleared; the indices stay so the click handlers can tell whether the
        // last pick is now paired.
        selectedLeftView = null;
        selectedRightView = null;
        invalidate();

        // Scoring starts only when the number of lines equals the item count. For each left index,
        // the matching line gets the isPair result, both views are redrawn with it, and correct
        // counts the accepted pairs, so 3 of 4 accepted gives a score of 3.
        if (lines.size() == adapter.getCount() && verifyEnabled) {
            int correct = 0;
            for (int j = 0; j < adapter.getCount(); j++) {
                for (String key : lines.keySet()) {
                    if (j == lines.get(key).getLeftIndex()) {
                        boolean right = adapter.isPair(adapter.getLeftItems().get(j), adapter.getRightItems().get(selectedPairs.get(j)), j, selectedPairs.get(j));
                        adapter.getLeftView(j, leftViews.get(j), false, true, right);
                        adapter.getRightView(selectedPairs.get(j), rightViews.get(selectedPairs.get(j)), false, true, right);
                        correct = right ? correct + 1 : correct;
                        lines.get(key).setChecked(true);
                        lines.get(key).setRight(right);
                    }
                }
            }
            // Scoring happens once; this flag blocks further taps until reset.
            answered = true;
            correctCount = correct;
            invalidate();
            if (verifyListener != null) {
                verifyListener.onVerifyAnswer(correctCount);
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.log("onDraw", "onDraw");
    }

    /**
     * Lines are painted after the children, so they appear over the items. Unchecked lines use
     * normalColor, and checked ones use rightColor or errorColor by their result.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Logger.log("onDraw", "dispatchDraw");
        for (Map.Entry<String, LineInfo> lineInfoEntry : lines.entrySet()) {
            LineInfo lineInfo = lineInfoEntry.getValue();
            canvas.save();
            Paint paint = new Paint();
            paint.setColor(lineInfo.isChecked() ? lineInfo.isRight() ? rightColor : errorColor : normalColor);
            paint.setStrokeWidth(dp2px(3));
            paint.setAntiAlias(true);
            // Only the newest line uses the animated end point; after its animation ends, that
            // point equals its stored end.
            if (Objects.equals(lastLineKey, lineInfoEntry.getKey())) {
                canvas.drawLine(lineInfo.getStartX(), lineInfo.getStartY(), lineEndX, lineEndY, paint);
            } else {
                canvas.drawLine(lineInfo.getStartX(), lineInfo.getStartY(), lineInfo.getEndX(), lineInfo.getEndY(), paint);
            }

            canvas.restore();
        }
    }

    /**
     * Returns this so it can be chained with setOnVerifyListener; when disabled, complete matches
     * are never scored.
     */
    public ConnectingView setVerifyEnabled(boolean verifyEnabled) {
        this.verifyEnabled = verifyEnabled;
        return this;
    }

    public ConnectingView setOnVerifyListener(VerifyAnswerListener listener) {
        this.verifyListener = listener;
        return this;
    }

    /**
     * The gap is read only while setAdapter positions items, so a change after that does not move
     * existing items.
     */
    public void setSpace(int space) {
        this.space = space;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Restores the adapter's unhighlighted state on every item before removing all child views, so
     * setAdapter must run again to rebuild the columns.
     */
    public void reset() {
        answered = false;
        selectedPairs.clear();
        lines.clear();
        viewLineKeys.clear();

        for (int index = 0; index < leftViews.size(); index++) {
            View view = leftViews.get(index);
            adapter.getLeftView(index, view, false, false, false);
        }

        for (int index = 0; index < rightViews.size(); index++) {
            View view = rightViews.get(index);
            adapter.getRightView(index, view, false, false, false);
        }

        leftViews.clear();
        rightViews.clear();

        selectedLeftView = null;
        selectedRightView = null;
        selectedLeftIndex = -1;
        selectedRightIndex = -1;

        removeAllViews();
        invalidate();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; at density 1.5, 5dp gives 7.5
     * plus 0.5, which becomes 8.
     */
    public int dp2px(float dpValue) {
        // 拿到手机像素密度
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * connectSelected calls this once per scoring pass, after all lines have been coloured.
     */
    public interface VerifyAnswerListener {
        /**
         * The score is the number of pairs that the adapter's isPair accepted.
         */
        void onVerifyAnswer(int score);
    }
}
