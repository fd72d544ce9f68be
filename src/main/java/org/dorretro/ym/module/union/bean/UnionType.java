/*
 * Holds a union response as a two-level tree: a response code string and a data part whose only
 * content is a list of classes, each a name with an int id. Every field is plain state reached
 * through a getter and setter pair, with no checks or defaults beyond Java's own.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as UnionType: only the fields they read. */
public class UnionType {
    /**
     * Stays null until set, so callers reading getData().getClassList() must allow for either
     * level being null.
     */
    private DataBean data;
    private String responseCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public static class DataBean {
        private List<ClassBean> classList;

        public List<ClassBean> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassBean> classList) {
            this.classList = classList;
        }

        public static class ClassBean {
            private String className;
            private int id;

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
