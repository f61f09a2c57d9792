// Stand-in for the outside HTTP library com.appbox.retrofithttp (not served here): a small form-POST client.
package com.appbox.retrofithttp;

import com.appbox.retrofithttp.request.PostRequest;

public class RetrofitHttpManager {

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
