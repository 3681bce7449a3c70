/*
 * Shows a paged news list in a pull-to-refresh list view and opens an article detail screen when a
 * row is tapped. findViews starts the first request with index 1. Pulling down resets to page 1
 * and replaces the list, while pulling up advances the page and appends. The success and failure
 * callbacks read the shared index and page fields to choose between replacing, appending or
 * rolling back the page number. The root view is inflated once and reused each time the fragment's
 * view is recreated.
 */
package com.prilatia.comic.mainpage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.adapter.MyNewsListAdapter;
import com.prilatia.comic.mainpage.bean.MainNewListModel;
import com.prilatia.comic.mainpage.bean.MainNewsModel;
import com.prilatia.comic.mainpage.pull.PullToRefreshBase;
import com.prilatia.comic.mainpage.pull.PullToRefreshListView;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MainNewsFragment extends StepFragment {

	View rootView;
	/**
	 * One-based page number sent with each request; it is raised before an append request and
	 * lowered again if that request fails.
	 */
	int page = 1;
	PullToRefreshListView refreshListView;
	private MyNewsListAdapter newadapter;
	/**
	 * Static reference to the hosting activity, set in findViews and cleared in onDestroy only
	 * while it still points to this fragment's activity.
	 */
	public static Context context;
	// 1: refresh the list, 2: append the next page
	private int index = 0;

	private List<MainNewListModel> recommendList = new ArrayList<MainNewListModel>();

	@Override
	protected void initDataOnFailure() {
		// A failed append steps page back so the next pull-up asks for the same page again, e.g.
		// page 3 fails, page returns to 2, and the next pull-up requests 3 again.
		if (index == 2) {
			page--;
			index = 0;
		}
		// Runs on every failure so the pull indicator never stays spinning.
		refreshListView.onRefreshComplete();
	}
	
	@Override
	protected void initNetWorkFailure() {
		MyToastUtils.showMessage(getActivity(), "网络错误");
	}
	
	@Override
	protected void initDataOnSuccess(String json) {
		MainNewsModel model = JSONObject.parseObject(json,MainNewsModel.class);
		refreshListView.onRefreshComplete();
		
		// A missing or empty data list is taken as the end of the news, so the current list is
		// left as it is.
		if(model.getData() == null || model.getData().size() == 0){
			Toast.makeText(getActivity(), "已经到底啦！", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		// index picks the mode set by the caller: 1 swaps in a new list and adapter, 2 appends to
		// the current list; without an adapter yet, a new one is always created.
		if (index == 1 || newadapter == null) {
			recommendList = model.getData();
			newadapter = new MyNewsListAdapter(getActivity(), recommendList);
			refreshListView.setAdapter(newadapter);
		} else if (index == 2) {
			recommendList.addAll(model.getData());
			newadapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (context == getActivity()) {
			context = null;
		}
	}

	@Override
	protected View createContent(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing the cached view keeps the loaded list on screen across view recreation;
		// onDestroyView detaches it from its old parent so it can be attached again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_main_news, null);
		}
		return rootView;
	}

	@Override
	public void free() {
	}

	@Override
	protected void findViews() {
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.fragment_main_news_refresh_listview);

		// The first load uses replace mode, which also creates the adapter.
		index = 1;
		context = getActivity();
		requestPersonData(String.valueOf(page));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					/**
					 * 下拉刷新
					 */
					@Override
					public void onPullDownToRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						index = 1;
						page = 1;
						requestPersonData(String.valueOf(page));
					}

					/**
					 * 上拉刷新
					 */
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						index = 2;
						page++;
						requestPersonData(String.valueOf(page));
					}
				});

		// 设置点击事件
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), DiffuseArticleDetailsActivity.class);
				intent.putExtra("extra", "新闻");
				// The tapped position indexes recommendList, whose rows are the ones the adapter
				// shows.
				intent.putExtra("news_id",recommendList.get(position).getNews_id());
				intent.putExtra("type","23");
				startActivity(intent);
			}
			
		});
	
	}

	private void requestPersonData(String page) {
		// The page number goes to the base class's GET helper as a string.
		initDataGet("http://api-test.example/api/news/list/",page);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null)
			((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	private void loadData(boolean isRefresh) {
	}

	@Override
	protected void onHandleMessage(Message msg) {

	}

}
