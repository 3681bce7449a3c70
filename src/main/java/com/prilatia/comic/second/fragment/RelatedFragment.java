/*
 * Shows content related to one comic: it reads the comic id from its arguments, fetches a JSON
 * summary for that id over HTTP, and splits the result into three sections inside one vertical
 * RecyclerView. Related news items are the rows of RelatedAdapter, while related articles and a
 * horizontal strip of similar comics live in nested RecyclerViews attached to that adapter as a
 * header and a footer. createContent keeps the inflater and root view that findViews uses to build
 * every adapter, and updateRelated needs those adapters in place when a response arrives. Network
 * callbacks hand their work to the UI thread before any list, adapter or toast is touched.
 */
package com.prilatia.comic.second.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.mainpage.adapter.SimilarRecyclerViewAdapter;
import com.prilatia.comic.mainpage.model.CartoonAboutArticle;
import com.prilatia.comic.mainpage.model.CartoonAboutNews;
import com.prilatia.comic.mainpage.model.SametypeList;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;
import com.prilatia.comic.second.adapter.MyCartoonAdapter;
import com.prilatia.comic.second.adapter.RelatedAdapter;
import com.prilatia.comic.second.model.BaseModel;
import com.prilatia.comic.second.model.CartoonRelatedModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 相关页面
 */

public class RelatedFragment extends StepFragment implements OnLoadMoreListener {

    /**
     * Saved in createContent so findViews can inflate the three section views with the same
     * inflater.
     */
    private LayoutInflater layoutInflater;

    private View convertView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private RelatedAdapter mainAdapter;
    /**
     * These section views are inflated once and then added to or removed from mainAdapter on every
     * response, depending on whether their section has data.
     */
    private View articalRootView;
    private View sameRootView;
    private View newsRootView;
    private MyCartoonAdapter relatedArticalAdapter;
    /**
     * Each list is created at field initialisation and handed to its adapter in findViews.
     * Responses refill it in place and never reassign it.
     */
    private List<SametypeList> sameTypeList = new ArrayList<>();
    private SimilarRecyclerViewAdapter sameTypeAdapter;
    private List<CartoonAboutNews> relatedNewsList = new ArrayList<>();
    private List<CartoonAboutArticle> relatedArticalList = new ArrayList<>();
    private TextView related_artical_tv;
    private TextView related_news_tv;
    /**
     * Read from the "comic_id" argument. It stays null when no arguments were set, and is then
     * appended to the request URL as is.
     */
    private String comic_id;

    public RelatedFragment(){

    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the caller attaches the returned view. It is also kept so
        // findViews can look up child views in it.
        convertView = inflater.inflate(R.layout.related_fragment_layout, container, false);
        layoutInflater = inflater;
        return convertView;
    }

    @Override
    protected void initData() {
        // Without arguments the request is still sent, using a null id.
        if (getArguments() != null) {
            comic_id = getArguments().getString("comic_id");
        }
        requestRelatedContent(comic_id);
    }

    @Override
    protected void findViews() {
        //刷新组件
        swipeToLoadLayout = (SwipeToLoadLayout)convertView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView)convertView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The RecyclerView is passed only so layout params are generated. None of these views is
        // attached here; updateRelated attaches them later through mainAdapter.
        articalRootView = layoutInflater.inflate(R.layout.moreandlist_layout, recyclerView, false);
        sameRootView = layoutInflater.inflate(R.layout.thesimilar_layout, recyclerView, false);
        newsRootView = layoutInflater.inflate(R.layout.related_item_header_layout, recyclerView, false);

