/*
 * A splash screen that shows a full-screen welcome layout and opens MainActivity after two
 * seconds. onCreate posts a delayed message to the handler inherited from StepActivity, and
 * onHandleMessage launches the main screen and closes this one. Pressing back drops the pending
 * message first, so the main screen does not open after the user has left. The other StepActivity
 * hooks have empty bodies.
 */
package com.prilatia.comic.welcomepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.gyf.barlibrary.BarHide;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.activity.MainActivity;
import com.prilatia.comic.mainpage.bean.User;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

import java.util.LinkedList;
import java.util.List;

public class WelcomeActivity extends StepActivity {
	private List<User> userList;

	public WelcomeActivity() {
		userList = new LinkedList<User>();
	}

	@Override
	protected void initNetWorkFailure() {
		MyToastUtils.showMessage(getActivity(), "网络错误");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Message msg = new Message();
		// The what value 2000 must match the case in onHandleMessage; the second 2000 is the delay
		// in milliseconds.
		msg.what = 2000;
		getDefaultHandler().sendMessageDelayed(msg, 2000);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.activity_welcome);
		// mImmersionBar comes from StepActivity and hides the navigation bar for the splash.
		mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 2000:
			startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
			// finish removes the splash from the back stack, so back on MainActivity does not
			// return here.
			finish();
			break;
		}
	}

	@Override
	public void free() {
	}

	@Override
	protected void initDataOnSuccess(String httpResponse) {

	}

	@Override
	protected void initDataOnFailure() {

	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// The action is not checked, so the first back event closes the screen, which is normally
		// the key down.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 捕获back键
			Log.e("WelcomActivity", "按下了back键   dispatchKeyEvent()");
			// Passing null removes every pending message and callback, including the delayed
			// launch.
			getDefaultHandler().removeCallbacksAndMessages(null); // 清除handler消息
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
