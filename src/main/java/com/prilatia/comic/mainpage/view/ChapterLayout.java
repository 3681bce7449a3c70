/*
 * Shows one fixed-size cell per chapter in a flow layout, plus a trailing "more" cell that is kept
 * hidden, with cells sized so a resource-defined column count fits the container width. The
 * constructor runs initParams, which converts spacings to pixels, computes the cell width and
 * builds the cells at once only in SHOWALL mode; otherwise cells appear on reloadData. Cells
 * report clicks to mDefaultHandler, which forwards chapter clicks to the controller handler.
 */
package com.prilatia.comic.mainpage.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.ChapterInfo;
import com.prilatia.comic.publicviews.FlowLayout;

import java.util.List;

public class ChapterLayout extends FlowLayout {
	/**
	 * Static, so it is shared by every instance and overwritten by each construction.
	 */
	public static String id = "";
	public static enum CHAPTERLAYOUT_STATUS{/**全部展开*/SHOWALL,
		/** 单排*/SHOWBRIEF};
	/** 纵向间距*/
	private int vertical_spec = 5;
	/** 横向间距*/
	private int horizent_spec = 5;
	/**单个textview 宽度*/
	private int subview_wid = 0;
	/**单个textview 高度*/
	private int subview_hei = 35;
	private CHAPTERLAYOUT_STATUS layoutstatus = CHAPTERLAYOUT_STATUS.SHOWBRIEF;
	private ChapterTextView.PAGE_TYPE pageType;

	public CHAPTERLAYOUT_STATUS getLayoutstatus() {
		return layoutstatus;
	}

	public void setLayoutstatus(CHAPTERLAYOUT_STATUS layoutstatus) {
		this.layoutstatus = layoutstatus;
	}

	/** 列数*/
	private int columnum = 0;
	private Activity activity = null;


	/** 默认行数*/
	private int deflinenumber = 1;
	private List<ChapterInfo> chapters;

	public List<ChapterInfo> getChapters() {
		return chapters;
	}

	private int containerwidth;
	private Handler mControllerHandler;

	public ChapterLayout(Context context, List<ChapterInfo> chapters, int defline, Handler controllerhl, int containerWidth, ChapterLayout.CHAPTERLAYOUT_STATUS chapterlayout_status, ChapterTextView.PAGE_TYPE pageType, String book_id,Activity activity) {
		super(context);
		this.chapters = chapters;
		this.deflinenumber = defline;
		this.mControllerHandler = controllerhl;
		this.containerwidth = containerWidth;
		this.layoutstatus = chapterlayout_status;
		this.pageType = pageType;
		this.activity = activity;
		id = book_id;

		initParams();
	}
	

	
	public ChapterLayout(Context context, List<ChapterInfo> chapters, int defline, Handler controllerhl, int containerWidth, String book_id,Activity activity) {
		this(context,chapters,defline,controllerhl,containerWidth, CHAPTERLAYOUT_STATUS.SHOWBRIEF,ChapterTextView.PAGE_TYPE.INSTRUCTION,book_id,activity);
	}
	


	private void initParams(){
		columnum = getContext().getResources().getInteger(R.integer.introduction_chapter_colum);
		// These are converted from dp in place, so a second initParams call would scale them
		// twice.
		vertical_spec = DemiUitls.dip2px(getContext(), vertical_spec);
		horizent_spec = DemiUitls.dip2px(getContext(), horizent_spec);
		subview_hei = DemiUitls.dip2px(getContext(), subview_hei);
		
		setPadding(0, vertical_spec, 0,vertical_spec);
		this.setVerticalSpacing(vertical_spec);
		this.setHorizontalSpacing(horizent_spec);
		// Leaves room for columnum + 1 gaps: width 1000, 4 columns and 10px spacing give (1000 -
		// 50) / 4 = 237 by integer division; a column count of 0 throws ArithmeticException.
		subview_wid = (containerwidth - (columnum + 1) * horizent_spec)/columnum;
		
		installLayout();
	}

