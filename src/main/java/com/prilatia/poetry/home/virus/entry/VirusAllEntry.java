/*
 * Model of the friend list reply, with a status code and a data block holding the friends that
 * VirusFriendAdapter binds. The reply carries no relation type, so the caller supplies the 徒弟/徒孙
 * type to the adapter alongside the list.
 */
package com.prilatia.poetry.home.virus.entry;

import java.util.List;

/**
 * Friends of the user with the energy each contributed.
 */
public class VirusAllEntry {
    /**
     * A plain int, 0 until set; this class does not interpret it.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<FriendsBean> friends;

        public List<FriendsBean> getFriends() {
            return friends;
        }

        public void setFriends(List<FriendsBean> friends) {
            this.friends = friends;
        }

        public static class FriendsBean {
            private String head;
            private String nickname;
            /**
             * Kept as text, so VirusFriendAdapter inserts it into its label unparsed and no
             * arithmetic happens here.
             */
            private String contribute;

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getContribute() {
                return contribute;
            }

            public void setContribute(String contribute) {
                this.contribute = contribute;
            }
        }
    }
}
