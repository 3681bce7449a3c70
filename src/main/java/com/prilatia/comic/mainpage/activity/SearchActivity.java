/*
 * Runs comic searches for one category: it shows hot keywords from the server and the locally
 * stored search history, and turns typed or tapped keywords into result lists. Every search is
 * first recorded in SearchDao, then either sent at once or, while the hot-keyword request is still
 * out, parked in pendingKeyword. Both kinds of reply come back through initDataOnSuccess and the
 * failure callbacks, which tell them apart only by the hotLoading flag. When the hot reply ends in
 * any way, runPendingSearch clears the flag and replays the parked keyword, so only one request is
 * in flight at a time. closeOperation steps back from the result list to the keyword panel.
 */
package com.prilatia.comic.mainpage.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.adapter.SearchBean4InfoAdapter;
import com.prilatia.comic.mainpage.bean.SearchKeyWord;
import com.prilatia.comic.mainpage.dao.SearchDao;
import com.prilatia.comic.mainpage.http.HttpConstant;
import com.prilatia.comic.mainpage.model.SearchTtileList;
import com.prilatia.comic.mainpage.utils.DateHelper;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：热门关键词、本地搜索历史(SearchDao)，输入或点击关键词后显示结果，结果行打开漫画详情。
 * GET api/search/hot/{type} 返回 {code, data:[关键词或{keyword}]}；
 * GET api/search/{关键词}/{page} 返回 {code, data:[SearchTtileList]}。
 */
