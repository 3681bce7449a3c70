/*
 * A bottom-anchored input sheet for writing a comment or a reply. A caller registers an
 * OnCommentSendListener and opens the sheet with show(commentModel, commentType, position). Those
 * three values are kept in fields and handed back unchanged, together with the trimmed text, when
 * send is tapped. The hint is chosen from commentType, the send button is enabled only while the
 * trimmed text is non-empty, and the soft keyboard is raised once the layout has been drawn.
 * Closing through dismiss() hides the keyboard first and finishes closing 120 ms later.
 */
package com.prilatia.comic.second.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilatia.comic.R;
import com.prilatia.comic.second.model.CommentModel;

public class CommentDialog extends Dialog {
    private LinearLayout linearLayout;
    private ImageView closeImageView;
    private TextView sendTextView;
    private EditText editText;

    private OnCommentSendListener onCommentSendListener;

    private CommentModel commentModel;
    /**
     * One of COMMENT, REPLY_OWN or REPLY_OTHERS; it selects the hint text and is passed back to
     * the listener.
     */
    private int commentType;
    /**
     * Caller-supplied index that is not used here except to be returned in onCommentSend.
     */
    private int position;
    public final static int COMMENT = 0;
    public final static int REPLY_OWN = 1;
    public final static int REPLY_OTHERS=2;


    /**
     * Receives the values given to show() plus the trimmed input, and is called after dismiss()
     * has been requested, so the sheet is already closing.
     */
    public interface OnCommentSendListener {
        void onCommentSend(CommentModel commentModel, int commentType, String content, int position);
    }

    public CommentDialog(@NonNull Context context) {
        super(context);
    }

    public CommentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommentDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog_layout);

        linearLayout=findViewById(R.id.comment_dialog_layout_rootview);
        editText=findViewById(R.id.comment_dialog_layout_comment_et);
        // Making the field focusable in touch mode and giving it focus lets the later
        // showSoftInput calls attach the keyboard to it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The window is full width, as tall as its content and pinned to the bottom; ADJUST_PAN
        // pans the window so the field stays above the keyboard instead of resizing the layout.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setWindowAnimations(R.style.animTranslate);
        setCanceledOnTouchOutside(true);

        closeImageView=findViewById(R.id.comment_dialog_layout_close_iv);
        sendTextView=findViewById(R.id.comment_dialog_layout_send_tv);

        setListener();
    }

    private void setListener() {
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows a short "at most 1024 characters" message on each edit while the trimmed
                // length is over 1024; the text itself is left as typed.
                if (editable.toString().trim().length()>1024){
                    Toast.makeText(getContext(),"最多只能输入1024个字",Toast.LENGTH_SHORT).show();
                }
                // Whitespace-only input counts as empty, so "   " keeps send grey and disabled,
                // while any visible character turns it yellow and enabled.
                if (editable.toString().trim().length()>0){
                    sendTextView.setTextColor(Color.argb(255,253,203,0));
                    sendTextView.setEnabled(true);
                }else {
                    sendTextView.setTextColor(Color.argb(255,153,153,153));
                    sendTextView.setEnabled(false);
                }
            }
        });
        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() only schedules the real close, so the field still holds the typed text
                // when it is read below.
                dismiss();
                if (onCommentSendListener!=null){
                    onCommentSendListener.onCommentSend(commentModel,commentType,editText.getText().toString().trim(),position);
                }
            }
        });
    }

    /**
     * The fields are set before super.show(). setEditTextContent runs after it because the first
     * show() runs onCreate, which is where editText is looked up.
     */
    public void show(CommentModel commentModel,int commentType,int position){
        this.commentModel=commentModel;
        this.commentType=commentType;
        this.position=position;

        super.show();

        setEditTextContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on each start, and stays attached until a showSoftInput call succeeds.
        addViewTreeObserver();
    }

    private void addViewTreeObserver(){
        // Each layout pass retries opening the keyboard. Once the input method accepts the request
        // (returns true), the listener removes itself so later layouts no longer force the
        // keyboard open.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager!=null){
                    boolean result = inputMethodManager.showSoftInput(editText, 0);
                    if (result){
                        editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    private void setEditTextContent(){
        // Clears text left from the previous opening; this also fires afterTextChanged, which
        // disables send again.
        editText.setText("");
        // Hint per mode: a prompt for a new comment, "Reply <user_name>" for REPLY_OWN, "Reply
        // <reply_name>" for REPLY_OTHERS. Any other value keeps the previous hint.
        switch (commentType){
            case COMMENT:
                editText.setHint("请输入...");
                break;
            case REPLY_OWN:
                editText.setHint("回复 "+commentModel.getUser_name());
                break;
            case REPLY_OTHERS:
                editText.setHint("回复 "+commentModel.getReply_name());
                break;
        }
    }

    @Override
    public void dismiss() {
        hideSoftInput();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommentDialog.super.dismiss();
            }
        },120);
    }

    private void showSoftInput(){
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager!=null){
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    private void hideSoftInput(){
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager!=null){
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setOnCommentSendListener(OnCommentSendListener onCommentSendListener) {
        this.onCommentSendListener = onCommentSendListener;
    }
}
