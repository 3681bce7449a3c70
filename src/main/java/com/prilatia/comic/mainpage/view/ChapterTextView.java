/*
 * One chapter cell: a text view with a mask view and a ScrollView stacked over it, rendered from a
 * ChapterInfo according to its status. In NORMAL status it shows the chapter title, marks the
 * previously read chapter in red on INSTRUCTION pages, and on click sends MSG_WHAT_ONNORMAL_CLICK
 * with the chapter in its Bundle. In MORE status it shows "..." and sends MSG_WHAT_ONMORE_CLICK.
 * The constructor renders once, and reloadData or notifydataChanged re-render after the data or
 * status changes.
 */
package com.prilatia.comic.mainpage.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.ChapterInfo;

public class ChapterTextView extends RelativeLayout {
	/**展开更多章节*/
	public static final int MSG_WHAT_ONMORE_CLICK = 1;
	/**某一章节被点击*/
	public static final int MSG_WHAT_ONNORMAL_CLICK = 2;
	public static final String MSG_BUNDLE_KEY_CHAPTER = "msg_bundle_key_chapter";
	private TextView textView;
	private View maskLayer;
	private ChapterInfo chapterinfo;
	private Handler controllerHandler;
	/**对应status*/
	private CVSATUS cvstatus;
	
	/**上次阅读章节的背景*/
	private static int RED_RES = R.drawable.selector_img_cartoon_red_chapter;
	private PAGE_TYPE pageType = PAGE_TYPE.INSTRUCTION;

	public enum PAGE_TYPE{INSTRUCTION, DOWN_CHOSEN,DOWNLOAD	}
	
	public enum CVSATUS {	NORMAL, MORE};

	public void reloadData(ChapterInfo cinfo) {
		this.chapterinfo = cinfo;
		// cinfo must not be null, since toString is called on it before rendering.
		Log.e("sss",cinfo.toString());
		notifydataChanged();
	}

	public void notifydataChanged() {
		// Each call resets colors and replaces the click listener, so re-rendering never stacks
		// listeners; a null status leaves the cell untouched.
		if (getCvstatus() == CVSATUS.NORMAL) {
			// Defaults are applied first, so a cell that was red is cleared once it is no longer
			// the previously read chapter.
			textView.setBackgroundResource(R.color.browse_trans_black);
			textView.setTextColor(getContext().getResources().getColor(R.color.bg_white));
			maskLayer.setBackgroundResource(R.drawable.trans_pic);
			if (pageType == PAGE_TYPE.INSTRUCTION) {
				if (chapterinfo.isStatus(ChapterInfo.CHAPTERINFO_STATUS.PREVIOUSREAD)) {
					textView.setBackgroundResource(RED_RES);
					textView.setTextColor(Color.WHITE);
				}  
				boolean isNewupdate = chapterinfo.isStatus(ChapterInfo.CHAPTERINFO_STATUS.NEW_UPDATE);
				boolean isDownloaded = chapterinfo.isStatus(ChapterInfo.CHAPTERINFO_STATUS.DOWNLOADED);
				if (chapterinfo.isStatus(ChapterInfo.CHAPTERINFO_STATUS.NEW_UPDATE)) {
					if (chapterinfo.isStatus(ChapterInfo.CHAPTERINFO_STATUS.DOWNLOADED)) {
						//已下载
					} else {
						//下载
					}
				}
			}

			textView.setText(chapterinfo == null ? "" : chapterinfo.getChapter_title());

			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener reads the chapterinfo field at click time, so after reloadData
					// it sends the new chapter, not the one shown when the listener was set.
					Message msg = Message.obtain();
					msg.what = MSG_WHAT_ONNORMAL_CLICK;
					Bundle data = new Bundle();
					data.putParcelable(MSG_BUNDLE_KEY_CHAPTER, chapterinfo);
					msg.setData(data);
					controllerHandler.sendMessage(msg);
				}

			});

		} else if(getCvstatus() == CVSATUS.MORE) {
			// Goes through the override at the end of the class, so the background lands on the
			// text view rather than on this layout.
			setBackgroundResource(R.color.browse_trans_black);
			textView.setText("...");
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = Message.obtain();
					msg.what = MSG_WHAT_ONMORE_CLICK;
					Bundle data = new Bundle();
					data.putParcelable(MSG_BUNDLE_KEY_CHAPTER, chapterinfo);
					msg.setData(data);
					controllerHandler.sendMessage(msg);
				}
			});

		}

	}


	public ChapterTextView(Context context, ChapterInfo cinfo, Handler controllerHandler, CVSATUS cpstatus) {
		this(context,cinfo,controllerHandler,cpstatus,PAGE_TYPE.INSTRUCTION);
	}

	public ChapterTextView(Context context, ChapterInfo cinfo, Handler controllerHandler, CVSATUS cpstatus, PAGE_TYPE pageType) {
		super(context);
		this.chapterinfo = cinfo;
		this.controllerHandler = controllerHandler;
		// Status and page type are set before instanceSelf, because its notifydataChanged call
		// reads both and also needs textView and maskLayer built below.
		setCvstatus(cpstatus);
		this.pageType = pageType;
		ScrollView sv = new ScrollView(context);
		LayoutParams textViewparams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		LayoutParams mask6Params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams mask7Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		textView = new TextView(context);
		// Children added later draw on top, so the mask covers the text and the ScrollView covers
		// both.
		addView(textView,textViewparams);
		//遮盖
		maskLayer = new View(context);
		addView(maskLayer, mask6Params);
		//scroller
		sv.setLayoutParams(mask7Params);
		addView(sv, mask7Params);
		instanceSelf();
	}


	private void instanceSelf() {

		textView.setTextColor(getContext().getResources().getColor(R.color.comm_gray_high));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_size_third));
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		notifydataChanged();
	}


	public ChapterInfo getChapterinfo() {
		return chapterinfo;
	}
	public void setChapterinfo(ChapterInfo chapterinfo) {
		this.chapterinfo = chapterinfo;
	}

	public CVSATUS getCvstatus() {
		return cvstatus;
	}
	public void setCvstatus(CVSATUS cvstatus) {
		this.cvstatus = cvstatus;
	}
	
	@Override
	public void setBackgroundResource(int resId) {
		textView.setBackgroundResource(resId);
	}
}