public class SearchActivity extends StepActivity {
    private EditText search_input_et;
    private View search_keyword_sv;
    private LinearLayout search_hot_ll, search_history_ll;
    private ListView search_result_lv;
    /**
     * Category from the "intent_extra_type" extra, 0 when it is absent; it tags saved history and
     * filters what is shown.
     */
    private int type;
    /**
     * True from the start of the hot-keyword request until runPendingSearch; while it is set, any
     * reply is parsed as hot keywords.
     */
    private boolean hotLoading;
    /**
     * Only the last keyword entered while hot keywords load is kept, since each new one overwrites
     * it.
     */
    private String pendingKeyword;
    private List<SearchTtileList> results = new ArrayList<>();
    private SearchBean4InfoAdapter adapter;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_search_page);
    }

    @Override
    protected void findViews() {
        search_input_et = (EditText) findViewById(R.id.search_input_et);
        search_keyword_sv = findViewById(R.id.search_keyword_sv);
        search_hot_ll = (LinearLayout) findViewById(R.id.search_hot_ll);
        search_history_ll = (LinearLayout) findViewById(R.id.search_history_ll);
        search_result_lv = (ListView) findViewById(R.id.search_result_lv);
    }

    @Override
    protected void initData() {
        mImmersionBar.titleBar(R.id.layout_title).init();
        String extraType = getIntent().getStringExtra("intent_extra_type");
        // A non-numeric extra makes parseInt throw NumberFormatException here.
        type = TextUtils.isEmpty(extraType) ? 0 : Integer.parseInt(extraType);
        adapter = new SearchBean4InfoAdapter(this, results);
        search_result_lv.setAdapter(adapter);
        showHistory();
        hotLoading = true;
        initDataGet(HttpConstant.searchhot, String.valueOf(type));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(search_input_et.getText().toString().trim());
            }
        });
        search_input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(search_input_et.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_history_clear_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the history of every category, not only the current one, then redraws the
                // list.
                for (SearchKeyWord word : SearchDao.querySearch()) {
                    SearchDao.delete(word);
                }
                showHistory();
            }
        });
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            MyToastUtils.showMessage(this, "请输入关键词");
            return;
        }
        // Echoes a tapped keyword into the box and puts the cursor at its end.
        search_input_et.setText(keyword);
        search_input_et.setSelection(keyword.length());
        // 同一关键词只保留最新一条
        for (SearchKeyWord word : SearchDao.querySearch()) {
            if (keyword.equals(word.getKeyword())) {
                SearchDao.delete(word);
            }
        }
        SearchKeyWord word = new SearchKeyWord();
        word.setKeyword(keyword);
        word.setType(type);
        word.setSearchTime(DateHelper.getSecondTime());
        SearchDao.insertSearch(word);
        showHistory();
        showOprationDialogFragment("");
        // The search is already recorded and the dialog shown; only the request waits.
        // runPendingSearch calls search again, so the keyword is written to history a second time,
        // and the loop above removes the first copy.
        if (hotLoading) {
            pendingKeyword = keyword;
            return;
        }
        try {
            // Encoded so that spaces and other reserved characters are safe in the path;
            // URLEncoder turns "one piece" into "one+piece". Results always start at page 1.
            initDataGet(HttpConstant.search, URLEncoder.encode(keyword, "UTF-8"), "1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 最近的搜索在前
     */
    private void showHistory() {
        List<String> words = new ArrayList<>();
        for (SearchKeyWord word : SearchDao.querySearch()) {
            if (word.getType() == type) {
                // Inserting at index 0 reverses the order querySearch returns, so [a, b, c] is
                // shown as c, b, a; only keywords of the current category are kept.
                words.add(0, word.getKeyword());
            }
        }
        fillKeywords(search_history_ll, words);
    }

    private void runPendingSearch() {
        // The flag is cleared before replaying, so search sends its request at once instead of
        // parking the keyword again.
        hotLoading = false;
        if (pendingKeyword != null) {
            String keyword = pendingKeyword;
            pendingKeyword = null;
            search(keyword);
        }
    }

    private void fillKeywords(LinearLayout layout, List<String> words) {
        // Views are rebuilt from scratch on each call so that repeated refreshes do not pile up
        // rows.
        layout.removeAllViews();
        for (final String word : words) {
            TextView tv = new TextView(this);
            tv.setText(word);
            tv.setTextSize(15);
            tv.setTextColor(0xFF333333);
            tv.setPadding(dip2px(15), dip2px(10), dip2px(15), dip2px(10));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row runs a full search, which also moves its keyword to the top of the
                    // history.
                    search(word);
                }
            });
            layout.addView(tv);
        }
    }

    @Override
    protected void initDataOnSuccess(String data) {
        // Snapshot of which request this reply answers, used by the catch and finally blocks.
        boolean hot = hotLoading;
        try {
            JSONObject object = JSONObject.parseObject(data);
            JSONArray array = object.getJSONArray("data");
            if (hot) {
                List<String> words = new ArrayList<>();
                for (int i = 0; array != null && i < array.size(); i++) {
                    Object item = array.get(i);
                    // Hot items may be plain strings or objects with a "keyword" field, and both
                    // are accepted; the hot reply's "code" is not checked.
                    words.add(item instanceof JSONObject ? ((JSONObject) item).getString("keyword") : String.valueOf(item));
                }
                fillKeywords(search_hot_ll, words);
                return;
            }
            cancelOprationDialogFragment();
            // Old results are cleared even when code is not 1, so an error reply shows an empty
            // list and the "not found" toast.
            results.clear();
            if (object.getIntValue("code") == 1 && array != null) {
                results.addAll(array.toJavaList(SearchTtileList.class));
            }
            adapter.notifyDataSetChanged();
            search_keyword_sv.setVisibility(View.GONE);
            search_result_lv.setVisibility(View.VISIBLE);
            if (results.isEmpty()) {
                MyToastUtils.showMessage(getActivity(), "没有找到相关漫画");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!hot) {
                cancelOprationDialogFragment();
                MyToastUtils.showMessage(getActivity(), "加载失败");
            }
        } finally {
            if (hot) {
                // In finally, so a parked search still runs when the hot reply cannot be parsed.
                runPendingSearch();
            }
        }
    }

    @Override
    protected void initDataOnFailure() {
        cancelOprationDialogFragment();
        // Only a failed hot request replays the parked keyword; a failed search only closes the
        // dialog.
        if (hotLoading) {
            runPendingSearch();
        }
    }

    @Override
    protected void initNetWorkFailure() {
        cancelOprationDialogFragment();
        MyToastUtils.showMessage(this, "网络错误");
        if (hotLoading) {
            runPendingSearch();
        }
    }

    @Override
    public void closeOperation() {
        // 结果页返回关键词页
        if (search_result_lv.getVisibility() == View.VISIBLE) {
            search_result_lv.setVisibility(View.GONE);
            search_keyword_sv.setVisibility(View.VISIBLE);
            return;
        }
        super.closeOperation();
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void free() {
    }
}
