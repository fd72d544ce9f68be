/*
 * Holds a comment-list answer: responseCode, msg and a DataBean whose only field is a List of
 * CommentEntity.
 */
package org.dorretro.ym.module.union.bean;

import java.io.Serializable;
import java.util.List;

import org.dorretro.ym.module.news.entitiy.CommentEntity;

/**
 * 工会资讯评论列表接口 newsComments/v2/findComments 的返回
 */
public class NewsComment implements Serializable {

    private String responseCode;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The outer class and DataBean are both Serializable, but serializing a filled instance also
     * depends on CommentEntity being serializable, because the list is a field.
     */
    public static class DataBean implements Serializable {
        /**
         * Stays null until setCommentResult runs. The same list reference is stored and returned,
         * so changes made through the getter show up here.
         */
        private List<CommentEntity> commentResult;

        public List<CommentEntity> getCommentResult() {
            return commentResult;
        }

        public void setCommentResult(List<CommentEntity> commentResult) {
            this.commentResult = commentResult;
        }
    }
}
