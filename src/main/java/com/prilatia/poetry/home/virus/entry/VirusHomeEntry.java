/*
 * Model of the reply that carries the inviter's info and the energy rules. Every value except code
 * is a String, so numbers reach the views unparsed and any comparison or sum needs parsing first.
 * RuleInfoBean's invite_extract_list holds the withdraw steps that VirusRedAdapter and
 * VirusRed2Adapter bind, one row per step. Both master_info and rule_info are plain references
 * that readers must null-check before use.
 */
package com.prilatia.poetry.home.virus.entry;

import java.util.List;

/**
 * The user's inviter (master) and the energy rules with the withdraw steps they unlock.
 */
public class VirusHomeEntry {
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
        private MasterInfoBean master_info;
        private RuleInfoBean rule_info;

        public MasterInfoBean getMaster_info() {
            return master_info;
        }

        public void setMaster_info(MasterInfoBean master_info) {
            this.master_info = master_info;
        }

        public RuleInfoBean getRule_info() {
            return rule_info;
        }

        public void setRule_info(RuleInfoBean rule_info) {
            this.rule_info = rule_info;
        }

        /**
         * All four inviter fields are Strings, so master_money must be parsed before it is used as
         * a number.
         */
        public static class MasterInfoBean {
            private String master_name;
            private String master_head;
            private String master_code;
            private String master_money;

            public String getMaster_name() {
                return master_name;
            }

            public void setMaster_name(String master_name) {
                this.master_name = master_name;
            }

            public String getMaster_head() {
                return master_head;
            }

            public void setMaster_head(String master_head) {
                this.master_head = master_head;
            }

            public String getMaster_code() {
                return master_code;
            }

            public void setMaster_code(String master_code) {
                this.master_code = master_code;
            }

            public String getMaster_money() {
                return master_money;
            }

            public void setMaster_money(String master_money) {
                this.master_money = master_money;
            }
        }

        public static class RuleInfoBean {
            /**
             * Four energy amounts as text, grouped by the friend_/firend_ and second_ prefixes
             * into invite and contribute pairs.
             */
            private String friend_invite_energy;
            private String firend_contribute_energy;
            private String second_invite_energy;
            private String second_contribute_energy;
            /**
             * Kept in reply order; the Virus adapters show the steps in that same order, one row
             * per step.
             */
            private List<InviteExtractListBean> invite_extract_list;

            public String getFriend_invite_energy() {
                return friend_invite_energy;
            }

            public void setFriend_invite_energy(String friend_invite_energy) {
                this.friend_invite_energy = friend_invite_energy;
            }

            public String getFirend_contribute_energy() {
                return firend_contribute_energy;
            }

            public void setFirend_contribute_energy(String firend_contribute_energy) {
                this.firend_contribute_energy = firend_contribute_energy;
            }

            public String getSecond_invite_energy() {
                return second_invite_energy;
            }

            public void setSecond_invite_energy(String second_invite_energy) {
                this.second_invite_energy = second_invite_energy;
            }

            public String getSecond_contribute_energy() {
                return second_contribute_energy;
            }

            public void setSecond_contribute_energy(String second_contribute_energy) {
                this.second_contribute_energy = second_contribute_energy;
            }

            public List<InviteExtractListBean> getInvite_extract_list() {
                return invite_extract_list;
            }

            public void setInvite_extract_list(List<InviteExtractListBean> invite_extract_list) {
                this.invite_extract_list = invite_extract_list;
            }

            /**
             * One withdraw step: the adapters show money followed by 元 and energy inside 需…能量,
             * both as stored text.
             */
            public static class InviteExtractListBean {
                private String money;
                private String energy;

                public String getMoney() {
                    return money;
                }

                public void setMoney(String money) {
                    this.money = money;
                }

                public String getEnergy() {
                    return energy;
                }

                public void setEnergy(String energy) {
                    this.energy = energy;
                }
            }
        }
    }
}
