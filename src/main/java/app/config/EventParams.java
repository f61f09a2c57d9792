/*
 * Builds a tracking-parameter map with one entry per argument that is not null; empty strings are
 * still added, and all arguments may be null, giving an empty map.
 */
package app.config;

import java.util.HashMap;

public class EventParams {
    public static HashMap<String, String> buildParams(String actModule, String toPage, String toModule, String actItem, String actItemIndex) {

        HashMap<String, String> paramsMap = new HashMap<>();
        if (actModule != null) {
            paramsMap.put("act_module", actModule);
        }
        if (toPage != null) {
            paramsMap.put("to_page", toPage);
        }
        if (toModule != null) {
            paramsMap.put("to_module", toModule);
        }
        if (actItem != null) {
            paramsMap.put("act_item", actItem);
        }
        if (actItemIndex != null) {
            paramsMap.put("act_itemindex", actItemIndex);
        }
        return paramsMap;
    }
}
