/*
 * Loads a server list page by page for three triggers: normal load, pull-down and pull-up. It
 * keeps the merged result in dataList. Subclasses supply the request for a page number and size,
 * parse a response into items, and handle errors. requestPage sends the request and reports
 * success or failure to the listener for the matching mode. After a non-empty page it advances the
 * page counter, then merges items through mergeList before calling onLoaded. The counter persists
 * across calls, so the order of loads decides which page is fetched next.
 */
package app.config;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PagedDataLoader<T> extends BaseLoader {
    /**
     * Next page to request, starting at 1; advanced only after a page returns at least one item.
     */
    private int page = 1;
    protected RequestHandle pendingRequest;
    PostRequest postRequest;

    public PagedDataLoader(boolean cacheEnabled) {
        this(cacheEnabled, true);
    }

    public PagedDataLoader(boolean cacheEnabled, boolean pullDownReset) {
        this.cacheEnabled = cacheEnabled;
        this.pullDownReset = pullDownReset;
    }

    // mode: 1 = normal load, 2 = pull down, 3 = pull up
    private void requestPage(final int mode) {
        setState(3);
        // Parsed as (pullDownReset && mode == 2) || mode == 1. Example: after pages 1 and 2 have
        // loaded, page is 3. A pull-down with reset requests page 1, and a non-empty result sets
        // page to 2. A pull-down without reset requests page 3 and leaves page at 3.
        if (pullDownReset && mode == 2 || mode == 1) {
            page = 1;
        }
        final int num = page;
        Logger.log("PostRequestDataLoaderImp", "   page=" + num);
        // Only one request is tracked at a time; the previous one is disposed before the new one
        // replaces it.
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
        postRequest = buildRequest(num, pageSize);
        // This throw happens after the state has been set to 3 and after the previous request has
        // been disposed.
        if (postRequest == null) {
            throw new RuntimeException("baseRequest is null");
        }
        pendingRequest = postRequest.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                if (mode == 1) {
                    setState(2);
                    listener.loadNormal(false, 0, null);
                } else if (mode == 2) {
                    setState(1);
                    listener.loadPullDown(false, 0, null);
                } else if (mode == 3) {
                    setState(1);
                    listener.loadPullUp(false, 0, null);
                }
                onRequestError(e.getCode(), e.getMessage());
            }

            public void handleResponse(String str) {
                // State 1 is set before parsing; a JSON failure then goes through onError, which
                // for a normal load overwrites it with 2.
                setState(1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(new ApiException(-1, e.toString()));
                    return;
                }
                List<T> parsedList = parseList(jsonObject);
                // A null list counts as zero items, so the page is not advanced and the next
                // pull-up asks for the same page again.
                int size = parsedList == null ? 0 : parsedList.size();
                if (mode == 1) {
                    listener.loadNormal(true, size, null);
                    if (size > 0) {
                        page++;
                    }
                } else if (mode == 2) {
                    listener.loadPullDown(true, size, null);
                    if (pullDownReset && size > 0) {
                        page++;
                    }
                } else if (mode == 3) {
                    listener.loadPullUp(true, size, null);
                    if (size > 0) {
                        page++;
                    }
                }
                // The listener was called before this merge, so inside its callback dataList still
                // holds the previous contents.
                dataList = mergeList(parsedList, mode);
                onLoaded(mode, parsedList == null ? 0 : parsedList.size(), dataList == null ? 0 : dataList.size());
            }
        });
    }

    protected abstract PostRequest buildRequest(int page, int pageSize);

    @Override
    public void cancel() {
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
    }

    @Override
    public boolean isEmpty(Object extra) {
        return this.dataList == null || this.dataList.size() == 0;
    }

    @Override
    public void loadNormal(Object extra) {
        requestPage(1);
    }

    @Override
    public void loadPullDown(Object extra) {
        requestPage(2);
    }

    @Override
    public void loadPullUp(Object extra) {
        requestPage(3);
    }

    protected abstract void onRequestError(int code, String message);

    protected abstract List<T> parseList(JSONObject jsonObject);

    /**
     * With a null or empty page, pull-up and pull-down without reset leave the list as it is.
     * Pull-up and pull-down without reset add to the existing list, so dataList must already be
     * set for them.
     */
    protected List<T> mergeList(List<T> pageItems, int mode) {
        if (pageItems != null && pageItems.size() != 0) {
            if (mode == 1) {
                this.dataList = pageItems;
            } else if (mode == 2) {
                if (this.pullDownReset) {
                    this.dataList = pageItems;
                } else {
                    this.dataList.addAll(0, pageItems);
                }
            } else if (mode == 3) {
                this.dataList.addAll(pageItems);
            }
        } else if (mode == 1 || (mode == 2 && this.pullDownReset)) {
            // A reload that finds nothing empties the list.
            this.dataList = new ArrayList<>();
        }
        return this.dataList;
    }
}