	/**
	 * @breif 处理子view发来的消息
	 */
	private Handler mDefaultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Field initializers run before the constructor body, so this handler exists before
			// installLayout hands it to new cells.
			onHandleMessage(msg);
		
		};
	};


	
	
	/**
	 * Only chapter clicks are forwarded, and more-cell clicks stop here. A fresh Message is sent
	 * because the incoming one is still being dispatched.
	 */
	private void onHandleMessage(Message msg){
		if (msg.what == ChapterTextView.MSG_WHAT_ONNORMAL_CLICK) {
			//章节点击事件转发给控制器
			Message dmsg = Message.obtain();
			dmsg.what = msg.what;
			Bundle data = msg.getData();
			dmsg.setData(data);
			mControllerHandler.sendMessage(dmsg);
		}
	};


	/**
	 * Reloads each child that has a matching entry in chapters.
	 */
	public void notifydatasetChanged() {
		// Stops at the shorter of children and chapters, so the more cell and any extra children
		// keep their data.
		int childc = getChildCount();
		for (int i = 0; i < childc && i < chapters.size(); i++) {
			ChapterTextView ctv = (ChapterTextView) getChildAt(i);
			ctv.reloadData(chapters.get(i));
		}
	}

	public synchronized void reloadData(List<ChapterInfo> chapters) {
		this.chapters = chapters;
		notifyLayout();
	}

	public void refreshUI() {
		int childc = getChildCount();
		for(int i = 0; i < childc; i++) {
			ChapterTextView ctv = (ChapterTextView) getChildAt(i);
			ctv.notifydataChanged();
		}
	}

	/**
	 * Builds any missing children so there are at least chapters.size() + 1: one per chapter plus
	 * the trailing "more" cell.
	 */
	private void notifyLayout() {

		if (chapters == null) {
			return;
		}
		// Children are reused by index; getChildAt returns null past the end, and only then is a
		// cell created.
		for(int i = 0; i < chapters.size(); i++) {
			ChapterTextView ctv = (ChapterTextView) getChildAt(i);
			if (ctv == null) {
				ctv = addChapterView(chapters.get(i), ChapterTextView.CVSATUS.NORMAL, -1);
			}
			ctv.setVisibility(View.VISIBLE);
			// Set before reloadData, which renders by status, so a former more cell turns back
			// into a chapter cell.
			ctv.setCvstatus(ChapterTextView.CVSATUS.NORMAL);
			ctv.reloadData(chapters.get(i));
		}
		// The child after the last chapter becomes the hidden more cell: shrinking from 3 to 2
		// chapters turns child 2 into it, while the old one at 3 stays hidden.
		ChapterTextView ctv = (ChapterTextView) getChildAt(chapters.size());
		if (ctv == null) {
			ctv = addChapterView(new ChapterInfo(), ChapterTextView.CVSATUS.MORE, -1);
		}
		ctv.setCvstatus(ChapterTextView.CVSATUS.MORE);
		ctv.setVisibility(View.GONE);

	}

	private void installLayout(){
		if (chapters == null || chapters.size() == 0) {
			return;
		}

		if (layoutstatus == CHAPTERLAYOUT_STATUS.SHOWALL && getChildCount() == 0) {

			for(int i = 0; i < chapters.size(); i++) {
				addChapterView(chapters.get(i), ChapterTextView.CVSATUS.NORMAL, -1);
			}
			addChapterView(new ChapterInfo(),ChapterTextView.CVSATUS.MORE,-1);
			getChildAt(getChildCount() - 1).setVisibility(View.GONE);
		}
	}

	private ChapterTextView addChapterView(ChapterInfo cpif, ChapterTextView.CVSATUS cvst, int index) {

		ChapterTextView ctv = new ChapterTextView(getContext(),cpif,mDefaultHandler,cvst,pageType);
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(subview_wid,subview_hei);
		// Every shown call passes -1, which appends through addView and requests a layout;
		// addViewInLayout would insert without one.
		if (index == -1) {
			addView(ctv,params);
		} else {
			addViewInLayout(ctv, index, params);
		}
		return ctv;
	}

}
