// Stand-in for the outside HTTP library com.appbox.retrofithttp (not served here): the request callback,
// called on the main thread with the response body text or the failure.
package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

public abstract class SimpleCallBack<T> {

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
