/*
 * Models a server answer listing post classes: a DataBean with bbsClassList of id-and-name pairs
 * and one type string, with no responseCode kept.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as FindTopicClassBean: only the fields they read. */
public class FindTopicClassBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<BbsClassListBean> bbsClassList;
        /**
         * type sits on DataBean beside the list, not on each class.
         */
        private String type;

        public List<BbsClassListBean> getBbsClassList() {
            return bbsClassList;
        }

        public void setBbsClassList(List<BbsClassListBean> bbsClassList) {
            this.bbsClassList = bbsClassList;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public static class BbsClassListBean {
            /**
             * An int; a missing id stays 0, so 0 cannot tell an absent id from a real one.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
