package org.dorretro.ym.module.union.bean;

/**
 * The union service's answer when a signed-in member is made known to it: the member's worker record, whose id the
 * app keeps as "unionId".
 */
public class UnionMember {

    private String responseCode;
    private String msg;
    private UnionMemberData data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UnionMemberData getData() {
        return data;
    }

    public void setData(UnionMemberData data) {
        this.data = data;
    }

    public static class UnionMemberData {
        private UnionMemberBean workerMember;

        public UnionMemberBean getWorkerMember() {
            return workerMember;
        }

        public void setWorkerMember(UnionMemberBean workerMember) {
            this.workerMember = workerMember;
        }

        public static class UnionMemberBean {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
