/*
 * A dialog with a title, a message, confirm and cancel buttons, an optional single confirm button,
 * a close text and a checkbox. Each constructor inflates the layout from onInitContent, looks up
 * the views and installs default listeners. The chained setters then replace text or listeners,
 * and show applies the window animation after BaseDialog has sized the window.
 */
package com.prilatia.comic.mainpage.view;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.utils.JPrefreUtil;

/**
 * @ClassName: CommonAppDialog
 * @Description: 自定义一个dialog,带有标题，信息，两个按钮的通用样式
 */
public class CommonAppDialog extends BaseDialog {

	private TextView mTitle;
	/** 消息内容 */
	private TextView mMessage;
	/** 确认按钮 */
	private TextView btnConfirm;
	/** 取消按钮 */
	private TextView btnCancel;
	private TextView btn_confirm_one_btn;
	private TextView text_close;
	private CheckBox tishi_image;
	boolean flagDoubleCick = false;
	private Activity contexts;

	/**
	 * init runs before contexts is assigned. contexts is set by each constructor.
	 */
	public CommonAppDialog(Activity context) {
		super(context, R.style.half_transbac);
		init();
		this.contexts = context;
	}

	public CommonAppDialog(Activity context ,boolean showOneBtn,boolean isCanceledOnTouchOutside) {
		super(context, R.style.half_transbac);
		init();
		this.contexts = context;
		// The single confirm button is only ever made visible here, never hidden.
		if (showOneBtn) {
			btn_confirm_one_btn.setVisibility(View.VISIBLE);
		}
		// The flag goes to setCancelable, so false also stops the back key from cancelling the
		// dialog.
		setCancelable(isCanceledOnTouchOutside);
	}

	/**
	 * Called from the constructor through init, so an override runs before subclass fields are
	 * set, and its layout must contain every id looked up in init.
	 */
	protected int onInitContent() {
		return R.layout.dialog_common_dialog;
	}

	protected void init() {
		// 设定dialog 布局
		setContentView(onInitContent());
		// dialog 信息
		mMessage = (TextView) findViewById(R.id.dialog_info);
		// dialog 确定按钮
		btnConfirm = (TextView) findViewById(R.id.btn_confirm);
		// dialog 取消按钮
		btnCancel = (TextView) findViewById(R.id.btn_cancel);
		// dialog 标题
		mTitle = (TextView) findViewById(R.id.dia_title);
		tishi_image = (CheckBox) findViewById(R.id.tishi_image); 
		btn_confirm_one_btn = (TextView) findViewById(R.id.btn_confirm_one_btn);
		text_close = (TextView) findViewById(R.id.text_close);

		// 设定dialog的默认点击事件 ，仅dimess掉dialog
		setDefault();
	}

	/**
	 * @breif dialog默认的点击事件
	 * 
	 */
	private void setDefault() {
		// 点击取消
		btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Default cancel action; setOnCancelListener replaces it, so a custom listener
					// must dismiss the dialog itself.
					dismiss();
				}
			});
		// Until setOnTextCloseListener is called, clicking the close text does nothing.
		text_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	public static CommonAppDialog getInstance(Activity activity) {
		// Returns a new dialog on every call.
		return new CommonAppDialog(activity);
	}

	@Override
	public void show() {
		// BaseDialog.show first sets the window to the display width; the animation is then set on
		// the same window.
		super.show();
		this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}

	/**
	 * 设置message
	 * 
	 * @param message
	 *            message
	 * @return CommonAppDialog
	 */
	public CommonAppDialog setMessage(String message) {
		mMessage.setText(message);
		return this;
	}
	public CommonAppDialog setTitle(String title){
		mTitle.setText(title);
		return this;
	}
	public CommonAppDialog toggleMobileWatch(){
		// The flag, not the checkbox, decides the new state: starting from false, the first call
		// checks the box and stores 1, and the next call unchecks it and stores 0.
		if (!flagDoubleCick) {
			tishi_image.setChecked(true);
			flagDoubleCick = true;
			JPrefreUtil.getInstance(contexts).setMobileWatch(1);
		}else {
			tishi_image.setChecked(false);
			flagDoubleCick = false;
			JPrefreUtil.getInstance(contexts).setMobileWatch(0);
		}
		return this;
	}
	/**
	 * 设置确认按钮的监听
	 * 
	 * @param listenter
	 * @return
	 */

	public CommonAppDialog setOnCinfirmListener(View.OnClickListener listenter) {
		btnConfirm.setOnClickListener(listenter);
		return this;
	}

	/**
	 * 设置取消按钮的监听
	 * 
	 * @param listenter
	 * @return
	 */

	public CommonAppDialog setOnCancelListener(View.OnClickListener listenter) {
		btnCancel.setOnClickListener(listenter);
		return this;
	}
	public CommonAppDialog setOnCheckBoxListener(CompoundButton.OnCheckedChangeListener listenter) {
		tishi_image.setOnCheckedChangeListener(listenter);
		return this;
	}
	public CommonAppDialog setOnTextCloseListener(View.OnClickListener listenter) {
		text_close.setOnClickListener(listenter);
		return this;
	}
	/**
	 * 设置确认OnlyOneBtn按钮的监听
	 * 
	 * @param listenter
	 * @return
	 */
	
	public CommonAppDialog setOnCinfirmListener4OnlyOneStyle(View.OnClickListener listenter) {
		btn_confirm_one_btn.setOnClickListener(listenter);
		return this;
	}

}
