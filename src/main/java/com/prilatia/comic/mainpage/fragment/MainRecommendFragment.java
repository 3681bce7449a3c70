/*
 * Builds the recommendation tab of the comic screen: an endless auto-advancing banner pager with
 * indicator dots, a horizontal editor-picks row, a news marquee, a paged article list and a
 * floating continue-reading bar. Each request method sets stat before sending and
 * initDataOnSuccess branches on it, so loading is a chain: the fixed block (stat 1) requests list
 * page "1" (stat 2), whose handler loads reading history, remotely for a stored user (stat 3) or
 * from local records. Banner rotation is a Handler runnable rescheduled when the pager settles,
 * and the bar slides by animating its left margin on scroll.
 */
package com.prilatia.comic.mainpage.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.adapter.RecomendRecyclerViewAdapter;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MainRecommBanner;
import com.prilatia.comic.mainpage.bean.MainRecommEditorPush;
import com.prilatia.comic.mainpage.bean.MainRecommMoel;
import com.prilatia.comic.mainpage.bean.MainRecommNews;
import com.prilatia.comic.mainpage.bean.MainRecommendListBean;
import com.prilatia.comic.mainpage.bean.MainRecommendListModel;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.dao.ChapterIfdao;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.model.ChapterIfDao;
import com.prilatia.comic.mainpage.model.ReadHistoryList;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.mainpage.model.TheRemoteList;
import com.prilatia.comic.mainpage.model.TheRemoteModel;
import com.prilatia.comic.mainpage.pull.PullToRefreshBase;
import com.prilatia.comic.mainpage.pull.PullToRefreshScrollView;
import com.prilatia.comic.mainpage.pull.ScrollListenScrollView;
import com.prilatia.comic.mainpage.utils.FixedSpeedScroller;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.mainpage.utils.UtiUtils;
import com.prilatia.comic.publicutils.AppBeanUtils;
import com.prilatia.comic.publicviews.CircularImage;
import com.prilatia.comic.publicviews.MyImageView;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;
import com.prilatia.comic.second.view.RoundCornerImageView;
import com.prilatia.comic.upmarqueeview.UPMarqueeView;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 漫画页 推荐
 */

public class MainRecommendFragment extends StepFragment {
	private static final String TAG = "MainRecommendFragment";

	private ImageView mImageView = null;
	/**
	 * One indicator dot per banner, rebuilt by setImageResources. Its length is also the modulus
	 * that maps a pager index back to a dot in onPageSelected.
	 */
	private ImageView[] mImageViews = null;
	/**
	 * Index of the dot last selected, which is the pager index modulo the banner count.
	 */
	private int mImageIndex = 0;
	private ReadHistorymodel model;

	private RecyclerView recyclerView;
	private RecomendRecyclerViewAdapter recyclerViewAdapter;
	/**
	 * Rows handed to the news marquee. setView clears and refills it, so a reload does not keep
	 * earlier rows.
	 */
	List<View> views = new ArrayList<>();

	@Override
	protected void initNetWorkFailure() {
		MyToastUtils.showMessage(getActivity(), "网络错误");
	}

	@Override
	protected void initDataOnFailure() {
		// A failed pull-up (index 2) on a list request undoes the page++ done before it, so the
		// next pull-up asks for the same page again. For example, page 3 after the increment drops
		// back to 2. Other failures leave page unchanged.
		if (stat == 2 && index == 2) {
			page--;
		}
		// The dialog and the refresh spinner are closed on every failure, so the screen does not
		// stay in a loading state.
		cancelOprationDialogFragment();
		refreshLayout.onRefreshComplete();

	}

