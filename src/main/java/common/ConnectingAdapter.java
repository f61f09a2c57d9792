package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a ConnectingView: one view per left item and one per right item, each built from its
 * layout the first time it is asked for and rebound on every later call with its state.
 * Subclasses bind the items and say which left and right items belong together.
 */
public abstract class ConnectingAdapter<T> {
    private Context context;
    private List<T> leftItems;
    private List<T> rightItems;
    private int leftLayout;
    private int rightLayout;
    private List<ConnectingHolder> leftHolders = new ArrayList<>();
    private List<ConnectingHolder> rightHolders = new ArrayList<>();

    public ConnectingAdapter(Context context, List<T> leftItems, List<T> rightItems, int leftLayout, int rightLayout) {
        this.context = context;
        this.leftItems = leftItems;
        this.rightItems = rightItems;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }

    public abstract void bindLeft(ConnectingHolder holder, T bean, int pos, boolean selected, boolean satisfied, boolean correct);

    public abstract void bindRight(ConnectingHolder holder, T bean, int pos, boolean selected, boolean satisfied, boolean correct);

    /**
     * lt and rt are the positions of left and right in their lists.
     */
    public abstract boolean isPair(T left, T right, int lt, int rt);

    /**
     * The number of rows: both columns have one item per row.
     */
    public int getCount() {
        return leftItems == null ? 0 : leftItems.size();
    }

    public List<T> getLeftItems() {
        return leftItems;
    }

    public List<T> getRightItems() {
        return rightItems;
    }

    /**
     * A null convertView builds the view of that position; either way it is bound with the
     * given state and returned.
     */
    public View getLeftView(int pos, View convertView, boolean selected, boolean satisfied, boolean correct) {
        ConnectingHolder holder = getHolder(leftHolders, leftLayout, pos, convertView);
        bindLeft(holder, leftItems.get(pos), pos, selected, satisfied, correct);
        return holder.getConvertView();
    }

    public View getRightView(int pos, View convertView, boolean selected, boolean satisfied, boolean correct) {
        ConnectingHolder holder = getHolder(rightHolders, rightLayout, pos, convertView);
        bindRight(holder, rightItems.get(pos), pos, selected, satisfied, correct);
        return holder.getConvertView();
    }

    /**
     * The view built for that left position; ConnectingView.setAdapter builds them all.
     */
    public View getLeftView(int pos) {
        return leftHolders.get(pos).getConvertView();
    }

    public View getRightView(int pos) {
        return rightHolders.get(pos).getConvertView();
    }

    /**
     * Drops the built views; the adapter builds new ones when asked again.
     */
    public void release() {
        leftHolders.clear();
        rightHolders.clear();
    }

    private ConnectingHolder getHolder(List<ConnectingHolder> holders, int layout, int pos, View convertView) {
        if (convertView != null) {
            return (ConnectingHolder) convertView.getTag();
        }
        ConnectingHolder holder = new ConnectingHolder(LayoutInflater.from(context).inflate(layout, null));
        while (holders.size() <= pos) {
            holders.add(null);
        }
        holders.set(pos, holder);
        return holder;
    }
}
