/*
 * Models a server answer holding a list of code-and-name pairs, with no responseCode kept.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as CityBean: only the fields they read. */
public class CityBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both code and name are strings; nothing here checks that codes are unique.
         */
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