	/**
	 * Parses the response according to stat, the kind of request last sent: 1 is the fixed
	 * recommendation block, 2 is a page of the article list, 3 is the user's remote reading
	 * history. Success in stat 1 and stat 2 each triggers the next request, so one call to
	 * requestRegister ends up filling the whole screen. The method is synchronized on the
	 * fragment, so two responses are never parsed at the same time.
	 */
	@Override
	protected synchronized void initDataOnSuccess(final String result) {
		cancelOprationDialogFragment();
		Log.e("sss", result.toString());
		if (result != null && !result.equals("")) {
			refreshLayout.onRefreshComplete();
			if (stat == 1) {
				MainRecommMoel moel = JSONObject.parseObject(result,
						MainRecommMoel.class);
				// Code 1 marks success. Any other code shows the server's msg text and stops the
				// chain, so neither the list nor the history is loaded.
				if (moel.getCode() == 1) {
					// The banner, editor and news sections are refreshed only when all three lists
					// are present. If any of them is null, none is replaced, but the list request
					// below is still sent.
					if (moel.getData().getBanner() != null
							&& moel.getData().getEditorPush() != null
							&& moel.getData().getNews() != null) {
						if (moel.getData().getBanner() != null
								&& moel.getData().getBanner().size() > 0) {
							// The list is kept in the field because the click listener below looks
							// entries up by position when a banner is tapped, long after this
							// method has returned.
							banner = moel.getData().getBanner();
							// 传入轮播数据和点击监听
							this.setImageResources(banner,
									new ImageCycleViewListener() {

										@Override
										public void onImageClick(int position,
												View imageView) {
											// content_type picks the destination. "1" opens comic
											// details with the id as text under comicid. "2" opens
											// a news article under news_id with type "23". "3"
											// opens an article under id with type "13". A null or
											// any other value only shows a no-content toast.
											if (banner.get(position)
													.getContent_type() != null) {
												if (banner.get(position)
														.getContent_type()
														.equals("1")) {
													Intent intent = new Intent(
															getActivity(),
															CartoonDetailsActivity.class);
													intent.putExtra(
															"comicid",
															String.valueOf(banner
																	.get(position)
																	.getContent_id()));
													startActivity(intent);
												} else if (banner
														.get(position)
														.getContent_type()
														.equals("2")) {
													Intent intent = new Intent(
															getActivity(),
															DiffuseArticleDetailsActivity.class);
													intent.putExtra("extra",
															"新闻");

													intent.putExtra(
															"news_id",
															banner.get(position)
																	.getContent_id());
													intent.putExtra("type",
															"23");
													startActivity(intent);
												} else if (banner
														.get(position)
														.getContent_type()
														.equals("3")) {
													Intent intent = new Intent(
															getActivity(),
															DiffuseArticleDetailsActivity.class);
													intent.putExtra("extra",
															"漫文");
													intent.putExtra(
															"id",
															banner.get(position)
																	.getContent_id());

													intent.putExtra("type",
															"13");
													startActivity(intent);
												} else {
													MyToastUtils
															.showMessage(
																	getActivity(),
																	"没有相关内容",
																	0);

												}
											} else {
												MyToastUtils.showMessage(
														getActivity(), "没有相关内容",
														0);
											}

										}

										// Left empty: the adapter loads banner images itself with
										// Glide in instantiateItem and does not call this method.
										@Override
										public void displayImage(String imageURL,
												MyImageView imageView) {

										}

									});
							// setImageResources has already started the timer. This call restarts
							// it, and because a restart first removes the pending post, only one
							// advance stays queued.
							startImageCycle();
						}

						if (moel.getData().getEditorPush() != null
								&& moel.getData().getEditorPush().size() != 0) {
							editor = moel.getData().getEditorPush();
							Log.e("sss", "editor" + editor.toString());
							setGridView(editor);
						}
						if (moel.getData().getNews() != null
								&& moel.getData().getNews().size() != 0) {
							textArray = moel.getData().getNews();
							setView(textArray);
						}

					}
					// Asks for list page "1" whenever the fixed block succeeds. On the first-load
					// and pull-down paths index is already 1, so the stat 2 handler replaces the
					// list instead of appending.
					requestmanfenye("1", String.valueOf(pages));

				} else {
					Toast.makeText(getActivity(), moel.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else if (stat == 2) {
				MainRecommendListBean bean = JSONObject.parseObject(result,
						MainRecommendListBean.class);
				Log.e("sss", "222.." + bean.getData());
				if (bean.getCode() == 1) {
					if (bean.getData() != null && bean.getData().size() != 0) {
						// index 1, or no list yet, replaces the list and builds a new adapter; any
						// other value appends the page to the current list.
						if (index == 1 || listmodel == null) {
							listmodel = bean.getData();
							adapter = new MyAdapters(getActivity(), listmodel);
							lv_content.setAdapter(adapter);
						} else {
							listmodel.addAll(bean.getData());
							adapter.notifyDataSetChanged();
						}

					} else {
						// An empty page shows a toast saying the bottom has been reached, and the
						// current list is left as it was.
						Toast.makeText(getActivity(),"已经到底啦！", Toast.LENGTH_SHORT).show();
					}


				}

				// The history lookup below runs after every list response, whatever its code. When
				// several users are stored, the loop leaves userid and token from the last one.
				// With none stored, userid keeps its previous value, which is null on a first run.
				if (LoginDao.queryUser() !=null && LoginDao.queryUser().size()!=0){
					List<LoginModel> list=LoginDao.queryUser();
					for (int i=0;i<list.size();i++){
						userid= String.valueOf(list.get(i).getUid());
						token=list.get(i).getRemember_token();
						Log.e("sss", "时间" + userid);
					}
				}

				// A non-null userid selects the remote history (stat 3). Otherwise the local
				// history saved under uid "0" is read, sorted and shown right here.
				if (userid!=null){
					requesthistorylist(userid,token);
				}else {
					if (ReadHistoryDao.queryuidlist("0") !=null&& ReadHistoryDao.queryuidlist("0").size()!=0){
						Log.e("sss",ReadHistoryDao.querySearch().toString());
						list=ReadHistoryDao.queryuidlist("0");
						if (list!=null&&list.size()>0){
							// Sorts by read time in ascending order, with null or unparsable times
							// placed first. The last element is therefore the most recently read
							// book, and the bar and info always take list.get(size - 1). Times are
							// parsed before comparing, so a time of 09:05:00 sorts before 10:00:00
							// on the same day, down to the second.
							Collections.sort(list, new Comparator<ReadHistorymodel>() {
								//注意：精确到秒
								SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								private Date getBirthday(ReadHistorymodel p){
									if(p ==null|| p.getReadTime()==null){
										return null;
									}
									String time = p.getReadTime();
									try {
										return sdf.parse(time);
									}catch(ParseException e){
										return null;
									}
								}
								@Override
								public int compare(ReadHistorymodel p1, ReadHistorymodel p2) {
									Date birthday1 = getBirthday(p1);
									Date birthday2 = getBirthday(p2);
									if(birthday1 ==null&& birthday2 ==null){
										return 0;
									}
									if(birthday1 ==null){
										return -1;
									}//定义null值为最小值。
									if(birthday2 ==null){
										return 1;
									}
									return birthday1.compareTo(birthday2);
								}
							});

							Log.e("sss", "时间" + list.toString());
							// The bar shows the latest entry's book and chapter. info is filled
							// from the same entry, so a tap on the bar can open that book.
							main_linear.setVisibility(View.VISIBLE);
							float_text.setText("续看:"+list.get(list.size()-1).getBookname()+"\t"+list.get(list.size()-1).getChaptername());
							info=new BookInfo();
							info.setType(BookInfo.TYPE_CARTOON);
							info.setId(list.get(list.size()-1).getBookid());
							info.setTitle(list.get(list.size()-1).getBookname());
							info.setCover(list.get(list.size()-1).getCover());
							info.setIslong(list.get(list.size()-1).getIslong());
						}

					}else {
						// With no local history, the bar is hidden.
						main_linear.setVisibility(View.GONE);
					}

				}

			} else if (stat == 3) {
				// The work is posted to the UI thread because it changes views. It relies on
				// getActivity() still returning the host activity when the response arrives.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TheRemoteModel model = JSONObject.parseObject(result,
								TheRemoteModel.class);
						if (model.getCode() == 1) {
							if (model.getData() != null && model.getData().size() > 0) {
								remotelist = model.getData();
								readhistlist = new ArrayList<ReadHistoryList>();


								// Each remote entry is copied into a new ReadHistoryList.
								// last_read_time is taken as seconds and multiplied by 1000 into
								// milliseconds before formatting; for example, 90 becomes 90000
								// ms. The formatted text is what the comparator below parses back.
								for (TheRemoteList list : remotelist) {
									// models is a static field reused as the loop's temporary.
									// Every pass assigns a fresh object, so the list holds
									// distinct entries.
									models = new ReadHistoryList();
									models.setBo(false);
									models.setBookid(String.valueOf(list.getComic_id()));
									models.setBookname(list.getTitle());
									models.setChapterid(String.valueOf(list.getChapter_id()));
									models.setChaptername(list.getChapter_title());

									models.setCover(list.getCover());

									models.setLast_update_chapter_name(String.valueOf(list.getLast_read_time()));
									models.setReadPage(list.getPage_index());
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									Long time_current = new Long(list.getLast_read_time());
									String d = sdf.format(new java.util.Date(time_current * 1000));
									models.setReadTime(d);
									models.setUid(String.valueOf(list.getId()));
									readhistlist.add(models);
								}


								// Same ordering as the local history: ascending by time at second
								// precision, with nulls first, so the newest entry ends up last.
								Collections.sort(readhistlist, new Comparator<ReadHistoryList>() {
									//注意：精确到秒
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

									private Date getBirthday(ReadHistoryList p) {
										if (p == null || p.getReadTime() == null) {
											return null;
										}
										String time = p.getReadTime();
										try {
											return sdf.parse(time);
										} catch (ParseException e) {
											return null;
										}
									}

									@Override
									public int compare(ReadHistoryList p1, ReadHistoryList p2) {
										Date birthday1 = getBirthday(p1);
										Date birthday2 = getBirthday(p2);
										if (birthday1 == null && birthday2 == null) {
											return 0;
										}
										if (birthday1 == null) {
											return -1;
										}//定义null值为最小值。
										if (birthday2 == null) {
											return 1;
										}
										return birthday1.compareTo(birthday2);
									}
								});

								Log.e("sss", "时间" + readhistlist.toString());
								main_linear.setVisibility(View.VISIBLE);
								float_text.setText("续看:" + readhistlist.get(readhistlist.size() - 1).getBookname() + "\t" + readhistlist.get(readhistlist.size() - 1).getChaptername());
								info = new BookInfo();
								info.setType(BookInfo.TYPE_CARTOON);
								info.setId(readhistlist.get(readhistlist.size() - 1).getBookid());
								info.setTitle(readhistlist.get(readhistlist.size() - 1).getBookname());
								info.setCover(readhistlist.get(readhistlist.size() - 1).getCover());
								info.setIslong(readhistlist.get(readhistlist.size() - 1).getIslong());

							} else {
								// An empty remote history hides the bar. A code other than 1
								// leaves the bar as it was.
								main_linear.setVisibility(View.GONE);

							}
						}

					}
				});
			}
		}


	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so events arrive for the
		// fragment's whole lifetime, including while its view is detached.
		EventBus.getDefault().register(this);
	}

	View v;
	private LinearLayout main_linear;
	String sex;
	List<MainRecommendListModel>listmodel;

	@Override
	protected View createContent(LayoutInflater inflater, ViewGroup parent,
	                             Bundle savedInstanceState) {
		// The view is inflated once and returned again on later calls. onDestroyView detaches it
		// from its parent so that it can be attached again.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_main_recommend, null);
		}
		return v;
	}

	/**
	 * 控制动画的执行
	 */
	private boolean isStop = false;
	/**
	 * 图片自动轮换时间
	 */
	private final static int IMAGE_TIME = 3000;
	/**
	 * 当滑动距离大于这个值时，就做关闭/打开 动画
	 */
	private final int SCROLL_OFFSET_LIMIT = 2;

	/**
	 * Optional listener set from outside through setOnPageChangeListener.
	 * onImageRecyclePageSelected forwards page selections to it only when it has been set.
	 */
	private OnPageChangedListener outterPageChangedListener;
	/**
	 * Internal listener given to GuidePageChangeListener; it only forwards to the outer listener.
	 */
	private OnPageChangedListener pageChangedListener;
	ListView lv_content;
	/**
	 * page is the list page of the last pull-up and starts at 1. pages is the channel value ("1"
	 * or "2") sent with every request, taken from the saved "nan" setting or from a MessageEvent.
	 */
	int page = 1,pages=1;
	/**
	 * Local reading history for uid "0", sorted by read time. The bar's click handler falls back
	 * to it when readhistlist holds no entries.
	 */
	private List<ReadHistorymodel> list;
	/**
	 * With 1, the next non-empty list page replaces the list; with 2, it is appended.
	 * initDataOnFailure also checks for 2 to roll back page.
	 */
	private int index = 0;
	private MyAdapters adapter;
	@Override
	protected void findViews() {
		// The slide animations need the bar's left margin and width, which are only known after
		// layout. This listener waits until the bar, its text and its close button all have a
		// positive measured width, stores the margin and width, then removes itself. Until then
		// main_linear_marginLeft keeps Integer.MIN_VALUE, which closeXuKan and openXuKan treat as
		// not yet measured.
		main_linear = (LinearLayout) v.findViewById(R.id.main_linear);
		main_linear.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (firstEnter) {
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main_linear.getLayoutParams();

							int floatTextViewWidth = float_text.getMeasuredWidth();
							int closeBtnWidth = imageClose.getMeasuredWidth();
							main_linear_marginLeft = layoutParams.leftMargin;
							main_linear_width = main_linear.getMeasuredWidth();

							if (main_linear_width <= 0 || floatTextViewWidth <= 0 || closeBtnWidth <= 0) {
								return;
							}
							firstEnter = false;
							main_linear.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				});
		float_text = (TextView) v.findViewById(R.id.float_text);
		imageClose = (ImageButton) v.findViewById(R.id.image_close);

		lv_content=(ListView)v.findViewById(R.id.lv_content);
		refreshLayout = (PullToRefreshScrollView) v.findViewById(R.id.refreshLayout);
		// Screen density, used by the banner adapter to scale the card corner radius.
		mScale = getActivity().getResources().getDisplayMetrics().density;
		recyclerView = (RecyclerView) v.findViewById(R.id.main_recommend_roll_recyclerview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// Horizontal list for the editor picks. Its adapter is set later, in setGridView.
		recyclerView.setLayoutManager(linearLayoutManager);
		up_show_title = (UPMarqueeView) v.findViewById(R.id.up_show_title);
		//轮播图的配置========
		mAdvPager = (ViewPager) v.findViewById(R.id.header_news);

		FrameLayout.LayoutParams AdViewPagerParams = (FrameLayout.LayoutParams) mAdvPager.getLayoutParams();
		//获取屏幕分辨率
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		float margin = AdViewPagerParams.leftMargin + AdViewPagerParams.rightMargin;
		// The banner keeps a 702:340 width-to-height ratio over the width left after its side
		// margins. For a 1080 px screen with margins of 30 and 30, (1080 - 60) * 340 / 702 is
		// about 494.02, which becomes 494 px after the int cast below.
		VIEWPAGER_HEIGHT = (widthPixels - margin) * 340f / 702f;
		Log.e("99999999", "widthPix=" + widthPixels + "\t\theightPixels=" + heightPixels + "\t\tmargin=" + margin + "\t\theight=" + VIEWPAGER_HEIGHT);
		AdViewPagerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
		AdViewPagerParams.height = (int) VIEWPAGER_HEIGHT;
		mAdvPager.setLayoutParams(AdViewPagerParams);
		//修改Viewpager滑动速度
		try {
			// Replaces the pager's private mScroller field with a FixedSpeedScroller, so each page
			// change, manual or automatic, animates linearly in 350 ms. If the field cannot be
			// found or set, the exception is only printed and the pager keeps its default
			// scroller.
			Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
			mScrollerField.setAccessible(true);
			mScroller = new FixedSpeedScroller(mAdvPager.getContext(), new LinearInterpolator());
			mScroller.setmDuration(350);
			mScrollerField.set(mAdvPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mGroup = (ViewGroup) v.findViewById(R.id.ll_hottest_indicator);
		text_gray_low = v.findViewById(R.id.text_gray_low);
		pageChangedListener = new OnPageChangedListener() {
			@Override
			public void onPgeSelected(int position) {
				onImageRecyclePageSelected(position);
			}
		};
		// The transformer scales the neighbouring pages, and the 30 px page margin separates the
		// cards. The offscreen limit of 3 keeps up to three pages on each side of the current one
		// attached.
		mAdvPager.setPageTransformer(true, new ScaleInTransformer());
		mAdvPager.setPageMargin(30);
		mAdvPager.setOffscreenPageLimit(3);
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener(pageChangedListener));
		// Any touch action other than ACTION_UP stops the rotation, so the page does not move
		// under the finger. Lifting the finger restarts the 3 s delay. Returning false lets the
		// pager still handle the gesture.
		mAdvPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					startImageTimerTask();
				} else {
					stopImageTimerTask();
				}
				return false;
			}
		});

