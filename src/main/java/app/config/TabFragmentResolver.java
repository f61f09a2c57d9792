/*
 * Turns a bottom-tab position or tab key into the fully qualified class name of the fragment to
 * show, picking variants from AppConfig flags. getFragmentClassName serves a fixed three-tab
 * layout indexed by position. getTabFragmentName looks up the key of the configured TabItem at
 * that position. Both fall back to the answer fragment for input they do not match, and neither
 * reads savedInstanceState.
 */
package app.config;

import android.os.Bundle;

import com.prilatia.poetry.home.answer.AnswerFragment;
import com.prilatia.poetry.home.answer.AnswerNewFragment;
import com.prilatia.poetry.home.joy.CardMainFragment;
import com.prilatia.poetry.home.me.PersonFragment;
import com.prilatia.poetry.home.me.PersonFragment2;
import com.prilatia.poetry.home.task.TaskFragment;
import com.prilatia.poetry.home.task.TaskFragmentNew;
import com.prilatia.poetry.home.task.TaskFragmentSingle;
import com.prilatia.poetry.home.video.VideoTabFragment;
import com.prilatia.poetry.home.virus.VirusFragment;

import java.util.List;

public class TabFragmentResolver {

    /**
     * 解析fragment名字
     */
    public static String getFragmentClassName(int position, Bundle savedInstanceState){

        // Default for positions other than 0 to 2; e.g. position 3 with uiFlag 0 gives
        // AnswerFragment.
        String res = AppConfig.uiFlag == 0 ?
                AnswerFragment.class.getName():AnswerNewFragment.class.getName();

        switch (position){
            case 0:
                res = AppConfig.uiFlag == 0 ?
                        AnswerFragment.class.getName():AnswerNewFragment.class.getName();
                break;
            case 1:
                // hideCgTaskFlag 1 chooses TaskFragmentSingle; any other value chooses
                // TaskFragment.
                res = AppConfig.hideCgTaskFlag == 1 ?
                        TaskFragmentSingle.class.getName():TaskFragment.class.getName();
                break;
            case 2:
                res = AppConfig.reviewing == 1 ?
                        PersonFragment2.class.getName():PersonFragment.class.getName();
                break;
        }
        return res;
    }

    //-----下面这个是新的tab变通配置的
    public static String getTabFragmentName(List<TabIndexManager.TabItem> tabItems, int position, Bundle savedInstanceState){
        String fragmentName = AppConfig.uiFlag == 0 ?
            AnswerFragment.class.getName():AnswerNewFragment.class.getName();

        // A null or empty list gives the answer fragment, so a tab can still be built before any
        // configuration has loaded.
        if (tabItems == null || tabItems.size() == 0){
            return fragmentName;
        }

        // position must be below tabItems.size(); get throws IndexOutOfBoundsException otherwise.
        Logger.debug("TabIndexHelperTag","position--"+position+"--getTabName "+tabItems.get(position).name);
        String key = tabItems.get(position).key;
        // Keys not listed here, such as an empty navigation_key, leave the answer-fragment default
        // in place.
        switch (key){//答题
            case "key_answer_page":
                fragmentName = AppConfig.uiFlag == 0 ?
                        AnswerFragment.class.getName():AnswerNewFragment.class.getName();
                break;
            case "key_task_page": //任务
                fragmentName = AppConfig.hideCgTaskFlag == 1 ?
                        TaskFragmentSingle.class.getName():TaskFragment.class.getName();
                break;
            case "key_my_page": //我的
                fragmentName = AppConfig.reviewing == 1 ?
                        PersonFragment2.class.getName():PersonFragment.class.getName();
                break;
            case "key_h5_page":
                // Example: with reviewing 1 the h5 key maps to VideoTabFragment; with any other
                // value it maps to CardMainFragment.
                fragmentName = AppConfig.reviewing == 1 ?
                        VideoTabFragment.class.getName():CardMainFragment.class.getName();
                break;
            case "key_virus_page": //病毒
                fragmentName = VirusFragment.class.getName();
                break;
            case "key_task_page_new": //新任务
                fragmentName = TaskFragmentNew.class.getName();
                break;
        }

        return fragmentName;
    }

}
