/*
 * Shows the detail page for one comic from the CartoonModel passed in the fragment arguments under
 * "model". The page has an introduction, an image gallery, related articles, related news, similar
 * works and a collect toggle. initView (called from findViews) binds the views, fills the list
 * sections and starts the similar-works request. initData fills the text fields from the detail
 * object, and setListener wires navigation; both rely on fields that initView assigns. The two
 * network calls share one response callback, initDataOnSuccess, which tells them apart by the
 * index field set just before each request. onResume reads the stored login so the collect button
 * knows whether to ask the user to sign in or which uid and token to send.
 */
package com.prilatia.comic.mainpage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.activity.ChapterDirectoryActivity;
import com.prilatia.comic.mainpage.activity.DiffuseArtcleTwoActivity;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.activity.ImagePagerActivity;
import com.prilatia.comic.mainpage.activity.RelatedCartoonArticleActivity;
import com.prilatia.comic.mainpage.activity.RelatedNewActivity;
import com.prilatia.comic.mainpage.activity.ToviewMoreActivity;
import com.prilatia.comic.mainpage.adapter.GridviewImageAdapter;
import com.prilatia.comic.mainpage.adapter.SimilarRecyclerViewAdapter;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.model.CartoonAboutArticle;
import com.prilatia.comic.mainpage.model.CartoonAboutNews;
import com.prilatia.comic.mainpage.model.CartoonComic_images;
import com.prilatia.comic.mainpage.model.CartoonDetail;
import com.prilatia.comic.mainpage.model.CartoonModel;
import com.prilatia.comic.mainpage.model.SametypeList;
import com.prilatia.comic.mainpage.model.SametypeModel;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.mainpage.view.MyListView;
import com.prilatia.comic.publicviews.CircularImage;
import com.prilatia.comic.second.view.RoundCornerImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONException;

public class RestFragment extends StepFragment {


    /**
     * Link to the full related-news list; it is shown only when there are more than three news
     * items.
     */
    TextView news_text;

    /**
     * List of related news rows, filled by MynewsAdapters.
     */
    MyListView news_content;

    /**
     * Collect icon, switched between the shoucang_yes and shoucang_no drawables to match detail's
     * collect flag.
     */
    private ImageView shoucan_image;

    TextView shoucan_text;

    /**
     * Horizontal gallery of comic images inside moreImageLayout.
     */
    RecyclerView mGallery;

    /**
     * Chapter directory entry, made visible only for the two known progress values.
     */
    RelativeLayout ben_chapterdirectory;

    /**
     * Placeholder made visible when the progress value is neither of the two known values.
     */
    RelativeLayout ben_collection_null;

    /**
     * Root view, inflated once and reused; onDestroyView detaches it so it can be attached again.
     */
    View v;


    /**
     * Login values refreshed in onResume: stat is 2 when no user is stored and 1 otherwise, and
     * uid and token come from the stored row.
     */
    private Long uid;
    private int stat;
    private String token;
    /**
     * Last collect flag read from a collect response.
     */
    private int iscollect;

    /**
     * 漫画简介根部局
     */
    private LinearLayout cartoon_introduce_rootlayout;


    private List<CartoonAboutArticle> aboutArticle;
    /**
     * Page model read from the fragment arguments; every section is filled from it.
     */
    private CartoonModel bean;
    /**
     * Detail part of bean, set only when bean's detail is non-null; the collect flow updates its
     * collect flag.
     */
    private CartoonDetail detail;
    /**
     * 漫画图集
     */
    private List<CartoonComic_images> comic_images;

    private LayoutInflater mInflater;
    /**
     * 漫画图集以及更多图集外层根布局
     */
    private View moreImageLayout;

    /**
     * 漫文根布局
     */
    private View relativeManwenLayout;
    /**
     * 新闻根布局
     */
    private View relativeNewsLayout;

    /**
     * 一起看看的漫画根部局
     */
    private View similarWorksLayout;

