/*
 * Holds the data for one question as a plain mutable bean: the outer class carries the question,
 * its answer options, level and game counters, and many display flags and texts. Nested static
 * classes hold the grouped sub-objects: lucky level entries, invite data, the daily icon, answer
 * options, left and right answer lists, and the delayed cash-out texts. Each field has a getter
 * and a setter that only read or store the value; nothing is validated or converted, so whatever a
 * setter receives is what the getter returns. Every class implements Serializable, so a whole
 * entity graph with its nested objects can go through Java serialization. Unset fields keep the
 * Java defaults of 0, false or null, except for the few fields given an explicit initial value.
 */
package com.prilatia.poetry.home.answer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * There is no behaviour beyond accessors and toString, so consumers must cope with null strings,
 * null lists and zero ints for any value that was never set. Getters return the stored reference,
 * not a copy, so changing a list or nested object obtained from a getter changes this entity's
 * state too.
 */
public class QuestionEntity implements Serializable {

    /**
     * game_level and total_game_count are ints, while game_level_zh and total_game_count_zh
     * further down are separate strings; neither of a pair is derived from the other here, so each
     * must be set on its own.
     */
    private int game_level;
    private String play_url;
    /**
     * Kept as a String, yet toString prints it without the quotes used for the other string
     * fields, for example question_id=42 rather than question_id='42'.
     */
    private String question_id;
    private String title;
    private int total_game_count;
    private int next_extract;
    /**
     * Nothing in this class links right_answer to an entry of answer_list; any comparison with
     * AnswerListBean ids or names is left to callers.
     */
    private String right_answer;
    private int can_luck;
    private int next_luck_level;
    private int can_luck_level;
    private int show_novice_extract;
    private int evaluation_rule;
    private int show_novice_draw;
    private String music_id;
    private int invite_rule;
    private String invite_url;
    /**
     * Stays null until set, and toString then prints invite_data=null; once set, InviteData's own
     * toString supplies the nested values.
     */
    private InviteData invite_data;
    private String video_url;
    private int show_video;
    private String show_novice_desc;
    /**
     * The list given to setAnswer_list is stored as is and handed back by getAnswer_list, so
     * caller and entity share it. List itself is not Serializable, so serializing the entity works
     * only if the runtime list type and its elements are.
     */
    private List<AnswerListBean> answer_list;

    private int lucky_game_max;
    /**
     * The explicit 0 matches the Java default for int, so an instance whose setter is never called
     * reports 0 either way.
     */
    private int show_novice_guide = 0;
    private String lucky_desc;
    /**
     * The order of entries is whatever the setter received; nothing here sorts the list by level
     * or removes entries with a duplicate level.
     */
    private List<LuckyLevels> lucky_levels;
    private String lucky_draw_desc;
    private int lucky_draw_time;
    private int lucky_extract_level;
    private int lucky_game_count;

    /**
     * Holds the text as several strings, one per line, and is independent of title, which stays a
     * single String.
     */
    private List<String> question_content;  //问题分行内容
    /**
     * Null unless set; when set, its left and right lists are separate objects that may differ in
     * length.
     */
    private PlayAnswerListBean play_answer_list;  //观战时的回答列表
    private int play_flag;
    private LuckyDelayTx lucky_delay_tx;
    /**
     * lucky_phone and show_lucky_phone_window are the only boolean fields, so only their getters
     * use the is- prefix instead of get-.
     */
    private boolean lucky_phone;
    /**
     * The field name is plural but its accessors are getShow_friend and setShow_friend, so any
     * code that derives property names from accessors sees show_friend, not show_friends.
     */
    private int show_friends;
    private DayIcon day_icon;  //每日抽奖图标
    private String subject_title;
    private String game_level_zh;
    private String total_game_count_zh;

    /**
     * Stored as an int despite the desc suffix; the getter returns 0 when it was never set.
     */
    private int last_level_desc;

    private boolean show_lucky_phone_window;
    private String lucky_phone_msg;
    private int lucky_phone_count;
    private String lucky_phone_bg;

    private String big_extract_notice_msg;
    private String big_extract_notice_btn;
    private int show_big_extract_notice;

    private String continuous_win; //连续答对文字
    /**
     * The title, content and button strings are separate values; none is built from continuous_win
     * or from one another.
     */
    private String continuous_title;
    private String continuous_content;
    private String continuous_btn;

    private String cover_url;   //封面图
    private String pic_url;   //问题图片

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getContinuous_win() {
        return continuous_win;
    }

    public void setContinuous_win(String continuous_win) {
        this.continuous_win = continuous_win;
    }

    public String getContinuous_title() {
        return continuous_title;
    }

    public void setContinuous_title(String continuous_title) {
        this.continuous_title = continuous_title;
    }

    public String getContinuous_content() {
        return continuous_content;
    }

