/*
 * Runs a PagedDataLoader subclass against stubbed answers and checks its paging, how it merges
 * lists, what its listener hears, and how it handles errors and cancel. Api.put sets the answer
 * for a path, and Api.requests returns the log of requests sent. Each test calls load(), which
 * sets an answer, starts one load mode and waits until the listener adds an entry to heard.
 * result() then joins that entry, the fields of the last songs request and the loader's list into
 * one string for a single assert. Every test starts from a settled Api and ends with Api.reset.
 */
package com.prilatia.poetry;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.request.PostRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import app.config.BaseLoader;
import app.config.PagedDataLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** PagedDataLoader paging, merging, listener, errors and cancel, with a subclass as the app writes one. */
@RunWith(AppTestRunner.class)
public class PagedDataLoaderTest {

    /**
     * Shared with the listener built in loader(): each listener call appends one "mode success
     * count" entry, and load() waits on this list growing.
     */
    private final List<String> heard = new ArrayList<>();

    /** A song list loader: posts page and size, reads data.list, keeps the last error. */
    private static class SongLoader extends PagedDataLoader<String> {
        /**
         * Not final, so a test can point the loader at a path with no stub and get an HTTP error;
         * buildRequest reads it anew for each request.
         */
        String path = "ent/test/songs";
        String error;

        SongLoader(boolean pullDownReset) {
            // The second flag chooses what a pull-down does with the list: true replaces it and
            // asks for page 1, false puts the new items in front and keeps the current page (see
            // the first two tests).
            super(false, pullDownReset);
        }

        @Override
        protected PostRequest buildRequest(int page, int pageSize) {
            // Page and size are sent as string params, so the request log shows them as "page=1,
            // size=20"; 20 is the page size the loader passes in.
            return RetrofitHttpManager.post("http://api.example/" + path)
                    .params("page", "" + page).params("size", "" + pageSize);
        }

        @Override
        protected void onRequestError(int code, String message) {
            // Keeps code and message joined, so the failure test can check the "404 " prefix.
            error = code + " " + message;
        }

        @Override
        protected List<String> parseList(JSONObject jsonObject) {
            // optJSONObject yields null when "data" is absent, so the guard avoids calling
            // optJSONArray on null.
            JSONArray array = jsonObject.optJSONObject("data") == null ? null
                    : jsonObject.optJSONObject("data").optJSONArray("list");
            // A code other than 1 or a missing list gives null; as the first test shows, the
            // listener then still hears success with 0 items and the list is left as it was.
            if (jsonObject.optInt("code") != 1 || array == null) {
                return null;
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optString turns each element into its string form, so numbers in the list come
                // through as text.
                list.add(array.optString(i));
            }
            return list;
        }
    }

    @Before
    public void setUp() {
        Api.settle();
    }

    @After
    public void tearDown() throws Exception {
        Api.reset();
    }

    @Test
    public void pagesAdvanceOnlyOnItemsAndPullDownReplaces() throws Exception {
        SongLoader loader = loader(true);
        load(loader, 1, "[\"a\",\"b\"]");
        assertEquals("normal true 2 | page=1, size=20 | [a, b]", result(loader));
        // The first load returned items, so this pull-up asks for page 2 and appends c to the
        // list.
        load(loader, 3, "[\"c\"]");
        assertEquals("up true 1 | page=2, size=20 | [a, b, c]", result(loader));
        // A code 0 answer sends page 3 and reports "true 0" without changing the list.
        Api.put("ent/test/songs", "{\"code\":0}");
        load(loader, 3, null);
        assertEquals("up true 0 | page=3, size=20 | [a, b, c]", result(loader));
        // With reset on, a pull-down asks for page 1 again and replaces [a, b, c] with [d].
        load(loader, 2, "[\"d\"]");
        assertEquals("down true 1 | page=1, size=20 | [d]", result(loader));
        load(loader, 3, "[\"e\"]");
        assertEquals("up true 1 | page=2, size=20 | [d, e]", result(loader));
        assertEquals(1, loader.getState());
        // An empty pull-down answer still replaces the list, which leaves it empty.
        load(loader, 2, "[]");
        assertEquals("down true 0 | page=1, size=20 | []", result(loader));
        assertTrue(loader.isEmpty(null));
    }

