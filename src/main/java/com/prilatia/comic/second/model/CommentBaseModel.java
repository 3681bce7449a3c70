/*
 * Groups a total comment count with two CommentModel lists, kept in hot_comment and comment_list,
 * behind plain getters and setters.
 */
package com.prilatia.comic.second.model;

import java.util.List;

public class CommentBaseModel {

    /**
     * Stored independently, so it need not match the sizes of the two lists. It is 0 until set.
     */
    private int all_comment_num;

    private List<CommentModel> hot_comment;

    private List<CommentModel> comment_list;

    public int getAll_comment_num() {
        return all_comment_num;
    }

    public void setAll_comment_num(int all_comment_num) {
        this.all_comment_num = all_comment_num;
    }

    public List<CommentModel> getHot_comment() {
        return hot_comment;
    }

    public void setHot_comment(List<CommentModel> hot_comment) {
        this.hot_comment = hot_comment;
    }

    public List<CommentModel> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentModel> comment_list) {
        this.comment_list = comment_list;
    }

}