    public void setContinuous_content(String continuous_content) {
        this.continuous_content = continuous_content;
    }

    public String getContinuous_btn() {
        return continuous_btn;
    }

    public void setContinuous_btn(String continuous_btn) {
        this.continuous_btn = continuous_btn;
    }

    public int getShow_big_extract_notice() {
        return show_big_extract_notice;
    }

    public void setShow_big_extract_notice(int show_big_extract_notice) {
        this.show_big_extract_notice = show_big_extract_notice;
    }

    public String getBig_extract_notice_msg() {
        return big_extract_notice_msg;
    }

    public void setBig_extract_notice_msg(String big_extract_notice_msg) {
        this.big_extract_notice_msg = big_extract_notice_msg;
    }

    public String getBig_extract_notice_btn() {
        return big_extract_notice_btn;
    }

    public void setBig_extract_notice_btn(String big_extract_notice_btn) {
        this.big_extract_notice_btn = big_extract_notice_btn;
    }

    public String getLucky_phone_bg() {
        return lucky_phone_bg;
    }

    public void setLucky_phone_bg(String lucky_phone_bg) {
        this.lucky_phone_bg = lucky_phone_bg;
    }

    public int getLucky_phone_count() {
        return lucky_phone_count;
    }

    public void setLucky_phone_count(int lucky_phone_count) {
        this.lucky_phone_count = lucky_phone_count;
    }

    public String getLucky_phone_msg() {
        return lucky_phone_msg;
    }

    public void setLucky_phone_msg(String lucky_phone_msg) {
        this.lucky_phone_msg = lucky_phone_msg;
    }

    public boolean isShow_lucky_phone_window() {
        return show_lucky_phone_window;
    }

    public void setShow_lucky_phone_window(boolean show_lucky_phone_window) {
        this.show_lucky_phone_window = show_lucky_phone_window;
    }

    public int getLast_level_desc() {
        return last_level_desc;
    }

    public void setLast_level_desc(int last_level_desc) {
        this.last_level_desc = last_level_desc;
    }

    public LuckyDelayTx getLucky_delay_tx() {
        return lucky_delay_tx;
    }

    public void setLucky_delay_tx(LuckyDelayTx lucky_delay_tx) {
        this.lucky_delay_tx = lucky_delay_tx;
    }

    public boolean isLucky_phone() {
        return lucky_phone;
    }

    public void setLucky_phone(boolean lucky_phone) {
        this.lucky_phone = lucky_phone;
    }

    /**
     * Returns the show_friends field; the accessor name drops the trailing s.
     */
    public int getShow_friend() {
        return show_friends;
    }

    /**
     * Stores into show_friends; callers must use this singular-named setter, as there is no
     * setShow_friends.
     */
    public void setShow_friend(int show_friends) {
        this.show_friends = show_friends;
    }

    public DayIcon getDay_icon() {
        return day_icon;
    }

