/*
 * Model of the new task page reply, with a status code and a data block. Both task lists in the
 * data block reuse TaskEntity.CgTaskListBean, so they fit NewTaskAdapter and TaskTypeAdapter
 * without conversion. Unlike TaskEntity, none of these classes is Serializable, so the reply
 * cannot be put into an intent as a Serializable extra.
 */
package com.prilatia.poetry.home.task.entity;

import java.util.List;

/**
 * Response of new_task_info: the coupon balance, the featured tasks and the task types.
 */
public class TaskEntityNew {
    /**
     * A plain int, 0 until set; this class stores the code but does not interpret it.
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
        private TxInfoBean tx_info;
        /**
         * Its element type is the one that NewTaskAdapter binds.
         */
        private List<TaskEntity.CgTaskListBean> task_info_jingxuan;
        /**
         * Its element type is the one that TaskTypeAdapter binds.
         */
        private List<TaskEntity.CgTaskListBean> task_list;

        public TxInfoBean getTx_info() {
            return tx_info;
        }

        public void setTx_info(TxInfoBean tx_info) {
            this.tx_info = tx_info;
        }

        public List<TaskEntity.CgTaskListBean> getTask_info_jingxuan() {
            return task_info_jingxuan;
        }

        public void setTask_info_jingxuan(List<TaskEntity.CgTaskListBean> task_info_jingxuan) {
            this.task_info_jingxuan = task_info_jingxuan;
        }

        public List<TaskEntity.CgTaskListBean> getTask_list() {
            return task_list;
        }

        public void setTask_list(List<TaskEntity.CgTaskListBean> task_list) {
            this.task_list = task_list;
        }

        public static class TxInfoBean {
            /**
             * Held as a double, so an amount such as 0.1 may print with binary rounding digits
             * unless it is formatted before display.
             */
            private double cash_coupon_balance;
            private String desc;
            private String coupon_desc;

            public double getCash_coupon_balance() {
                return cash_coupon_balance;
            }

            public void setCash_coupon_balance(double cash_coupon_balance) {
                this.cash_coupon_balance = cash_coupon_balance;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getCoupon_desc() {
                return coupon_desc;
            }

            public void setCoupon_desc(String coupon_desc) {
                this.coupon_desc = coupon_desc;
            }
        }
    }
}
