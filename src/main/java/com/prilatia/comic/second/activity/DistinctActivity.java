/*
 * Screen for choosing which of three sections (cartoon discussion, daily chat, making friends) a
 * post goes to. initData marks the section whose index arrives in the DISTINCT_SELECTED_INDEX
 * extra, using 0 when it is absent. Tapping a row marks that row's icon, stores its index, and
 * returns the index together with the row's label text under result code 101, then closes the
 * screen. The calling screen reads the same two public extra keys from the result intent.
 */
package com.prilatia.comic.second.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;

public class DistinctActivity extends StepActivity {

    /**
     * Extra keys shared with the caller: the index is read on start and returned on selection, and
     * the name is only returned.
     */
    public static String DISTINCT_SELECTED_INDEX = "distinct_selected_index";
    public static String DISTINCT_SELECTED_NAME = "distinct_selected_name";
    private View activity_distinct_toolbar;

    private LinearLayout activity_distinct_cartoon_ll;
    private LinearLayout activity_distinct_daily_ll;
    private LinearLayout activity_distinct_friend_ll;

    private ImageView activity_distinct_cartoon_iv;
    private ImageView activity_distinct_daily_iv;
    private ImageView activity_distinct_friend_iv;

    private TextView activity_distinct_cartoon_tv;
    private TextView activity_distinct_daily_tv;
    private TextView activity_distinct_friend_tv;

    /**
     * Section indices; these values are what the caller passes in and gets back under
     * DISTINCT_SELECTED_INDEX.
     */
    private final int cartoon_discuss_distinct = 0; // 动漫讨论区
    private final int daily_chat_distinct = 1; // 日常闲聊区
    private final int make_friends_distinct = 2; // 交友区

    /**
     * Currently marked section, passed back when the user taps a row.
     */
    private int distinct_index = cartoon_discuss_distinct;

    /**
     * Result code sent back instead of RESULT_OK, so the caller has to check for 101 to receive
     * the selection.
     */
    private final int select_distinct_result_code = 101; // 选择分区返回的code


    @Override
    protected void createContent() {
        setContentView(R.layout.activity_distinct);
    }

    @Override
    protected void findViews() {
        activity_distinct_toolbar = findViewById(R.id.activity_distinct_toolbar);
        AlwaysMarqueeTextView title = (AlwaysMarqueeTextView) activity_distinct_toolbar.findViewById(R.id.title);
        title.setText("选择发往的分区");
        mImmersionBar.titleBar(R.id.activity_distinct_toolbar).init();
        hideBack();

        activity_distinct_cartoon_ll = (LinearLayout) findViewById(R.id.activity_distinct_cartoon_ll);
        activity_distinct_cartoon_iv = (ImageView) findViewById(R.id.activity_distinct_cartoon_iv);
        activity_distinct_cartoon_tv = (TextView) findViewById(R.id.activity_distinct_cartoon_tv);

        activity_distinct_daily_ll = (LinearLayout) findViewById(R.id.activity_distinct_daily_ll);
        activity_distinct_daily_iv = (ImageView) findViewById(R.id.activity_distinct_daily_iv);
        activity_distinct_daily_tv = (TextView) findViewById(R.id.activity_distinct_daily_tv);

        activity_distinct_friend_ll = (LinearLayout) findViewById(R.id.activity_distinct_friend_ll);
        activity_distinct_friend_iv = (ImageView) findViewById(R.id.activity_distinct_friend_iv);
        activity_distinct_friend_tv = (TextView) findViewById(R.id.activity_distinct_friend_tv);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent != null){
            // The index is stored before selectDistinct runs, so a value outside 0 to 2 is kept
            // even though no icon is marked for it.
            distinct_index = intent.getIntExtra(DISTINCT_SELECTED_INDEX,0);
            selectDistinct(distinct_index);
        }
    }

    @Override
    protected void setListener() {
        activity_distinct_cartoon_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectDistinct updates distinct_index first, so the value returned is the
                // section that was just tapped.
                selectDistinct(cartoon_discuss_distinct);
                setResult(distinct_index,activity_distinct_cartoon_tv.getText().toString());
            }
        });

        activity_distinct_daily_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDistinct(daily_chat_distinct);
                setResult(distinct_index,activity_distinct_daily_tv.getText().toString());
            }
        });

        activity_distinct_friend_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDistinct(make_friends_distinct);
                setResult(distinct_index,activity_distinct_friend_tv.getText().toString());
            }
        });
    }

    /**
     * Shows the selected icon on the row for index and the unselected icon on the other two, then
     * stores the index; any other value falls through the switch and changes nothing.
     */
    private void selectDistinct(int index){
        switch (index){
            case cartoon_discuss_distinct:
                activity_distinct_cartoon_iv.setImageResource(R.drawable.distinct_select);
                activity_distinct_daily_iv.setImageResource(R.drawable.distinct_not_select);
                activity_distinct_friend_iv.setImageResource(R.drawable.distinct_not_select);
                distinct_index = cartoon_discuss_distinct;
                break;
            case daily_chat_distinct:
                activity_distinct_cartoon_iv.setImageResource(R.drawable.distinct_not_select);
                activity_distinct_daily_iv.setImageResource(R.drawable.distinct_select);
                activity_distinct_friend_iv.setImageResource(R.drawable.distinct_not_select);
                distinct_index = daily_chat_distinct;
                break;
            case make_friends_distinct:
                activity_distinct_cartoon_iv.setImageResource(R.drawable.distinct_not_select);
                activity_distinct_daily_iv.setImageResource(R.drawable.distinct_not_select);
                activity_distinct_friend_iv.setImageResource(R.drawable.distinct_select);
                distinct_index = make_friends_distinct;
                break;
        }
    }

    /**
     * Puts the index and label into an intent used only as the result payload, returns it with
     * code 101 and finishes, so each tap ends this screen.
     */
    private void setResult(int index, String name){
        Intent intent = new Intent(this,PublishDiscussActivity.class);
        intent.putExtra(DISTINCT_SELECTED_INDEX,index);
        intent.putExtra(DISTINCT_SELECTED_NAME,name);
        setResult(select_distinct_result_code,intent);
        finish();
    }

    @Override
    protected void initNetWorkFailure() {

    }

    @Override
    public void free() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initDataOnSuccess(String result) {

    }

    @Override
    protected void initDataOnFailure() {

    }
}