    public void setDay_icon(DayIcon day_icon) {
        this.day_icon = day_icon;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public void setSubject_title(String subject_title) {
        this.subject_title = subject_title;
    }

    public String getGame_level_zh() {
        return game_level_zh;
    }

    public void setGame_level_zh(String game_level_zh) {
        this.game_level_zh = game_level_zh;
    }

    public String getTotal_game_count_zh() {
        return total_game_count_zh;
    }

    public void setTotal_game_count_zh(String total_game_count_zh) {
        this.total_game_count_zh = total_game_count_zh;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes the lines this entity
     * holds.
     */
    public List<String> getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(List<String> question_content) {
        this.question_content = question_content;
    }

    public PlayAnswerListBean getPlay_answer_list() {
        return play_answer_list;
    }

    public void setPlay_answer_list(PlayAnswerListBean play_answer_list) {
        this.play_answer_list = play_answer_list;
    }

    public int getPlay_flag() {
        return play_flag;
    }

    public void setPlay_flag(int play_flag) {
        this.play_flag = play_flag;
    }

    public int getShow_novice_guide() {
        return show_novice_guide;
    }

    public void setShow_novice_guide(int show_novice_guide) {
        this.show_novice_guide = show_novice_guide;
    }

    public int getLucky_game_max() {
        return lucky_game_max;
    }

    public void setLucky_game_max(int lucky_game_max) {
        this.lucky_game_max = lucky_game_max;
    }

    public String getLucky_desc() {
        return lucky_desc;
    }

    public void setLucky_desc(String lucky_desc) {
        this.lucky_desc = lucky_desc;
    }

    public List<LuckyLevels> getLucky_levels() {
        return lucky_levels;
    }

    public void setLucky_levels(List<LuckyLevels> lucky_levels) {
        this.lucky_levels = lucky_levels;
    }

    public String getLucky_draw_desc() {
        return lucky_draw_desc;
    }

    public void setLucky_draw_desc(String lucky_draw_desc) {
        this.lucky_draw_desc = lucky_draw_desc;
    }

    public int getLucky_draw_time() {
        return lucky_draw_time;
    }

    public void setLucky_draw_time(int lucky_draw_time) {
        this.lucky_draw_time = lucky_draw_time;
    }

    public int getLucky_extract_level() {
        return lucky_extract_level;
    }

    public void setLucky_extract_level(int lucky_extract_level) {
        this.lucky_extract_level = lucky_extract_level;
    }

    public int getLucky_game_count() {
        return lucky_game_count;
    }

    public void setLucky_game_count(int lucky_game_count) {
        this.lucky_game_count = lucky_game_count;
    }

    public int getShow_novice_draw() {
        return show_novice_draw;
    }

    public void setShow_novice_draw(int show_novice_draw) {
        this.show_novice_draw = show_novice_draw;
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public int getInvite_rule() {
        return invite_rule;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getShow_video() {
        return show_video;
    }

    public void setShow_video(int show_video) {
        this.show_video = show_video;
    }

    public void setInvite_rule(int invite_rule) {
        this.invite_rule = invite_rule;
    }

    public InviteData getInvite_data() {
        return invite_data;
    }

    public void setInvite_data(InviteData invite_data) {
        this.invite_data = invite_data;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public int getShow_novice_extract() {
        return show_novice_extract;
    }

    public void setShow_novice_extract(int show_novice_extract) {
        this.show_novice_extract = show_novice_extract;
    }

    public int getEvaluation_rule() {
        return evaluation_rule;
    }

    public void setEvaluation_rule(int evaluation_rule) {
        this.evaluation_rule = evaluation_rule;
    }

    public int getCan_luck_level() {
        return can_luck_level;
    }

    public void setCan_luck_level(int can_luck_level) {
        this.can_luck_level = can_luck_level;
    }

    public int getCan_luck() {
        return can_luck;
    }

    public void setCan_luck(int can_luck) {
        this.can_luck = can_luck;
    }

    public int getNext_luck_level() {
        return next_luck_level;
    }

    public void setNext_luck_level(int next_luck_level) {
        this.next_luck_level = next_luck_level;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNext_extract() {
        return next_extract;
    }

    public void setNext_extract(int next_extract) {
        this.next_extract = next_extract;
    }

    public int getGame_level() {
        return game_level;
    }

    public void setGame_level(int game_level) {
        this.game_level = game_level;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public int getTotal_game_count() {
        return total_game_count;
    }

    public void setTotal_game_count(int total_game_count) {
        this.total_game_count = total_game_count;
    }

    public String getShow_novice_desc() {
        return show_novice_desc;
    }

    public void setShow_novice_desc(String show_novice_desc) {
        this.show_novice_desc = show_novice_desc;
    }

    public List<AnswerListBean> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<AnswerListBean> answer_list) {
        this.answer_list = answer_list;
    }

    /**
     * Builds a one-line summary of only part of the state: level, play URL, id, title, counters,
     * answer_list, right_answer, the luck values, the invite fields and the novice text. None of
     * the lucky_, continuous_, media or display fields appear. With the usual List implementations
     * answer_list is printed by calling each element's toString, and AnswerListBean does not
     * override it, so entries show as the class name, @ and a hex hash code; a null list prints as
     * null.
     */
    @Override
    public String toString() {
        return "QuestionEntity{" +
                "game_level=" + game_level +
                ", play_url='" + play_url + '\'' +
                ", question_id=" + question_id +
                ", title='" + title + '\'' +
                ", total_game_count=" + total_game_count +
                ", next_extract=" + next_extract +
                ", answer_list=" + answer_list +
                ", right_answer='" + right_answer + '\'' +
                ", can_luck=" + can_luck +
                ", next_luck_level=" + next_luck_level +
                ", can_luck_level=" + can_luck_level +
                ", show_novice_extract=" + show_novice_extract +
                ", invite_rule=" + invite_rule +
                ", invite_url='" + invite_url + '\'' +
                ", invite_data=" + invite_data +
                ", show_novice_desc='" + show_novice_desc + '\'' +
                '}';
    }

    /**
     * One lucky level entry with an icon string, a level number, a status and an icon type;
     * icon_type is the only field here with a non-default initial value.
     */
    public static class LuckyLevels implements Serializable {
        private String icon;
        private int level;
        private int status;
        /**
         * Starts at -1 rather than 0, so an entry whose setter was never called can be told apart
         * from one explicitly set to 0.
         */
        private int icon_type = -1;

        public int getIcon_type() {
            return icon_type;
        }

        public void setIcon_type(int icon_type) {
            this.icon_type = icon_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Invite texts plus a task status and a share status; apart from the outer class, this is the
     * only class in the file that overrides toString.
     */
    public static class InviteData implements Serializable {

        /**
         * Starts at -5, so an InviteData whose setter was never called reads -5 instead of 0;
         * share_status has no such initial value and reads 0 when unset.
         */
        private int task_status = -5;
        private int share_status;
        private String second_title;
        private String notice;
        private String icon;
        private String first_title;
        private String button;

        public int getTask_status() {
            return task_status;
        }

        public void setTask_status(int task_status) {
            this.task_status = task_status;
        }

        public int getShare_status() {
            return share_status;
        }

        public void setShare_status(int share_status) {
            this.share_status = share_status;
        }

        public String getSecond_title() {
            return second_title;
        }

        public void setSecond_title(String second_title) {
            this.second_title = second_title;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getFirst_title() {
            return first_title;
        }

        public void setFirst_title(String first_title) {
            this.first_title = first_title;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        /**
         * Prints every field in declaration order inside braces with no class name, which is why
         * the outer summary shows invite_data={task_status=..., ...}.
         */
        @Override
        public String toString() {
            return "{" +
                    "task_status=" + task_status +
                    ", share_status=" + share_status +
                    ", second_title='" + second_title + '\'' +
                    ", notice='" + notice + '\'' +
                    ", icon='" + icon + '\'' +
                    ", first_title='" + first_title + '\'' +
                    ", button='" + button + '\'' +
                    '}';
        }
    }

    /**
     * Holds one caption string and one int status; both keep the Java defaults of null and 0 until
     * set.
     */
    public static class DayIcon implements Serializable {
        private String bottom_desc;
        private int icon_status;

        public String getBottom_desc() {
            return bottom_desc;
        }

        public void setBottom_desc(String bottom_desc) {
            this.bottom_desc = bottom_desc;
        }

        public int getIcon_status() {
            return icon_status;
        }

        public void setIcon_status(int icon_status) {
            this.icon_status = icon_status;
        }
    }


    /**
     * One answer option: answer_id and answer_name are strings, while viewType and wrong_mask are
     * ints that default to 0 and are not derived from the other fields here.
     */
    public static class AnswerListBean implements Serializable {

        private String answer_id;
        private String answer_name;

        /**
         * The only camelCase field in the file, so its accessors are getViewType and setViewType
         * rather than the underscore style used elsewhere.
         */
        private int viewType;
        private int wrong_mask;

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getWrong_mask() {
            return wrong_mask;
        }

        public void setWrong_mask(int wrong_mask) {
            this.wrong_mask = wrong_mask;
        }

        public String getAnswer_id() {
            return answer_id;
        }

        public void setAnswer_id(String answer_id) {
            this.answer_id = answer_id;
        }

        public String getAnswer_name() {
            return answer_name;
        }

        public void setAnswer_name(String answer_name) {
            this.answer_name = answer_name;
        }
    }


    /**
     * Splits answers into a left list and a right list, each null until set; nothing here checks
     * that they are disjoint or of equal size.
     */
    public static class PlayAnswerListBean implements Serializable {
        private List<PlayAnswerBean> left;
        private List<PlayAnswerBean> right;

        public List<PlayAnswerBean> getLeft() {
            return left;
        }

        public void setLeft(List<PlayAnswerBean> left) {
            this.left = left;
        }

        public List<PlayAnswerBean> getRight() {
            return right;
        }

        public void setRight(List<PlayAnswerBean> right) {
            this.right = right;
        }

        /**
         * Carries the same id and name pair as AnswerListBean plus an int index, but it is a
         * separate type, so instances of the two cannot be used in place of each other.
         */
        public static class PlayAnswerBean implements Serializable {
            private String answer_id;
            private String answer_name;
            /**
             * Defaults to 0, so an unset index and an index set to 0 read the same.
             */
            private int index;

            public String getAnswer_id() {
                return answer_id;
            }

            public void setAnswer_id(String answer_id) {
                this.answer_id = answer_id;
            }

            public String getAnswer_name() {
                return answer_name;
            }

            public void setAnswer_name(String answer_name) {
                this.answer_name = answer_name;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }
        }
    }


    /**
     * Three display strings; tx_cash is kept as a String, so any arithmetic on the amount needs
     * parsing by the caller first.
     */
    public static class LuckyDelayTx implements Serializable {
        private String button_desc;
        private String tx_cash;
        private String tx_desc;

        public String getButton_desc() {
            return button_desc;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

        public String getTx_cash() {
            return tx_cash;
        }

        public void setTx_cash(String tx_cash) {
            this.tx_cash = tx_cash;
        }

        public String getTx_desc() {
            return tx_desc;
        }

        public void setTx_desc(String tx_desc) {
            this.tx_desc = tx_desc;
        }
    }
}
