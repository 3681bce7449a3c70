/*
 * Wraps a Dialog that uses a custom layout. The setters return this for chaining, and the positive
 * button always runs the stored listener first. It only dismisses the dialog when mClosable is
 * set. Configure it before show; back key, outside touch and button dismissal all start disabled.
 */
package com.prilatia.comic.otherutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prilatia.comic.R;

/**
 * Update prompt: title, message and one positive button. It cannot be dismissed unless
 * setCanceledOnTouchOutside(true) is called; only then does the button also close it.
 */
public class LongtuGameDMZJMaterialDialog {

    private final Dialog mDialog;
    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mPositive;
    /**
     * Optional. While null, a button click only closes the dialog, and then only if mClosable is
     * true.
     */
    private View.OnClickListener mPositiveListener;
    /**
     * Changed only by setCanceledOnTouchOutside and false by default. When false, clicks reach the
     * listener but never close the dialog.
     */
    private boolean mClosable;

    public LongtuGameDMZJMaterialDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.longtugame_dmzj_material_dialog);
        // A transparent window background leaves only the layout's own drawing visible as the
        // dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key cannot cancel the dialog until setCanceledOnTouchOutside(true) is called.
        mDialog.setCancelable(false);
        mTitle = (TextView) mDialog.findViewById(R.id.dmzj_dialog_title);
        mMessage = (TextView) mDialog.findViewById(R.id.dmzj_dialog_message);
        mPositive = (Button) mDialog.findViewById(R.id.dmzj_dialog_positive);
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                if (mPositiveListener != null)
                    mPositiveListener.onClick(v);
                if (mClosable)
                    mDialog.dismiss();
            }
        });
    }

    public LongtuGameDMZJMaterialDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public LongtuGameDMZJMaterialDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    public LongtuGameDMZJMaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositive.setText(text);
        mPositiveListener = listener;
        return this;
    }

    /**
     * One flag drives three things: back-key cancel, cancel on outside touch, and dismissal by the
     * button. Passing false locks the dialog again.
     */
    public LongtuGameDMZJMaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mClosable = cancel;
        mDialog.setCancelable(cancel);
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
