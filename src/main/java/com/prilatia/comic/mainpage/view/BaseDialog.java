package com.prilatia.comic.mainpage.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * Dialog that keeps the Activity it was created with and can hand key presses to an external
 * listener.
 */
public class BaseDialog extends Dialog{

	private Activity mActivity;
	
	/**按键监听*/
	private onKeyDownListner monKeyDownListner;
	
	/**
	 * @return the mActivity
	 */
	public Activity getActivity() {
		return mActivity;
	}

	public void setOnKeyDownListener(onKeyDownListner monKeyDownListner){
		this.monKeyDownListner = monKeyDownListner;
	}
	
	/**
	 * Creates a dialog window that uses a custom dialog style.
	 * 
	 * @param context The context in which the dialog should run.
	 * @param theme A style resource describing the theme to use for the window.
	 */
	public BaseDialog(Activity context, int theme) {
		super(context, theme);
		init(context);
	}

	/**
	 * Creates a dialog window that uses the default dialog style.
	 * 
	 * @param context the context in which the dialog should run
	 */
	public BaseDialog(Activity context) {
		super(context);
		init(context);
	}

	/**
	 * Creates a dialog window that may be canceled.
	 * 
	 * @param context The context in which the dialog should run.
	 * @param cancelable If set to true, the dialog is cancelable by the user
	 *                   and {@link DialogInterface.OnCancelListener#onCancel(DialogInterface)}
	 *                   will be called when the dialog is canceled.
	 * @param cancelListener The {@link DialogInterface.OnCancelListener}
	 *                       to be registered with this dialog.
	 */
	protected BaseDialog(Activity context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	/**
	 * Every constructor calls this, so mActivity is set whichever one is used.
	 */
	private void init(Activity context){
		mActivity = context;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A set listener replaces default key handling entirely, including back-key cancel; its
		// return value is the result.
		if(monKeyDownListner != null){
			return monKeyDownListner.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void show() {
		super.show();
		// Width is the full display width and height fills the parent. This runs after
		// super.show() and reads mActivity.
		this.getWindow().setLayout(mActivity.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * Shows without the full-width resize, keeping the theme's own window size.
	 */
	public void showDialog(){
		super.show();
	}
	
	public interface onKeyDownListner{
		/**
		 * 按键事件
		 * @param keyCode
		 * @param event
		 * @return
		 */
		boolean onKeyDown(int keyCode, KeyEvent event);
	}
	
}
