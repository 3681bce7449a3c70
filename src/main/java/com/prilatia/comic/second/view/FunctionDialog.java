/*
 * A bottom action sheet for one comment, with reply, copy, delete and cancel entries. show()
 * stores the comment, its type and position, opens the window, and then shows or hides the delete
 * entry with its divider. Reply and delete close the sheet and pass the stored values to an
 * OnCommentConductListener. Copy puts the comment text on the system clipboard, and cancel only
 * closes. commentType uses the constants from CommentDialog.
 */
package com.prilatia.comic.second.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.second.model.CommentModel;

public class FunctionDialog extends Dialog {
    private TextView popup_window_layout_reply_tv;
    private TextView popup_window_layout_copy_tv;
    private TextView popup_window_layout_cancel_tv;
    private TextView popup_window_layout_delete_tv;
    private View popup_window_layout_delete_divider_view;

    /**
     * Set by each show() and read by the click handlers, so every action works on the comment from
     * the latest show().
     */
    private CommentModel commentModel;
    private int commentType;
    private int position;

    private OnCommentConductListener onCommentConductListener;

    public interface OnCommentConductListener{
        /**
         * Called after dismiss() has been requested; view is the tapped entry.
         */
        void replyComment(View view,CommentModel commentModel,int commenType,int position);
        /**
         * Deletes pass no comment type, only the comment and its position.
         */
        void deleteComment(View view,CommentModel commentModel,int position);
    }

    public FunctionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FunctionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public FunctionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_dialog_layout);

        popup_window_layout_reply_tv=findViewById(R.id.popup_window_layout_reply_tv);
        popup_window_layout_copy_tv=findViewById(R.id.popup_window_layout_copy_tv);
        popup_window_layout_cancel_tv=findViewById(R.id.popup_window_layout_cancel_tv);
        popup_window_layout_delete_tv=findViewById(R.id.popup_window_layout_delete_tv);
        popup_window_layout_delete_divider_view=findViewById(R.id.popup_window_layout_delete_divider_view);
        // The sheet is full width, as tall as its content and anchored to the bottom, with the
        // same slide animation as CommentDialog.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.animTranslate);
        setCanceledOnTouchOutside(true);
        setListener();
    }

    private void setListener(){
        popup_window_layout_reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                //回复评论
                if (onCommentConductListener!=null){
                    onCommentConductListener.replyComment(view,commentModel,commentType,position);
                }
            }
        });
        popup_window_layout_copy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = null;
                // The copied text depends on the type: content for REPLY_OWN and reply_comment for
                // REPLY_OTHERS.
                switch (commentType){
                    case CommentDialog.REPLY_OWN:
                        mClipData = ClipData.newPlainText("Label", commentModel.getContent());
                        break;
                    case CommentDialog.REPLY_OTHERS:
                        mClipData = ClipData.newPlainText("Label", commentModel.getReply_comment());
                        break;
                }
                cm.setPrimaryClip(mClipData);
                dismiss();
            }
        });
        popup_window_layout_delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                //删除评论
                if (onCommentConductListener!=null){
                    onCommentConductListener.deleteComment(view,commentModel,position);
                }
            }
        });
        popup_window_layout_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void show(CommentModel commentModel, int commentType, int position,boolean haveDelete) {
        this.commentModel=commentModel;
        this.commentType=commentType;
        this.position=position;
        // super.show() comes first because on the first call it runs onCreate, which looks up the
        // delete views that setHaveDelete changes.
        super.show();
        setHaveDelete(haveDelete);
    }

    /**
     * The delete entry and its divider are switched together, so no stray divider remains when
     * deleting is not offered.
     */
    private void setHaveDelete(boolean haveDelete){
        if (haveDelete){
            popup_window_layout_delete_tv.setVisibility(View.VISIBLE);
            popup_window_layout_delete_divider_view.setVisibility(View.VISIBLE);
        }else {
            popup_window_layout_delete_tv.setVisibility(View.GONE);
            popup_window_layout_delete_divider_view.setVisibility(View.GONE);
        }
    }

    public void setOnCommentConductListener(OnCommentConductListener onCommentConductListener) {
        this.onCommentConductListener = onCommentConductListener;
    }
}
