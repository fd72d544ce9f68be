/*
 * Holds one response made of a code string and a data block with three message groups (claim,
 * system and union) plus a type string. Each group carries an icon, a name and its own list. The
 * system and union row classes extend the claim row class without adding anything, so all three
 * lists hold rows with the same isReade, time and title fields. Code that reads a row can
 * therefore be written once against ClaimMessageListBean and used for any group.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as UnionMessageHome: only the fields they read. */
public class UnionMessageHome {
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
        /**
         * Each group is null when unset, independently of the others, so a caller must check each
         * one before reading its icon, name or list.
         */
        private ClaimMessageBean claimMessage;
        private SysMessageBean sysMessage;
        private UnionMessageBean unionMessage;
        /**
         * A single type string for the whole data block, not one per group; nothing here ties its
         * value to which groups are filled.
         */
        private String type;

        public ClaimMessageBean getClaimMessage() {
            return claimMessage;
        }

        public void setClaimMessage(ClaimMessageBean claimMessage) {
            this.claimMessage = claimMessage;
        }

        public SysMessageBean getSysMessage() {
            return sysMessage;
        }

        public void setSysMessage(SysMessageBean sysMessage) {
            this.sysMessage = sysMessage;
        }

        public UnionMessageBean getUnionMessage() {
            return unionMessage;
        }

        public void setUnionMessage(UnionMessageBean unionMessage) {
            this.unionMessage = unionMessage;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public static class ClaimMessageBean {
            private List<ClaimMessageListBean> claimMessageList;
            private String icon;
            private String name;

            public List<ClaimMessageListBean> getClaimMessageList() {
                return claimMessageList;
            }

            public void setClaimMessageList(List<ClaimMessageListBean> claimMessageList) {
                this.claimMessageList = claimMessageList;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Base row class for all three groups; the system and union row classes inherit its
             * fields and accessors unchanged.
             */
            public static class ClaimMessageListBean {
                /**
                 * An int flag rather than a boolean; an unset row reads 0, and the meaning of each
                 * value is not defined in this class.
                 */
                private int isReade;
                /**
                 * A long that reads 0 when never set, the same as an explicit zero.
                 */
                private long time;
                private String title;

                public int getIsReade() {
                    return isReade;
                }

                public void setIsReade(int isReade) {
                    this.isReade = isReade;
                }

                public long getTime() {
                    return time;
                }

                public void setTime(long time) {
                    this.time = time;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        public static class SysMessageBean {
            private String icon;
            private String name;
            /**
             * Element type is SysMessageListBean, a subclass of the claim row, so each element can
             * also be used wherever a ClaimMessageListBean is expected.
             */
            private List<SysMessageListBean> sysMessageList;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<SysMessageListBean> getSysMessageList() {
                return sysMessageList;
            }

            public void setSysMessageList(List<SysMessageListBean> sysMessageList) {
                this.sysMessageList = sysMessageList;
            }

            /** The same record as a claim message's. */
            public static class SysMessageListBean extends ClaimMessageBean.ClaimMessageListBean {
            }
        }

        public static class UnionMessageBean {
            private String icon;
            private String name;
            /**
             * UnionMessageListBean adds nothing to the claim row, so rows from this list and the
             * other two share one shape; under Java generics a list of the subclass is still not a
             * List of ClaimMessageListBean, so shared code taking all three lists needs a List<?
             * extends ClaimMessageListBean> parameter.
             */
            private List<UnionMessageListBean> unionMessageList;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<UnionMessageListBean> getUnionMessageList() {
                return unionMessageList;
            }

            public void setUnionMessageList(List<UnionMessageListBean> unionMessageList) {
                this.unionMessageList = unionMessageList;
            }

            /** The same record as a claim message's. */
            public static class UnionMessageListBean extends ClaimMessageBean.ClaimMessageListBean {
            }
        }
    }
}
