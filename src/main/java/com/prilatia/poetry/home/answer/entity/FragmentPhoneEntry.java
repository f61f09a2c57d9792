/*
 * A holder chain runs from code to data, then to sign_list, then to the SignListBean rows, with
 * getters and setters only. Nothing is validated, so a missing data object or sign_list reads as
 * null, and callers check both before iterating.
 */
package com.prilatia.poetry.home.answer.entity;

import java.util.List;

/**
 * Response of the phone fragment page: its sign-in rows.
 */
public class FragmentPhoneEntry {
    /**
     * code is a plain int that defaults to 0, and this class does not judge success from it.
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
        private List<SignListBean> sign_list;

        public List<SignListBean> getSign_list() {
            return sign_list;
        }

        public void setSign_list(List<SignListBean> sign_list) {
            this.sign_list = sign_list;
        }

        public static class SignListBean {
            private String label;
            private String title;
            private String image;
            /**
             * status is an int that defaults to 0, while label, title and image stay null when
             * unset.
             */
            private int status;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
