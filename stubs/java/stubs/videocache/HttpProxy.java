// Stand-in for the outside video cache proxy (not served here): getProxyUrl(url) gives the URL unchanged, so the
// player plays it directly.
package stubs.videocache;

public class HttpProxy {

    public String getProxyUrl(String url) {
        return url;
    }
}