    /**
     * Horizontal list of similar works, shown once the similar-works request returns at least one
     * entry.
     */
    private RecyclerView similarRecyclerView;
    private SimilarRecyclerViewAdapter similarRecyclerViewAdapter;
    /**
     * Backing list shared with similarRecyclerViewAdapter; responses clear and refill this same
     * list so the adapter keeps seeing it.
     */
    List<SametypeList> data;

    /**
     * Tells initDataOnSuccess which request the response belongs to: 1 means similar works and 2
     * means collect toggle. Each request method sets it, so a response is always read according to
     * the latest request sent.
     */
    private int index;
    /**
     * 漫画题材
     */
    TextView comic_subject;

    /**
     * 漫画阅读人群
     */
    TextView comic_reader;

    /**
     * 地域
     */
    TextView comic_region;

    /**
     * 漫画简介
     */
    TextView comic_description;

    /**
     * 漫文预览
     */
    MyListView listview;

    /**
     * 漫文相关单位/作品 更多
     */
    TextView text_content;


    /**
     * 新闻列表数据
     */
    List<CartoonAboutNews> aboutNews;
    /**
     * Collect toggle; a tap either sends the user to log in or posts the opposite of the current
     * collect state.
     */
    RelativeLayout collect_btn;


    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call and returns the cached view after that; the null parent
        // means no layout params come from the container.
        if (v == null) {
            v = inflater.inflate(R.layout.content_scrolling, null);
        }
        return v;
    }


    /**
     * 以最省内存的方式读取本地资源的图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 100x100 image takes
        // about 20 KB instead of 40 KB.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        // The finally block closes the resource stream even if decoding throws; an error while
        // closing is printed, not rethrown.
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The arguments must hold a CartoonModel under "model"; missing arguments make this line
        // throw.
        bean = (CartoonModel) getArguments().getSerializable("model");
        moreImageLayout = v.findViewById(R.id.more_and_more_image_layout);
        relativeManwenLayout = v.findViewById(R.id.relative_manwen_layout);
        relativeNewsLayout = v.findViewById(R.id.relative_news__layout);
        similarWorksLayout = v.findViewById(R.id.similar_works_layout);
        comic_subject = (TextView) v.findViewById(R.id.comic_subject);
        comic_reader = (TextView) v.findViewById(R.id.comic_reader);
        comic_region = (TextView) v.findViewById(R.id.comic_region);
        comic_description = (TextView) v.findViewById(R.id.comic_description);
        cartoon_introduce_rootlayout = (LinearLayout) v.findViewById(R.id.cartoon_introduce_rootlayout);
        mGallery = (RecyclerView) moreImageLayout.findViewById(R.id.id_gallery);
        // An existing list is kept so that the adapter and earlier responses keep using the same
        // instance if the view is set up again.
        if (data == null) {
            data = new ArrayList<SametypeList>();
        }
        similarRecyclerView = (RecyclerView) similarWorksLayout.findViewById(R.id.thesimilar_layout_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        //设置为水平布局
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        similarRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds a reference to data, so initDataOnSuccess only has to refill the list
        // and notify it.
        similarRecyclerViewAdapter = new SimilarRecyclerViewAdapter(getActivity(), data);
        similarRecyclerViewAdapter.setOnItemClickedListener(new SimilarRecyclerViewAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(SametypeList data) {
                // A tap on a similar work opens its page, passing the comic id as a String extra
                // "comicid".
                Intent intent = new Intent(getActivity(), DiffuseArtcleTwoActivity.class);
                intent.putExtra("comicid", String.valueOf(data.getComic_id()));
                startActivity(intent);
            }
        });
        similarRecyclerView.setAdapter(similarRecyclerViewAdapter);
        // The list may already hold entries from an earlier response when this runs again.
        similarRecyclerViewAdapter.notifyDataSetChanged();


        listview = (MyListView) relativeManwenLayout.findViewById(R.id.lv_content);
        text_content = (TextView) relativeManwenLayout.findViewById(R.id.text_content);
        news_content = (MyListView) relativeNewsLayout.findViewById(R.id.news_content);
        news_text = (TextView) relativeNewsLayout.findViewById(R.id.news_text);
        collect_btn = (RelativeLayout) v.findViewById(R.id.collect_btn);
        ben_chapterdirectory = (RelativeLayout) v.findViewById(R.id.ben_chapterdirectory);
        ben_collection_null = (RelativeLayout) v.findViewById(R.id.ben_collection_null);

        shoucan_text = (TextView) v.findViewById(R.id.shoucan_text);
        shoucan_image = (ImageView) v.findViewById(R.id.shoucan_image);


        // A second manager is needed because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        //设置为水平布局
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGallery.setLayoutManager(mLayoutManager2);


        // Similar works are requested only for a present detail with a nonzero comic id;
        // requestsametype sets index to 1 for the response.
        if (bean.getData().getDetail() != null) {
            detail = bean.getData().getDetail();
            if (detail.getComic_id() != 0) {
                requestsametype(String.valueOf(detail.getComic_id()));
            }
        }

        // "连载中" (serializing) and "已完结" (finished) both show the chapter directory; any other
        // progress value shows the placeholder instead.
        if (bean.getData().getDetail().getComic_local_progress().equals("连载中")) {
            ben_chapterdirectory.setVisibility(View.VISIBLE);
        } else if (bean.getData().getDetail().getComic_local_progress().equals("已完结")) {
            ben_chapterdirectory.setVisibility(View.VISIBLE);
        } else {
            ben_collection_null.setVisibility(View.VISIBLE);
        }


        // The gallery appears only for a non-empty image list; otherwise its layout keeps the
        // visibility set in the XML.
        if (detail.getComic_images() != null) {
            if (detail.getComic_images().size() != 0) {
                moreImageLayout.setVisibility(View.VISIBLE);
                comic_images = detail.getComic_images();
                GridviewImageAdapter gridviewImageAdapter = new GridviewImageAdapter(getActivity(), comic_images);
                mGallery.setAdapter(gridviewImageAdapter);
                gridviewImageAdapter.setOnItemClickListener(new GridviewImageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        // The pager gets the whole image list plus the tapped position, so it
                        // opens on the image the user chose and can page to the rest.
                        bundle.putSerializable("images", (Serializable) comic_images);
                        intent.putExtras(bundle);
                        intent.putExtra("intent_extra_save_share", true);
                        intent.putExtra("show_position", position);
                        startActivity(intent);
                    }
                });
            }
        }


        // The article section is shown and filled only when the related-article list is non-empty.
        if (bean.getData().getAboutArticle() != null) {
            if (bean.getData().getAboutArticle().size() != 0) {
                relativeManwenLayout.setVisibility(View.VISIBLE);
                aboutArticle = bean.getData().getAboutArticle();
                listview.setAdapter(new MyAdapters(getActivity(), aboutArticle));
            }
        }


        if (bean.getData().getAboutNews() != null) {
            if (bean.getData().getAboutNews().size() != 0) {
                relativeNewsLayout.setVisibility(View.VISIBLE);
                // The "more" link depends on the list size, for example 5 items show it and 3 hide
                // it; the list adapter still gets every item.
                if (bean.getData().getAboutNews().size() > 3) {
                    news_text.setVisibility(View.VISIBLE);
                } else {
                    news_text.setVisibility(View.GONE);
                }
                aboutNews = bean.getData().getAboutNews();
                news_content.setAdapter(new MynewsAdapters(getActivity(), aboutNews));
            }
        }
    }


    @Override
    protected void initDataOnFailure() {
        // Closes the progress dialog that the request methods opened.
        cancelOprationDialogFragment();
    }

    @Override
    protected void initDataOnSuccess(final String result) {
        Log.e("sss", result);
        if (result != null) {
            // Similar-works response: fastjson maps it onto SametypeModel, and code 1 means
            // success.
            if (index == 1) {
                final SametypeModel model = JSONObject.parseObject(result, SametypeModel.class);
                if (model.getCode() == 1) {
                    if (data == null) {
                        data = new ArrayList<SametypeList>();
                    }
                    // The list is cleared before refilling so that repeated responses do not stack
                    // entries; a null or empty payload leaves it empty.
                    data.clear();
                    if (model.getData() != null) {
                        if (model.getData().size() > 0) {
                            data.addAll(model.getData());
                        }
                    }

                    if (data != null) {
                        // The section is shown only when entries arrived, and an empty result
                        // never hides it again.
                        if (data.size() > 0) {
                            similarWorksLayout.setVisibility(View.VISIBLE);
                            similarRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            // Collect response: it is parsed with org.json and applied on the UI thread. A missing
            // "code", "msg" or "data" key throws JSONException, which is printed and leaves the
            // views unchanged.
            if (index == 2) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            org.json.JSONObject data = jsonObject.getJSONObject("data");
                            if (code == 1) {
                                // The flag is also written back into detail so the next tap on
                                // collect_btn sends the opposite request; 1 means collected and
                                // any other value means not collected.
                                iscollect = data.getInt("iscollect");
                                if (iscollect == 1) {
                                    detail.setComic_iscollect(iscollect);
                                    shoucan_text.setText("已收藏");
                                    shoucan_image.setBackgroundResource(R.drawable.shoucang_yes);
                                } else {
                                    detail.setComic_iscollect(iscollect);
                                    shoucan_text.setText("收藏");
                                    shoucan_image.setBackgroundResource(R.drawable.shoucang_no);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


        }
    }

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(getActivity(), "网络错误");
    }

    @Override
    protected void findViews() {
        this.mInflater = LayoutInflater.from(getActivity());
        initView();
    }

    @Override
    protected void initData() {
        // The text views are set only for fields that are neither null nor empty, so blank fields
        // keep the layout's default text. For example, region "X" becomes "地域:X".
        if (detail != null) {
            if (!detail.equals("")) {
                if (detail.getComic_description() != null) {
                    if (!detail.getComic_description().equals("")) {
                        comic_description.setText(detail.getComic_description());
                    }
                }

                if (detail.getComic_region() != null) {
                    if (!detail.getComic_region().equals("")) {
                        comic_region.setText("地域:" + detail.getComic_region());
                    }
                }
                if (detail.getComic_reader() != null) {
                    if (!detail.getComic_reader().equals("")) {
                        comic_reader.setText("类型:" + detail.getComic_reader());
                    }
                }

                if (detail.getComic_subject() != null) {
                    if (!detail.getComic_subject().equals("")) {
                        comic_subject.setText("题材:" + detail.getComic_subject());
                    }
                }

                // A flag of 0 shows the not-collected state, and any other value shows the
                // collected state.
                if (detail.getComic_iscollect() == 0) {
                    shoucan_image.setBackgroundResource(R.drawable.shoucang_no);
                    shoucan_text.setText("收藏");
                } else {
                    shoucan_image.setBackgroundResource(R.drawable.shoucang_yes);
                    shoucan_text.setText("已收藏");
                }
            }
        }
    }

    @Override
    protected void setListener() {
        // The chapter directory gets the comic's id, progress, title, form and cover as separate
        // extras, plus the whole detail object.
        ben_chapterdirectory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ChapterDirectoryActivity.class);
                intent.putExtra("id", detail.getComic_id());
                intent.putExtra("comic_progress", detail.getComic_progress());
                intent.putExtra("title", detail.getComic_title());
                intent.putExtra("comic_form", detail.getComic_form());
                intent.putExtra("comic_cover", detail.getComic_cover());
                intent.putExtra("cartoondetail", detail);
                startActivity(intent);
            }

        });


        // Tapping the introduction opens the full-text page with the detail object; the page
        // slides in from the bottom while this one fades out.
        cartoon_introduce_rootlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ToviewMoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("detail", detail);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
            }

        });


        //漫文预览点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DiffuseArticleDetailsActivity.class);
                intent.putExtra("extra", "漫文");
                intent.putExtra("id", aboutArticle.get(position).getArticle_id());
                Log.e("sss", "" + aboutArticle.get(position).getArticle_id());
                intent.putExtra("type", "13");
                startActivity(intent);
            }
        });

        // Same as the article list, but passes news_id with type "23" to open a news item.
        news_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DiffuseArticleDetailsActivity.class);
                intent.putExtra("extra", "新闻");
                intent.putExtra("news_id", aboutNews.get(position).getNews_id());
                intent.putExtra("type", "23");
                startActivity(intent);
            }
        });

        // Opens the full list of articles related to this comic, keyed by comic id.
        text_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RelatedCartoonArticleActivity.class);
                intent.putExtra("comic_id", bean.getData().getDetail().getComic_id());
                startActivity(intent);
            }
        });


        // Opens the full list of news related to this comic; this link is visible only when there
        // are more than three items.
        news_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RelatedNewActivity.class);
                intent.putExtra("comic_id", bean.getData().getDetail().getComic_id());
                startActivity(intent);
            }
        });


        collect_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no stored login (stat 2), the user is sent to the login screen. Otherwise
                // the request type is "1" to collect when the flag is 0 and "0" to remove the
                // comic from the collection.
                if (stat == 2) {
                    Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (detail.getComic_iscollect() == 0) {
                        requestcollect(String.valueOf(uid), "comic", String.valueOf(bean.getData().getDetail().getComic_id()), "1", token);
                    } else {
                        requestcollect(String.valueOf(uid), "comic", String.valueOf(bean.getData().getDetail().getComic_id()), "0", token);
                    }
                }

            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void loadData(boolean isVisibleToUser) {

    }

    @Override
    public void free() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The cached view outlives this fragment's view. It must be detached from its old parent,
        // or adding it again in createContent throws because a view can have only one parent.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }


    /**
     * 漫文预览适配器
     */
    private static class MyAdapters extends BaseAdapter {
        /**
         * Adapter for the related-article preview list; each row shows category, title, abstract,
         * cover, author avatar and author name.
         */
        private Context contexts;
        private List<CartoonAboutArticle> aboutNews;
        private LayoutInflater layoutInflater;

        public MyAdapters(Context context, List<CartoonAboutArticle> aboutNews) {
            this.contexts = context;
            this.aboutNews = aboutNews;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns the size of the list passed in; that list must be non-null.
            return aboutNews.size();
        }

        @Override
        public Object getItem(int position) {
            return aboutNews.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, without reusing convertView.
            convertView = layoutInflater.inflate(R.layout.item_maincartoonarticle_layout, null);
            TextView article_title = (TextView) convertView.findViewById(R.id.text1);
            TextView text2 = (TextView) convertView.findViewById(R.id.text2);
            RoundCornerImageView new_picture = (RoundCornerImageView) convertView.findViewById(R.id.news_image);
            CircularImage my_imageview = (CircularImage) convertView.findViewById(R.id.my_imageview);
            TextView article_category_name = (TextView) convertView.findViewById(R.id.article_category_name);
            TextView mantext_username = (TextView) convertView.findViewById(R.id.mantext_username);
            article_category_name.setText(aboutNews.get(position).getArticle_category_name());
            article_title.setText(aboutNews.get(position).getArticle_title());
            text2.setText(aboutNews.get(position).getArticle_abstract());
            Glide.with(contexts)
                    .load(aboutNews.get(position).getArticle_works_pic())
                    .into(new_picture);

            // The avatar is loaded only when the value is non-null and not the literal text
            // "null".
            if (aboutNews.get(position).getArticle_user_avatar() != null) {
                if (!aboutNews.get(position).getArticle_user_avatar().equals("null")) {
                    Glide.with(contexts)
                            .load(aboutNews.get(position).getArticle_user_avatar())
                            .into(my_imageview);
                }
            }

            // The author name is filtered in the same way; a skipped row keeps the layout's
            // default text.
            if (aboutNews.get(position).getArticle_user_name() != null) {
                if (!aboutNews.get(position).getArticle_user_name().equals("null")) {
                    mantext_username.setText("" + aboutNews.get(position).getArticle_user_name());
                }
            }

            // Tapping the cover opens the same article page as tapping the row, using the
            // adapter's context to start it.
            new_picture.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(contexts, DiffuseArticleDetailsActivity.class);
                    intent.putExtra("extra", "漫文");
                    intent.putExtra("id", aboutNews.get(position).getArticle_id());
                    Log.e("sss", "" + aboutNews.get(position).getArticle_id());
                    intent.putExtra("type", "13");
                    contexts.startActivity(intent);
                }
            });
            return convertView;
        }

    }


    /**
     * 新闻预览适配器
     */
    private static class MynewsAdapters extends BaseAdapter {
        /**
         * Adapter for the related-news list; each row shows a cover with rounded corners, a title
         * and a publish time.
         */
        private Context contexts;
        private List<CartoonAboutNews> aboutNews;
        private LayoutInflater layoutInflater;

        public MynewsAdapters(Context context, List<CartoonAboutNews> aboutNews) {
            this.contexts = context;
            this.aboutNews = aboutNews;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns the size of the news list passed in; that list must be non-null.
            return aboutNews.size();
        }

        @Override
        public Object getItem(int position) {
            return aboutNews.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, like in MyAdapters.
            convertView = layoutInflater.inflate(R.layout.item_main_news_fragment, null);
            TextView tv_item_news_time = (TextView) convertView.findViewById(R.id.tv_item_news_time);
            RoundCornerImageView iv_news_img_show = (RoundCornerImageView) convertView.findViewById(R.id.iv_news_img_show);
            TextView tv_item_news_title = (TextView) convertView.findViewById(R.id.tv_item_news_title);
            Glide.with(contexts)
                    .load(aboutNews.get(position).getNews_works_pic())
                    .transform(new CropRoundCornerTransform(contexts))
                    .into(iv_news_img_show);
            tv_item_news_title.setText(aboutNews.get(position).getNews_title());
            tv_item_news_time.setText(aboutNews.get(position).getNews_public_time());


            // Tapping the cover opens the news item with type "23", just as tapping the row does.
            iv_news_img_show.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(contexts, DiffuseArticleDetailsActivity.class);
                    intent.putExtra("extra", "新闻");
                    intent.putExtra("news_id", aboutNews.get(position).getNews_id());
                    intent.putExtra("type", "23");
                    contexts.startActivity(intent);
                }
            });

            return convertView;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored login users; when none are stored, stat 2 makes collect_btn send the
        // user to log in.
        if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
            stat = 2;
        } else {
            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> loginModels = LoginDao.queryUser();
            // The loop leaves the values of the last stored row, so with two stored users the
            // second one's uid and token are used.
            for (int i = 0; i < loginModels.size(); i++) {
                uid = loginModels.get(i).getUid();
                token = loginModels.get(i).getRemember_token();
                stat = 1;
            }
        }
    }

    private void requestsametype(String comic_id) {
        // index is set before sending so the shared success callback parses the reply as similar
        // works.
        index = 1;
        showOprationDialogFragment("");
        initDataGet("http://codetest.comics.example/api/sametype/", comic_id);
    }



    /**
     * Sets index to 2 and posts the collect change. In the type parameter, "1" collects and "0"
     * removes the comic from the collection.
     */
    private void requestcollect(String uid, String kind, String kind_id, String type, String remember_token) {
        index = 2;
        showOprationDialogFragment("");
        // A ConcurrentSkipListMap keeps the parameters sorted by key (kind, kind_id,
        // remember_token, type, uid). It also rejects null values, so a null token throws a
        // NullPointerException here.
        Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        map.put("uid", uid);
        map.put("kind", kind);
        map.put("kind_id", kind_id);
        map.put("type", type);
        map.put("remember_token", remember_token);
        doPost("https://pay.comics.example/api/user/collect", map, null);
    }
}
