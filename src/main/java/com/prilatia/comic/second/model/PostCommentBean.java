/*
 * Builds the request body for posting a comment: the caller fills a list of CommentBean entries
 * and the paging and login fields through setters, then Gson turns the object into JSON.
 */
package com.prilatia.comic.second.model;

import java.util.List;

/**
 * JSON body of api/comment/{post|news|article}/reply, written by Gson:
 * {"comment":[{content, parent_id, content_id}], "page_index", "remember_token", "uid"}.
 */
public class PostCommentBean {

    /**
     * Gson writes field names as JSON keys, so renaming any field here changes the body that is
     * sent.
     */
    private List<CommentBean> comment;
    private int page_index;
    private String remember_token;
    /**
     * A primitive long, so an unset uid is written as 0 rather than left out the way a null field
     * would be.
     */
    private long uid;

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public void setRemember_token(String remember_token) {
        this.remember_token = remember_token;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * parent_id is 0 for a new top-level comment.
     */
    public static class CommentBean {

        private String content;
        private long parent_id;
        private long content_id;

        public void setContent(String content) {
            this.content = content;
        }

        public void setParent_id(long parent_id) {
            this.parent_id = parent_id;
        }

        public void setContent_id(long content_id) {
            this.content_id = content_id;
        }
    }
}