    @Test
    public void pullDownWithoutResetPrependsAndKeepsThePage() throws Exception {
        SongLoader loader = loader(false);
        load(loader, 1, "[]");
        assertEquals("normal true 0 | page=1, size=20 | []", result(loader));
        load(loader, 2, "[\"a\"]");
        assertEquals("down true 1 | page=1, size=20 | [a]", result(loader));
        load(loader, 3, "[\"b\"]");
        assertEquals("up true 1 | page=1, size=20 | [a, b]", result(loader));
        load(loader, 2, "[\"z\"]");
        assertEquals("down true 1 | page=2, size=20 | [z, a, b]", result(loader));
        load(loader, 3, "[\"c\"]");
        assertEquals("up true 1 | page=2, size=20 | [z, a, b, c]", result(loader));
    }

    @Test
    public void failuresReachListenerAndErrorAndCancelDropsTheAnswer() throws Exception {
        SongLoader loader = loader(true);
        loader.path = "ent/test/missing";
        // A null list leaves the stubs alone, so the request goes to the path that has no answer.
        load(loader, 1, null);
        assertEquals("normal false 0", heard.get(0));
        assertEquals(2, loader.getState());
        assertTrue(loader.error, loader.error.startsWith("404 "));
        load(loader, 2, null);
        load(loader, 3, null);
        assertEquals("[normal false 0, down false 0, up false 0]", heard.toString());
        assertEquals(1, loader.getState());
        assertTrue(loader.isEmpty(null));

        heard.clear();
        loader.path = "ent/test/songs";
        Api.put("ent/test/songs", "{\"code\":1,\"data\":{\"list\":[\"a\"]}}");
        // A normal load and a pull-up are started back to back; only one listener call, from the
        // pull-up, arrives.
        loader.loadNormal(null);
        loader.loadPullUp(null);
        assertTrue(Api.await(() -> heard.size() == 1));
        Api.settle();
        assertEquals("[up true 1]", heard.toString());
        // Cancelling right after starting a load means no listener call comes even after settling,
        // so heard keeps its single entry.
        loader.loadNormal(null);
        loader.cancel();
        Api.settle();
        assertEquals(1, heard.size());
    }

    /**
     * The listener ignores the extra argument and records only the mode, the success flag and the
     * count.
     */
    private SongLoader loader(boolean pullDownReset) {
        SongLoader loader = new SongLoader(pullDownReset);
        loader.setListener(new BaseLoader.LoadListener() {
            @Override
            public void loadNormal(boolean success, int count, Object extra) {
                heard.add("normal " + success + " " + count);
            }

            @Override
            public void loadPullDown(boolean success, int count, Object extra) {
                heard.add("down " + success + " " + count);
            }

            @Override
            public void loadPullUp(boolean success, int count, Object extra) {
                heard.add("up " + success + " " + count);
            }
        });
        return loader;
    }

    /** Answers list (when given), runs a load of the mode (1 normal, 2 pull down, 3 pull up) and waits for the listener. */
    private void load(SongLoader loader, int mode, String list) throws Exception {
        // A null list keeps the answer already set for the songs path, such as a code 0 answer or
        // none at all.
        if (list != null) {
            Api.put("ent/test/songs", "{\"code\":1,\"data\":{\"list\":" + list + "}}");
        }
        // The size is taken before the call, so the wait is for a new entry and not one left by an
        // earlier load.
        int before = heard.size();
        if (mode == 1) {
            loader.loadNormal(null);
        } else if (mode == 2) {
            loader.loadPullDown(null);
        } else {
            loader.loadPullUp(null);
        }
        // The assert fails if Api.await stops waiting before the listener has been called.
        assertTrue(Api.await(() -> heard.size() > before));
    }

    /** The last listener call, the fields of the last request and the loaded list. */
    private String result(SongLoader loader) {
        // Keeps the last logged line for the songs path and takes the text between its first '{'
        // and last '}'. A line ending "/ent/test/songs {page=2, size=20}" gives "page=2, size=20".
        String[] lines = Api.requests().split("\n");
        String fields = "";
        for (String line : lines) {
            if (line.contains("/ent/test/songs")) {
                fields = line.substring(line.indexOf('{') + 1, line.lastIndexOf('}'));
            }
        }
        // Throws if the listener was never called, since heard would be empty.
        return heard.get(heard.size() - 1) + " | " + fields + " | " + loader.getDataList();
    }
}
