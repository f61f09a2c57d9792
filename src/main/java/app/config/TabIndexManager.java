/*
 * Keeps the enabled bottom-navigation tabs, sorted by index, in the shared static tabItems list.
 * requestTabConfig first loads a stored copy (a private file, else a bundled asset), then posts
 * for the server configuration. A reply with code 1 is cached in shared preferences and in the
 * private file and replaces the list; on a request error the preferences copy is applied instead.
 * All parsing goes through TabItem.parseList, which clears and refills the same list instance, so
 * holders of the returned list see later updates.
 */
package app.config;

import androidx.annotation.NonNull;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.liquid.box.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabIndexManager {

    /**
     * Filled in place by parseList and holds only items whose forbid is 0.
     */
    public static List<TabItem> tabItems = new ArrayList<>();


    /**
     * Set before the request; it is cleared only when the request fails with no cached copy, or
     * the reply has another code or cannot be parsed. After a successful apply it stays true, so
     * later requestTabConfig calls return at once.
     */
    private static AtomicBoolean loading = new AtomicBoolean(false); //是否在请求配置中
    /**
     * compareTo casts its argument, so comparing with anything but a TabItem throws
     * ClassCastException.
     */
    public static class TabItem implements Comparable{
        /**
         * The -1 default is replaced during parsing, where optInt gives 0 for a missing index.
         */
        public int index = -1;
        //禁用
        public int forbid = 0;
        //底部导航key
        public String key;
        //底部导航name
        public String name;
        //选中图标
        public String selectedIcon ;
        //未选中图标
        public String unselectedIcon;

        @Override
        public int compareTo(@NonNull Object o) {
            TabItem itemInfo = (TabItem) o;
            return compareIndex(itemInfo);
        }

        /**
         * A null or empty array leaves the list as it is and returns it. Otherwise the list is
         * cleared first; if an element fails mid-loop, the items added so far are kept and still
         * sorted. Example: indexes 2 and 0 with forbid 0 and 1 leave only the index-2 item.
         */
        public static List<TabItem> parseList(JSONArray data){
            try {
                if (data == null || data.length() <= 0 ) return tabItems;
                tabItems.clear();
                for (int i = 0; i < data.length(); i++) {
                    TabItem itemInfo = new TabItem();
                    itemInfo.index = data.getJSONObject(i).optInt("index");
                    itemInfo.forbid = data.getJSONObject(i).optInt("forbid");
                    itemInfo.key = data.getJSONObject(i).optString("navigation_key");
                    itemInfo.name = data.getJSONObject(i).optString("navigation_name");
                    itemInfo.selectedIcon = data.getJSONObject(i).optString("selectedRes");
                    itemInfo.unselectedIcon = data.getJSONObject(i).optString("unSelectedRes");
                    if (itemInfo.forbid == 0){// 如果没有被禁用
                        tabItems.add(itemInfo);
                    }
                }
                Logger.debug("requestTabIndexConfig","indexSettingsList.size = "+tabItems.size());
            }catch (Exception e){

            }
            // Collections.sort is stable, so items with equal index keep their array order.
            Collections.sort(tabItems);
            return tabItems;
        }

        /**
         * 按index排序;index小的排前面
         */
        public int compareIndex(@NonNull TabItem o){
            // Example: 3 - 1 = 2 is positive, so the index-3 item sorts after the index-1 item.
            return this.index - o.index;
        }

    }



    public static void requestTabConfig(){
        //每次保存最新的配置
        if (loading.get()){
            return;
        }
        // The stored copy is loaded before the network call, so the list is already filled while
        // the request is pending.
        loadLocalConfig();
        loading.set(true);
        String url = "https://api.example/ent/navigation_config";
        RetrofitHttpManager.post(url).execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                Logger.debug("requestTabIndexConfig","OnFailed---------------"+"isLoading.get()="+loading.get());
                // On error the preferences copy is applied; loading is cleared only when no such
                // copy exists.
                if (!applyConfig(null)){
                    loading.set(false);
                }
            }

            public void handleResponse(String response){
                Logger.debug("requestTabIndexConfig OnSucceed",response);
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt defaults to -1 here, so a missing code counts as failure.
                    if (object.optInt("code", -1) == 1) {
                        applyConfig(object);
                    } else {
                        loading.set(false);
                    }
                }catch (Exception e){
                    loading.set(false);
                    e.printStackTrace();
                    Logger.debug("requestTabIndexConfig","Exception e="+e.getMessage());
                }
            }

        });
    }



    /**
     * A null object means use the cached copy from shared preferences; a non-null object is
     * written to that cache first. Returns false only when no object is available, and true even
     * if data or navigation_list is missing.
     */
    private static boolean applyConfig(JSONObject object){
        try {
            if (object == null){
                String cache = SpUtil.getString(
                        "tab_config","config","");
                if (StringUtil.isNotEmpty(cache)) {
                    object = new JSONObject(cache);
                }
            }
            else{
                SpUtil.putString("tab_config","config",object.toString());
            }
        }catch (Exception e){

        }
        if (object == null){
            return false;
        }

        try {
            JSONObject data = object.optJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("navigation_list");
            // An empty navigation_list neither overwrites the file nor changes the list.
            if (jsonArray.length() > 0 ) {
                saveLocalConfig(jsonArray.toString());
                parseTabItems(jsonArray);
            }
        }catch (Exception e){

        }
        return true;
    }

    public static List<TabItem> parseTabItems(JSONArray data){
        return TabItem.parseList(data);
    }

    /**
     * Writes to a temp file, then deletes the real file and renames the temp over it, so the file
     * is only ever replaced by a complete copy; between delete and rename it is absent, and
     * loadLocalConfig would then fall back to the asset.
     */
    public static void saveLocalConfig(String configJSON) {
        try {
            Logger.debug("TabIndexManager", "saveLocalSettings: " + configJSON);
            File f = BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt.tmp");
            FileUtil.writeString(f, configJSON, false);
            File conf = BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt");
            FileUtil.delete(conf);
            f.renameTo(conf);
        } catch (Exception e) {
        }
    }

    /**
     * Tries the private file first, then the maintabs.txt asset, whose lines are joined without
     * separators before parsing as JSON. If both fail it returns the current list unchanged.
     */
    public static List<TabItem> loadLocalConfig() {
        try {
            String text = FileUtil.readString(BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt"));
            Logger.debug("TabIndexManager", "preloadLocalSettings: " + text);
            // A file holding an empty array goes to parseList, which leaves the list unchanged,
            // and the asset is not consulted.
            if (text != null) {
                JSONArray settings = new JSONArray(text);
                // 解析
                return parseTabItems(settings);
            }
        } catch (Exception e) {
        }
        StringBuilder builder = new StringBuilder();
        try {
            InputStream is = BaseApplication.getContext().getAssets().open("maintabs.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONArray jsonArray = new JSONArray(builder.toString());
            // 解析
            return  parseTabItems(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tabItems;
    }

    /**
     * Reloads from local storage only while the list is empty; if every item is forbidden, each
     * call reads the file again.
     */
    public static List<TabItem> getTabItems() {
        if (tabItems != null && tabItems.size() != 0){
            Logger.debug("requestTabIndexConfig","getIndexSettingsList.size = "+tabItems.size());
        }else {
            tabItems = loadLocalConfig();
        }
        return tabItems;
    }
}
