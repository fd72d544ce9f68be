package org.dorretro.ym.module.union.bean;

import java.io.Serializable;
import java.util.List;

/** The answer the union screens read as GradeTypeBean: only the fields they read. */
public class GradeTypeBean {
    private List<DataBean> data;
    private String responseCode;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String type;

        public DataBean() {
        }

        /** A grade type for a task of the award rules: the task's code, the type's name, the task's id. */
        public DataBean(String type, String name, int id) {
            this.type = type;
            this.name = name;
            this.id = id;
        }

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