        //articalRootView下面的RecyclerView
        RecyclerView artical_recyclerView = (RecyclerView)articalRootView.findViewById(R.id.lv_content);
        artical_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        RecyclerView similar_recyclerView = (RecyclerView)sameRootView.findViewById(R.id.thesimilar_layout_recyclerview);
        similar_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        sameTypeAdapter = new SimilarRecyclerViewAdapter(getActivity(), sameTypeList);
        // Opens the details screen for the tapped comic, passing its id as a string under
        // "comicid", a different key from the "comic_id" argument this fragment reads.
        sameTypeAdapter.setOnItemClickedListener(new SimilarRecyclerViewAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(SametypeList typeList) {
                Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                intent.putExtra("comicid", String.valueOf(typeList.getComic_id()));
                startActivity(intent);
            }
        });
        similar_recyclerView.setAdapter(sameTypeAdapter);

        // From API 19 the width comes from the window's default display, otherwise from resource
        // display metrics. The resulting screenWidth is handed to MyCartoonAdapter.
        if (Build.VERSION.SDK_INT >= 19) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
        } else {
            // 兼容4.4以下版本
            screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }

        relatedArticalAdapter = new MyCartoonAdapter(getContext(), relatedArticalList, screenWidth);
        artical_recyclerView.setAdapter(relatedArticalAdapter);

        // The rows of the outer list are the news items; the other sections only appear as header
        // and footer views.
        mainAdapter = new RelatedAdapter(getContext(), relatedNewsList);
        recyclerView.setAdapter(mainAdapter);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void free() {

    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void initDataOnSuccess(String result) {

    }

    @Override
    protected void initNetWorkFailure() {

    }

    /**
     * S:请求网络数据
     */
    private void requestRelatedContent(String comic_id_str) {
        String url = "http://test.server.example/api/relatedContent/"+comic_id_str;
        // On success the raw body goes to updateRelated. On failure the IOException message is
        // shown in a toast, posted to the UI thread.
        OkhttpHelper.getInstance().requestGetBySync(url, null, new OkhttpHelper.GetCallback() {
            @Override
            public void success(Call call, String response) {
                updateRelated(response);
            }

            @Override
            public void failed(Call call, final IOException e) {
                // A detached fragment has no activity, so the error is dropped instead of shown.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "加载数据失败："+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    private void updateRelated(final String responseTemp) {

        // A response that arrives after the fragment has detached is ignored.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try{
                    Gson gson1 = new Gson();
                    // The TypeToken keeps the generic argument CartoonRelatedModel, which a plain
                    // class literal would lose to erasure.
                    BaseModel<CartoonRelatedModel> resultModelTemp = gson1.fromJson(responseTemp,
                            new TypeToken<BaseModel<CartoonRelatedModel>>() {
                            }.getType());
                    // Each of these three checks shows the same toast and returns before any list
                    // or header changes. A body with code 0, for example, leaves the previous
                    // sections on screen.
                    if(resultModelTemp == null){
                        Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(resultModelTemp.getCode() != 1){
                        Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(resultModelTemp.getData() == null){
                        Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CartoonRelatedModel resultModel = resultModelTemp.getData();

                    // Sections share one rule: non-empty data refills the list and attaches the
                    // view, while null or empty data detaches the view but leaves the list as it
                    // was. For example, three news items give a three-row list plus the news
                    // header.
                    if(resultModel.getAboutNews() !=null && resultModel.getAboutNews().size() >0){
                        // The adapter is notified after the clear and again after the addAll, so
                        // it sees the empty state before the new items.
                        relatedNewsList.clear();
                        mainAdapter.notifyDataSetChanged();
                        relatedNewsList.addAll(resultModel.getAboutNews());
                        mainAdapter.notifyDataSetChanged();
                        mainAdapter.addHeader(newsRootView);
                    }else{
                        mainAdapter.removeHeader(newsRootView);
                    }

                    // Within one pass the news header is added before the article header.
                    if(resultModel.getAboutArticle() !=null && resultModel.getAboutArticle().size() >0){
                        relatedArticalList.clear();
                        relatedArticalAdapter.notifyDataSetChanged();
                        relatedArticalList.addAll(resultModel.getAboutArticle());
                        relatedArticalAdapter.notifyDataSetChanged();
                        mainAdapter.addHeader(articalRootView);
                    }else{
                        mainAdapter.removeHeader(articalRootView);
                    }

                    // Similar comics are attached as a footer, not a header, so they follow the
                    // news rows.
                    if(resultModel.getList() !=null && resultModel.getList().size() >0){
                        sameTypeList.clear();
                        sameTypeAdapter.notifyDataSetChanged();
                        sameTypeList.addAll(resultModel.getList());
                        sameTypeAdapter.notifyDataSetChanged();
                        mainAdapter.addFooter(sameRootView);
                    }else{
                        mainAdapter.removeFooter(sameRootView);
                    }

                }catch (JsonSyntaxException e){
                    Log.e("catch",e.getMessage());
                    Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * E:网络数据更新UI
     */

}
