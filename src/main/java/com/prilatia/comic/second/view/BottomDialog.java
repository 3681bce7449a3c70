/*
 * A dialog pinned to the bottom of the screen, with a cancel button and an optional delete button.
 * Both buttons dismiss it, and delete then notifies the registered OnPostConductListener. Callers
 * open it through show(CommentModel, int, int, boolean), which records the comment, its type and
 * its position, and decides whether delete is visible. The button views are looked up in onCreate,
 * which the framework runs during the first super.show(). Any code touching those views must
 * therefore run after that call.
 */
package com.prilatia.comic.second.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.second.model.CommentModel;

public class BottomDialog extends Dialog {
    private TextView bottom_dialog_layout_cancel_tv;
    private TextView bottom_dialog_layout_delete_tv;
    private View bottom_dialog_layout_delete_divider_view;
    private OnPostConductListener onPostConductListener;
    private CommentModel commentModel;
    private int position;
    private int commentType;

    public BottomDialog(@NonNull Context context) {
        super(context);
    }

    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog_layout);
        bottom_dialog_layout_cancel_tv = (TextView) findViewById(R.id.bottom_dialog_layout_cancel_tv);
        bottom_dialog_layout_delete_tv = (TextView) findViewById(R.id.bottom_dialog_layout_delete_tv);
        bottom_dialog_layout_delete_divider_view = findViewById(R.id.bottom_dialog_layout_delete_divider_view);

        // Makes the window full width and as tall as its content, anchored to the bottom edge and
        // animated with animTranslate. A tap outside the window cancels it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.animTranslate);
        setCanceledOnTouchOutside(true);

        setListener();
    }

    private void setListener() {
        bottom_dialog_layout_delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the listener runs while the dialog is
                // already closing. With no listener set, delete only closes the dialog.
                dismiss();
                if (onPostConductListener != null) {
                    onPostConductListener.onPostDelete(v);
                }
            }
        });
        bottom_dialog_layout_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(CommentModel commentModel, int commentType, int position, boolean isHaveDelete) {
        this.commentModel = commentModel;
        this.commentType = commentType;
        this.position = position;
        super.show();
        // Must run after super.show(), because the delete views are only found in onCreate during
        // the first show. Calling it earlier on a fresh dialog would touch null fields.
        setHaveDelete(isHaveDelete);
    }

    /**
     * GONE rather than INVISIBLE removes both the delete row and its divider from the layout, so
     * the sheet shrinks to the cancel row alone.
     */
    private void setHaveDelete(boolean haveDelete) {
        if (haveDelete) {
            bottom_dialog_layout_delete_tv.setVisibility(View.VISIBLE);
            bottom_dialog_layout_delete_divider_view.setVisibility(View.VISIBLE);
        } else {
            bottom_dialog_layout_delete_tv.setVisibility(View.GONE);
            bottom_dialog_layout_delete_divider_view.setVisibility(View.GONE);
        }
    }

    public void setOnPostConductListener(OnPostConductListener onPostConductListener) {
        this.onPostConductListener = onPostConductListener;
    }

    /**
     * Only delete is reported. The callback receives the clicked view, not the stored comment or
     * position.
     */
    public interface OnPostConductListener {
        void onPostDelete(View view);
    }
}
