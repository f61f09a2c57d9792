package common;

import android.util.SparseArray;
import android.view.View;

/**
 * The view of one ConnectingAdapter item, kept as the view's tag, with its children looked up
 * once by id.
 */
public class ConnectingHolder {
    private View convertView;
    private SparseArray<View> views = new SparseArray<>();

    public ConnectingHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
