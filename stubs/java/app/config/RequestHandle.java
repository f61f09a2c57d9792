// Stand-in for the outside HTTP library's request handle (not served here): what
// com.appbox.retrofithttp.request.PostRequest.execute returns; dispose() drops the pending callback.
package app.config;

public interface RequestHandle {

    void dispose();
}
