package app.config;

import java.util.ArrayList;
import java.util.List;

/**
 * A list loader with three kinds of load (normal, pull down, pull up). Results go to the listener,
 * the loaded list to dataList. state: 1 loaded, 2 failed, 3 loading.
 */
public abstract class BaseLoader {
    protected boolean cacheEnabled;
    protected boolean pullDownReset;
    protected int pageSize = 20;
    protected List dataList = new ArrayList();
    protected LoadListener listener;
    private int state;

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public List getDataList() {
        return dataList;
    }

    public int getState() {
        return state;
    }

    protected void setState(int state) {
        this.state = state;
    }

    /**
     * Called after each successful load with the size of the new page and of the whole list.
     */
    protected void onLoaded(int mode, int pageCount, int totalCount) {
        Logger.log("BaseLoader", "onLoaded mode=" + mode + " page=" + pageCount + " total=" + totalCount);
    }

    public abstract void cancel();

    public abstract boolean isEmpty(Object extra);

    public abstract void loadNormal(Object extra);

    public abstract void loadPullDown(Object extra);

    public abstract void loadPullUp(Object extra);

    /**
     * success tells whether the request went through, count how many items it brought.
     */
    public interface LoadListener {
        void loadNormal(boolean success, int count, Object extra);

        void loadPullDown(boolean success, int count, Object extra);

        void loadPullUp(boolean success, int count, Object extra);
    }
}