// Set to 1 so the first list page replaces any existing list rather than appending.
index=1;
		// The saved "nan" value selects the channel. Only "1" or "2" change pages; with any other
		// value it stays 1 for the first request.
		if (UtiUtils.getParam(getActivity(),"nan", "")!=null&&UtiUtils.getParam(getActivity(),"nan", "")!=null){
			if (UtiUtils.getParam(getActivity(),"nan", "").equals("1")) {
				pages=Integer.parseInt(String.valueOf(UtiUtils.getParam(getActivity(), "nan", "")));
			}

			if (UtiUtils.getParam(getActivity(),"nan", "").equals("2")) {
				pages=Integer.parseInt(String.valueOf(UtiUtils.getParam(getActivity(), "nan", "")));
			}
		}

		// Starts the loading chain that initDataOnSuccess continues.
		requestRegister(String.valueOf(pages));




	}
	/**
	 * Handles MessageEvent on the main thread. "1" or "2" switch the channel and reload the whole
	 * page. "ok" reloads only the reading history: remotely when a stored user exists, otherwise
	 * from the local uid "0" entries.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent event) {
		if (event.getMessage().equals("1")) {
			pages=Integer.parseInt(event.getMessage());
			requestRegister(event.getMessage());
		}else if (event.getMessage().equals("2")){
			pages=Integer.parseInt(event.getMessage());
			requestRegister(event.getMessage());
		}

		if (event.getMessage().equals("ok")) {


			if (LoginDao.queryUser() !=null && LoginDao.queryUser().size()!=0){
				List<LoginModel> list=LoginDao.queryUser();
				for (int i=0;i<list.size();i++){
					userid= String.valueOf(list.get(i).getUid());
					token=list.get(i).getRemember_token();
					Log.e("sss", "时间" + userid);
				}
			}
			if (LoginDao.queryUser() !=null && LoginDao.queryUser().size()!=0){
				requesthistorylist(userid,token);
			}else {
				// Same local fallback as in the stat 2 handler: sort by time in ascending order
				// and show the newest entry, or hide the bar when nothing is stored.
				if (ReadHistoryDao.queryuidlist("0") !=null&& ReadHistoryDao.queryuidlist("0").size()!=0){
					Log.e("ReadHistoryDao",ReadHistoryDao.querySearch().toString());
					list=ReadHistoryDao.queryuidlist("0");
					if (list!=null&&list.size()>0){
						Collections.sort(list, new Comparator<ReadHistorymodel>() {
							//注意：精确到秒
							SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							private Date getBirthday(ReadHistorymodel p){
								if(p ==null|| p.getReadTime()==null){
									return null;
								}
								String time = p.getReadTime();
								try {
									return sdf.parse(time);
								}catch(ParseException e){
									return null;
								}
							}
							@Override
							public int compare(ReadHistorymodel p1, ReadHistorymodel p2) {
								Date birthday1 = getBirthday(p1);
								Date birthday2 = getBirthday(p2);
								if(birthday1 ==null&& birthday2 ==null){
									return 0;
								}
								if(birthday1 ==null){
									return -1;
								}//定义null值为最小值。
								if(birthday2 ==null){
									return 1;
								}
								return birthday1.compareTo(birthday2);
							}
						});

						Log.e("sss", "时间" + list.toString());
						main_linear.setVisibility(View.VISIBLE);
						float_text.setText("续看:"+list.get(list.size()-1).getBookname()+"\t"+list.get(list.size()-1).getChaptername());
						info=new BookInfo();
						info.setType(BookInfo.TYPE_CARTOON);
						info.setId(list.get(list.size()-1).getBookid());
						info.setTitle(list.get(list.size()-1).getBookname());
						info.setCover(list.get(list.size()-1).getCover());
						info.setIslong(list.get(list.size()-1).getIslong());
					}

				}else {
					main_linear.setVisibility(View.GONE);
				}

			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending banner advance, so the Handler holds no further run of it once the
		// fragment is destroyed.
		stopImageTimerTask();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Adapter for the article ListView. It keeps the list reference it is given, so
	 * initDataOnSuccess can addAll to listmodel and call notifyDataSetChanged to show an appended
	 * page.
	 */
	private static class MyAdapters extends BaseAdapter {

		class viewhodel {
			TextView category_name;
			TextView news_text;
			TextView content_text;
			RoundCornerImageView news_image;
			TextView mantext_username;
			CircularImage my_imageview;
		}

		private List<MainRecommendListModel> text;
		private LayoutInflater layoutInflater;
		//上下文
		private Context context;

		public MyAdapters(Context context, List<MainRecommendListModel> text) {
			this.text = text;
			layoutInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return text.size();
		}

		@Override
		public Object getItem(int i) {
			return text.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Reuses convertView through the holder stored in its tag, so findViewById runs only when
		 * a row is first inflated. Every field is set on each call, including visibility and an
		 * empty name, because a recycled row would otherwise keep the previous item's values.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			viewhodel viewhodel = null;
			if (convertView == null) {
				viewhodel = new viewhodel();
				convertView = layoutInflater.inflate(R.layout.item_maincartoonarticle_layout, null);
				viewhodel.category_name = convertView.findViewById(R.id.article_category_name);
				viewhodel.news_text = (TextView) convertView.findViewById(R.id.text1);
				viewhodel.content_text = (TextView) convertView.findViewById(R.id.text2);
				viewhodel.news_image = (RoundCornerImageView) convertView.findViewById(R.id.news_image);
				viewhodel.mantext_username=convertView.findViewById(R.id.mantext_username);
				viewhodel.my_imageview=convertView.findViewById(R.id.my_imageview);
				convertView.setTag(viewhodel);
			} else {
				viewhodel = (viewhodel) convertView.getTag();
			}
			viewhodel.category_name.setText(text.get(position).getCatagory_name());
			viewhodel.news_text.setText(text.get(position).getTitle());
			viewhodel.content_text.setText(text.get(position).getSubtitle());
			Glide.with(context).load(text.get(position).getImage()).into(viewhodel.news_image);
	// A null avatar, or the literal text "null", hides the avatar with INVISIBLE, which keeps its
	// space in the row.
	if (text.get(position).getUser_avatar()!=null&&!text.get(position).getUser_avatar().equals("null")){
		viewhodel.my_imageview.setVisibility(View.VISIBLE);
		ImageOptions imageOptions = new ImageOptions.Builder().build();
		x.image().bind(viewhodel.my_imageview, text.get(position).getUser_avatar(), imageOptions);
	}else {
		viewhodel.my_imageview.setVisibility(View.INVISIBLE);
	}
			if (text.get(position).getUser_name()!=null&&!text.get(position).getUser_name().equals("null")
					){
				viewhodel.mantext_username.setText(text.get(position).getUser_name());
			} else {
				viewhodel.mantext_username.setText("");
			}

			// The tap opens the article detail screen. content_id goes through Integer.parseInt,
			// so it must hold digits only or the tap throws NumberFormatException.
			viewhodel.news_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(context,DiffuseArticleDetailsActivity.class);
					intent.putExtra("extra","漫文");
					intent.putExtra("id",Integer.parseInt(text.get(position).getContent_id()));
					intent.putExtra("type","13");
					Log.e("sss",text.get(position).getContent_id());
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached v stays attached to its old container after the view is destroyed. Android
		// rejects adding a view that already has a parent, so it is removed here to let
		// createContent return it again.
		if (v != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}

	}

	@Override
	protected void initData() {
	}


	@Override
	public void free() {
	}

	/**
	 * A tap on an editor pick opens comic details with the item's content_id as text, the same
	 * extra used for banner type "1".
	 */
	RecomendRecyclerViewAdapter.OnItemClickedListener itemClickedListener = new RecomendRecyclerViewAdapter.OnItemClickedListener() {
		@Override
		public void onItemClicked(MainRecommEditorPush view) {
			Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
			intent.putExtra("comicid", String.valueOf(view.getContent_id()));
			startActivity(intent);
		}
	};

	@Override
	protected void onHandleMessage(Message msg) {
	}

	/**
	 * Builds a new adapter on every call instead of updating the old one, so the row always shows
	 * exactly the latest editor list.
	 */
	private void setGridView(final List<MainRecommEditorPush> editor) {
		recyclerViewAdapter = new RecomendRecyclerViewAdapter(getActivity(), editor);
		recyclerViewAdapter.setOnItemClickedListener(itemClickedListener);
		recyclerView.setAdapter(recyclerViewAdapter);
		recyclerViewAdapter.notifyDataSetChanged();
	}

	//轮播图的新闻适配器

	private void setView(final List<MainRecommNews> text) {
		if (text == null) {
			return;
		}
		views.clear();

		// Each news item becomes one inflated row. position is copied into a final local so that
		// each row's click listener opens its own item's news_id.
		for (int i = 0; i < text.size(); i++) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.item_up_view, null);
			TextView tv_up_title = (TextView) linearLayout.findViewById(R.id.tv_up_title);

			final int position=i;
			linearLayout.findViewById(R.id.tv_up_title).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(getActivity(), DiffuseArticleDetailsActivity.class);
					intent.putExtra("extra","新闻");
					intent.putExtra("news_id",text.get(position).getNews_id());
					intent.putExtra("type","23");
					startActivity(intent);
				}
			});
			tv_up_title.setText(text.get(i).getNews_title());
			views.add(linearLayout);
		}

		// The marquee gets the rows built above. The title listeners handle navigation, while the
		// marquee's item listener only shows the position in a toast.
		up_show_title.setViews(views);
		// 点击事件
		up_show_title.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				Toast.makeText(getActivity(), "你点击了第几个items" + position, Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * 变量
	 */
	ViewPager mAdvPager;
	/**
	 * Text whose tap switches the parent screen to its news tab.
	 */
	TextView text_gray_low;
	PullToRefreshScrollView refreshLayout;
	/**
	 * Book opened by the continue-reading bar, filled each time a history list is sorted.
	 */
	private BookInfo info;
	/**
	 * Login values taken from the last stored user. A null userid means no user was found, and
	 * history is then read locally.
	 */
	private String userid,token;

	private ViewGroup mGroup;
	/**
	 * Banner, editor and news lists from the last fixed-block response that carried all three.
	 */
	List<MainRecommBanner> banner;
	List<MainRecommEditorPush> editor;
	TextView float_text;
	List<MainRecommNews> textArray;

	private ImageCycleViewListener imageCycleViewListener;
	UPMarqueeView up_show_title;

	/**
	 * 浮动窗口动画
	 */
	private float mScale;
	FixedSpeedScroller mScroller;
	/**
	 * Banner height in px, computed in findViews. The adapter reads it for every card and image it
	 * builds.
	 */
	public float VIEWPAGER_HEIGHT = 0;
	/**
	 * Integer.MIN_VALUE marks "not yet measured". The layout listener in findViews sets both
	 * values.
	 */
	private int main_linear_marginLeft = Integer.MIN_VALUE;
	private int main_linear_width = Integer.MIN_VALUE;
	/**
	 * Stays true until the layout listener has seen positive widths.
	 */
	private boolean firstEnter = true;
	/**
	 * True while the bar is fully shown, false after it has slid out.
	 */
	private boolean main_linear_close_open_flag = true;

	/**
	 * 启用图片轮换显示
	 *
	 */
	private Handler mHandler = new Handler();
	/**
	 * Advances the banner by one page once dots exist. stopImageTimerTask sets isStop, and nothing
	 * here sets it back, so this runnable does not post itself again. The next advance comes from
	 * GuidePageChangeListener, which calls startImageTimerTask when the automatic scroll settles
	 * into SCROLL_STATE_IDLE.
	 */
	private Runnable mImageTimerTask = new Runnable() {
		@Override
		public void run() {
			if (mImageViews != null) {
				mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
				if (!isStop) mHandler.postDelayed(mImageTimerTask, IMAGE_TIME);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}


	private List<ReadHistoryList> readhistlist;
	private List<TheRemoteList> remotelist;
	private ImageCycleAdapter mAdvAdapter;
	/**
	 * Static temporary used while converting remote history entries.
	 */
	static ReadHistoryList models;
	/**
	 * Connects pager events to the timer and the dots. An idle state restarts the 3 s countdown,
	 * and each selected page lights its own dot.
	 */
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		OnPageChangedListener listener;

		public GuidePageChangeListener(OnPageChangedListener listener) {
			super();
			this.listener = listener;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				startImageTimerTask();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			listener.onPgeSelected(index);
			// Pager indices grow without bound, so the modulus maps them onto dots: with 4
			// banners, index 9 selects dot 1. point_yellow_normal marks the current dot, and every
			// other dot gets point_yellow_lighted.
			int pos = index % mImageViews.length;
			mImageIndex = pos;
			// 設置當前點
			mImageViews[pos].setBackgroundResource(R.drawable.point_yellow_normal);
			// 將上一個點置爲未選取狀態
			for (int i = 0; i < mImageViews.length; i++) {
				if (pos != i) {
					mImageViews[i].setBackgroundResource(R.drawable.point_yellow_lighted);
				}
			}
		}
	}

	private void onImageRecyclePageSelected(int position) {
		if (outterPageChangedListener != null) {
			outterPageChangedListener.onPgeSelected(position);
		}
	}

	/**
	 * Lets a caller take over clicks on one banner. The adapter asks for getPriorPosition and
	 * sends a click on that position here instead of to the cycle listener.
	 */
	public static interface ImagePriorClickListener {
		int getPriorPosition();

		void onImageClick(int position, View imageView);
	}

	public static interface OnPageChangedListener {
		void onPgeSelected(int index);
	}

	/**
	 * 设置要显示的控件
	 *
	 * @param imageCycleViewListener 图片轮播的监听
	 */

	public void setImageResources(List<MainRecommBanner> pathList, ImageCycleViewListener imageCycleViewListener) {
		// Rebuilds the dots from scratch: one per banner, each with a 20 px left gap, and the
		// first shown as selected. It then gives the pager a new adapter and restarts rotation.
		// pathList must not be empty, because the adapter takes positions modulo its size; the
		// caller here checks size() > 0 first.
		this.imageCycleViewListener = imageCycleViewListener;
		mGroup.removeAllViews();
		// 将点点加入到ViewGroup中
		final int imageCount = pathList.size();
		mImageViews = new ImageView[imageCount];
		for (int i = 0; i < imageCount; i++) {
			mImageView = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 20;
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageView.setLayoutParams(layoutParams);
			mImageViews[i] = mImageView;
			if (i == 0) {
				mImageViews[i].setBackgroundResource(R.drawable.point_yellow_normal);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.point_yellow_lighted);
			}
			mGroup.addView(mImageViews[i]);
		}
		mAdvAdapter = new ImageCycleAdapter(getActivity(), pathList, imageCycleViewListener);
		mAdvPager.setAdapter(mAdvAdapter);
		startImageTimerTask();
	}

	/**
	 * 利用Adapter自带的数据去刷新视图
	 */
	public void notifyCycleView() {
		if (mAdvAdapter != null) {
			mAdvAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 给ViewPager设置点击事件监听器
	 *
	 * @param imagePriorClickListener 点击事件监听器
	 */
	public void setPriorClickListener(ImagePriorClickListener imagePriorClickListener) {
		// mAdvAdapter is created in setImageResources, so that method must have run before this
		// one.
		mAdvAdapter.setPriorClickListener(imagePriorClickListener);
	}

	/**
	 * 开始轮播(手动控制自动轮播与否，便于资源控制)
	 */
	public void startImageCycle() {
		startImageTimerTask();
	}

	/**
	 * 暂停轮播——用于节省资源
	 */
	public void pushImageCycle() {
		stopImageTimerTask();
	}

	/**
	 * Always stops first, so at most one advance is pending no matter how often this is called.
	 */
	private void startImageTimerTask() {
		stopImageTimerTask();
		// 图片每3秒中轮换一次
		mHandler.postDelayed(mImageTimerTask, IMAGE_TIME);
	}

	/**
	 * Sets isStop as well as removing the callback, so a run that is already executing does not
	 * post itself again.
	 */
	private void stopImageTimerTask() {
		isStop = true;
		mHandler.removeCallbacks(mImageTimerTask);
	}

	public void setOnPageChangeListener(OnPageChangedListener onPageChangeListener) {
		outterPageChangedListener = onPageChangeListener;
	}

	/**
	 * Endless banner adapter: getCount is Integer.MAX_VALUE and every position is reduced modulo
	 * the banner count, so swiping forward never reaches an end. Each page is a CardView wrapping
	 * a MyImageView, and destroyed cards are recycled through mImageViewCacheList.
	 */
	private class ImageCycleAdapter extends PagerAdapter {

		/**
		 * 图片视图缓存列表
		 */
		private ArrayList<CardView> mImageViewCacheList;

		/**
		 * 图片资源列表
		 */
		private List<MainRecommBanner> mAdList = new ArrayList<MainRecommBanner>();

		/**
		 * 广告图片点击监听器
		 */
		private ImageCycleViewListener mImageCycleViewListener;

		private ImagePriorClickListener mPriorClickListener;

		private Context mContext;

		public ImageCycleAdapter(Context context, List<MainRecommBanner> adList, ImageCycleViewListener imageCycleViewListener) {
			mContext = context;
			mAdList = adList;
			mImageCycleViewListener = imageCycleViewListener;
			mImageViewCacheList = new ArrayList<CardView>();
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}


		/**
		 * Replaces only the list reference. The pager shows the change once notifyDataSetChanged
		 * is called, for example through notifyCycleView.
		 */
		public void reloadData(List<MainRecommBanner> pathList) {
			mAdList = pathList;
		}

		public void setPriorClickListener(ImagePriorClickListener imagePriorClickListener) {
			this.mPriorClickListener = imagePriorClickListener;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// With 3 banners, position 7 shows banner 7 % 3 = 1.
			final MainRecommBanner imageIdData = mAdList.get(position % mAdList.size());
			CardView cardView;
			MyImageView imageView;
			// A new card is built only when no destroyed card is waiting in the cache. A reused
			// card keeps its sizes and only gets a new image and click listener below.
			if (mImageViewCacheList.isEmpty()) {
				cardView = new CardView(mContext);
				// 0 * mScale gives a radius of 0, so the cards have square corners.
				cardView.setRadius(0 * mScale);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) VIEWPAGER_HEIGHT);
				cardView.setLayoutParams(layoutParams);
				imageView = new MyImageView(mContext);
				FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) VIEWPAGER_HEIGHT);
				imageView.setLayoutParams(imageLayoutParams);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cardView.addView(imageView);
			} else {
				cardView = mImageViewCacheList.remove(0);
				imageView = (MyImageView) cardView.getChildAt(0);
			}


			Glide.with(getActivity()).load(imageIdData.getImage()).into(imageView);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The prior listener takes the click only when its chosen position equals this
					// page's banner index. Otherwise the cycle listener passed to
					// setImageResources gets the click.
					if (mPriorClickListener != null && mPriorClickListener.getPriorPosition() == position %
							mAdList.size()) {
						mPriorClickListener.onImageClick(position % mAdList.size(), v);
					} else {
						mImageCycleViewListener.onImageClick(position % mAdList.size(), v);
					}
				}
			});

			container.addView(cardView);
			return cardView;
		}

		/**
		 * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detached cards go into the cache and are taken back by instantiateItem, so cards are
			// reused rather than built again for each new position.
			CardView view = (CardView) object;
			mAdvPager.removeView(view);
			mImageViewCacheList.add(view);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged,
			// so all attached pages are rebuilt from the current list.
			return POSITION_NONE;
		}
	}

	/**
	 * 轮播控件的监听事件
	 */
	public interface ImageCycleViewListener {

		/**
		 * 单击图片事件
		 *
		 * @param position 位置
		 * @param imageView
		 */
		void onImageClick(int position, View imageView);

		void displayImage(String url, MyImageView view);
	}

	/**
	 * Slides the bar left by its own width. It runs only when the bar has been measured, is
	 * currently open and no close animation is in progress. With a left margin of 20 and a width
	 * of 600, leftMargin goes from 20 to -580 over 300 ms, accelerating. The end flag is cleared
	 * at the start and set back at the end, so scroll events during the animation are ignored; on
	 * end the bar is marked closed.
	 */
	private void closeXuKan(final View targetView) {
		//闭合父布局
		if (main_linear.getMeasuredWidth() > 0
				&& main_linear_marginLeft != Integer.MIN_VALUE
				&& main_linear_close_open_flag
				&& main_linear_close_animation_end) {
			main_linear_close_animation_end = !main_linear_close_animation_end;
			ValueAnimator animator = ValueAnimator.ofInt(main_linear_marginLeft, main_linear_marginLeft - main_linear_width);
			animator.setDuration(300);
			animator.setRepeatCount(0);
			animator.setInterpolator(new AccelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int marginValue = (int) animation.getAnimatedValue();
					RelativeLayout.LayoutParams targetViewLayoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
					targetViewLayoutParams.leftMargin = marginValue;
					targetView.setLayoutParams(targetViewLayoutParams);
				}
			});
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					main_linear_close_open_flag = false;
					main_linear_close_animation_end = !main_linear_close_animation_end;
				}
			});
			animator.start();
		}
	}

	/**
	 * Reverse of closeXuKan: the margin goes from marginLeft - width back to marginLeft over 300
	 * ms, decelerating. It runs only when the bar is closed and no open animation is running, and
	 * on end the bar is marked open again.
	 */
	private void openXuKan(final View targetView) {
		//展开父布局
		if (main_linear_width > 0
				&& main_linear_marginLeft != Integer.MIN_VALUE
				&& !main_linear_close_open_flag
				&& main_linear_open_animation_end) {
			main_linear_open_animation_end = !main_linear_open_animation_end;
			ValueAnimator animator = ValueAnimator.ofInt(main_linear_marginLeft - main_linear_width, main_linear_marginLeft);
			animator.setDuration(300);
			animator.setRepeatCount(0);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int marginValue = (int) animation.getAnimatedValue();
					RelativeLayout.LayoutParams targetViewLayoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
					targetViewLayoutParams.leftMargin = marginValue;
					targetView.setLayoutParams(targetViewLayoutParams);
				}
			});
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					main_linear_close_open_flag = true;
					main_linear_open_animation_end = !main_linear_open_animation_end;
				}
			});
			animator.start();
		}

	}
	/**
	 * Shows the loading dialog and requests the fixed block with the channel value. stat is set
	 * before sending, so the response is parsed as a MainRecommMoel.
	 */
	private void requestRegister(String pages) {
		showOprationDialogFragment("");
		stat = 1;
		initDataGet("http://api.service.example/api/recommend/fixed/",pages);

	}
	/**
	 * Kind of the request last sent: 1 for the fixed block, 2 for the article list, 3 for the
	 * remote history.
	 */
	int stat;

	/**
	 * Passes pages to initDataGet ahead of pageIndex, the reverse of this method's own parameter
	 * order.
	 */
	private void requestmanfenye(final String pageIndex, String pages) {
		showOprationDialogFragment("");
		stat = 2;
		initDataGet("http://api.service.example/api/recommend/index/list/",pages, pageIndex);
	}
	private boolean main_linear_close_animation_end = true;
	private boolean main_linear_open_animation_end = true;
	/**
	 * 浮动窗口关闭按钮
	 */
	private ImageButton imageClose = null;
	@Override
	protected void setListener() {
		// Opens the newest history entry: the remote one when readhistlist holds entries,
		// otherwise the local list, which is filled whenever the bar has been made visible on that
		// path. If a chapter record for the book id is already stored, the browser opens at once.
		// Otherwise chapter page 1 is fetched, its raw text is saved by updating the existing
		// record or inserting a new one, and the browser is opened after that.
		main_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (readhistlist!=null&&readhistlist.size()!=0){
					if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlist.get(readhistlist.size()-1).getBookid()))) !=null&& ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlist.get(readhistlist.size()-1).getBookid()))).size()!=0){
						AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info,
								readhistlist.get(readhistlist.size()-1).getBookid(), readhistlist.get(readhistlist.size()-1).getChapterid(), readhistlist.get(readhistlist.size()-1).getReadPage(), info.getStatus());
					}else {
						RequestParams params = new RequestParams("http://api.service.example/api/comic/chapters/" + readhistlist.get(readhistlist.size()-1).getBookid() + "/" + 1);
						x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
							@Override
							public void onSuccess(String result) {
								if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlist.get(readhistlist.size()-1).getBookid()))) !=null&& ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlist.get(readhistlist.size()-1).getBookid()))).size()!=0){

									ChapterIfDao record = new ChapterIfDao();
									record.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlist.get(readhistlist.size()-1).getBookid()))).get(0).getId());
									record.setUserId(Long.valueOf(String.valueOf(readhistlist.get(readhistlist.size()-1).getBookid())));
									record.setKeyword(result);
									ChapterIfdao.updateSearch(record);

								}else {

									ChapterIfDao record = new ChapterIfDao();
									record.setUserId(Long.valueOf(String.valueOf(readhistlist.get(readhistlist.size()-1).getBookid())));
									record.setKeyword(result);
									ChapterIfdao.insertSearch(record);
								}
								AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info,
										readhistlist.get(readhistlist.size()-1).getBookid(), readhistlist.get(readhistlist.size()-1).getChapterid(), readhistlist.get(readhistlist.size()-1).getReadPage(), info.getStatus());
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								MyToastUtils.showMessage(getActivity(), "网络错误");
							}

							@Override
							public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

							}

							@Override
							public void onFinished() {

							}
						});
					}

				}else {
					if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(list.size()-1).getBookid()))) !=null&& ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(list.size()-1).getBookid()))).size()!=0){
						AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info,
								list.get(list.size()-1).getBookid(), list.get(list.size()-1).getChapterid(), list.get(list.size()-1).getReadPage(), info.getStatus());
					}else {
						RequestParams params = new RequestParams("http://api.service.example/api/comic/chapters/" + list.get(list.size()-1).getBookid() + "/" + 1);
						x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
							@Override
							public void onSuccess(String result) {
								if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(list.size()-1).getBookid()))) !=null&& ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(list.size()-1).getBookid()))).size()!=0){

									ChapterIfDao record = new ChapterIfDao();
									record.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(list.size()-1).getBookid()))).get(0).getId());
									record.setUserId(Long.valueOf(String.valueOf(list.get(list.size()-1).getBookid())));
									record.setKeyword(result);
									ChapterIfdao.updateSearch(record);

								}else {

									ChapterIfDao record = new ChapterIfDao();
									record.setUserId(Long.valueOf(String.valueOf(list.get(list.size()-1).getBookid())));
									record.setKeyword(result);
									ChapterIfdao.insertSearch(record);
								}
								AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info,
										list.get(list.size()-1).getBookid(), list.get(list.size()-1).getChapterid(), list.get(list.size()-1).getReadPage(), info.getStatus());
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								MyToastUtils.showMessage(getActivity(), "网络错误");
							}

							@Override
							public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

							}

							@Override
							public void onFinished() {

							}
						});
					}
				}

			}
		});
		//关闭续看悬浮窗
		imageClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main_linear.setVisibility(View.GONE);
			}
		});
		// Scroll changes of at least SCROLL_OFFSET_LIMIT px move the bar. Going from oldy 140 to y
		// 150 gives a difference of 10 and slides the bar out; going from 150 back to 140 slides
		// it in; a 1 px change does nothing.
		refreshLayout.getRefreshableView().setScrollViewListener(new ScrollListenScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
				int yDiff = y - oldy;

				Log.e("66666", "黑心疫苗，残害祖国花朵" + "x= " + x + "\t\ty= " + y + "\t\toldx= " + oldx + "\t\toldy= " + oldy + "\t\ty-oldy= " + yDiff);

				if (Math.abs(yDiff) >= SCROLL_OFFSET_LIMIT) {
					//正，表示上滑——关闭悬浮窗
					if (yDiff > 0) {
						closeXuKan(main_linear);
					}
					//负，表示下滑——打开悬浮窗
					if (yDiff < 0) {
						openXuKan(main_linear);
					}
				}
			}
		});

		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollListenScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
				// Pull-down switches back to replacing mode and page 1, then reloads everything
				// starting from the fixed block.
				index = 1;
				page = 1;
				requestRegister(String.valueOf(pages));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
				// page starts at 1, so the first pull up requests page 2 and appends it. Pull down
				// instead reloads the fixed block, whose success requests list page "1" again.
				index = 2;
				page++;
				requestmanfenye(String.valueOf(page), String.valueOf(pages));
			}
		});
		text_gray_low.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches MainCartoonStudyFragment's tabs to the news tab (position 1) through its
				// static fields.
				MainCartoonStudyFragment.mIndicator.setViewPager(MainCartoonStudyFragment.mViewPager, MainCartoonStudyFragment.mScrollView, 1);
			}
		});

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent=new Intent(getActivity(), DiffuseArticleDetailsActivity.class);
				intent.putExtra("extra","漫文");
				// listmodel is the same list the adapter holds, so ListView position i maps to the
				// same entry. content_id must parse as an int here as well.
				intent.putExtra("id",Integer.parseInt(listmodel.get(i).getContent_id()));
				intent.putExtra("type","13");


				startActivity(intent);
			}
		});
	}
	/**
	 * Sets stat 3 so the response is parsed as remote history, then posts uid and remember_token.
	 * ConcurrentSkipListMap iterates its keys in sorted order, so remember_token comes before uid.
	 */
	private void requesthistorylist(String uid,String remmber_token) {
		stat = 3;



		Log.e("sss","https://api.service.example/api/user/history/list/" + uid);

				Map<String, String> params1= new ConcurrentSkipListMap<>();
				params1.put("uid",uid);

				params1.put("remember_token",remmber_token);
				doPost( "https://api.service.example/api/user/history/list/" + uid, params1, null);
	}
	private void loadData(boolean isRefresh) {
	}

}
