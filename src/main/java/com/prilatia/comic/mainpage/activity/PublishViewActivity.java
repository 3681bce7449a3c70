/*
 * Shows a list of interaction comments in a wrapping layout and lets the user praise one by
 * tapping it. initData takes the list from the intent, or for usage type 0 fetches it through
 * CartoonInteractionHelper; either way resortBeans orders it and refreshUI builds one row per
 * item. A tap checks the local cookie table for an earlier praise, then posts the praise through
 * the helper. On success it records a type-3 cookie keyed by item id plus sub_type. Replies passed
 * to initDataOnSuccess are not used.
 */
package com.prilatia.comic.mainpage.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LocalCookie;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.dao.LocalCookieTable;
import com.prilatia.comic.mainpage.interaction.CartoonInteractionHelper;
import com.prilatia.comic.mainpage.interaction.InteractionPlayBean;
import com.prilatia.comic.mainpage.interaction.InteractionsImpleable;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.publicutils.AlertManager;
import com.prilatia.comic.publicviews.CircularImage;
import com.prilatia.comic.publicviews.FlowLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PublishViewActivity extends StepActivity {
    /**
     * Intent keys: the first carries a parcelable list of InteractionPlayBean, the second the
     * UsageData that picks the helper and supplies type, sub_type and third_type.
     */
    public static final String INTENT_EXTRA_INTERACTIONVIEWS = "intent_extra_interactionviews";
    public static final String INTENT_EXTRA_USAGE_DATA = "intent_extra_usage_data";

    public static final String TAG = PublishViewActivity.class.getSimpleName();

    /**
     * Set only for usage type 0; while null, the list cannot be fetched and taps stop after the id
     * check.
     */
    private InteractionsImpleable mInteractionsImpleable;
    private List<InteractionPlayBean> mInteractionViews;
    private FlowLayout layout_autowrap;
    private InteractionsImpleable.UsageData mUsageData;

    private String sumit_interaction;


    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this, "网络错误");
    }


    @Override
    protected void createContent() {
        setContentView(R.layout.activity_publishview);

    }

    @Override
    protected void findViews() {

        layout_autowrap = (FlowLayout) findViewById(R.id.layout_autowrap);
    }


    @Override
    protected void initDataOnFailure() {

        cancelOprationDialogFragment();
    }

    @Override
    public void free() {

    }

    @Override
    protected void initData() {
        setEnabledefault_keyevent(false);
        setTitle("吐槽列表");
        // A list passed in the intent is shown directly. Without one, the list is fetched through
        // the helper when there is one.
        mInteractionViews = getIntent().getParcelableArrayListExtra(INTENT_EXTRA_INTERACTIONVIEWS);
        mUsageData = getIntent().getParcelableExtra(INTENT_EXTRA_USAGE_DATA);

        // Missing UsageData counts as type 2, which creates no helper; a type string that is not
        // an integer makes parseInt throw NumberFormatException.
        int type = Integer.parseInt(mUsageData == null ? "2" : mUsageData.getType());
        switch (type) {
            case 0:
                mInteractionsImpleable = new CartoonInteractionHelper(getActivity());
                break;
        }


        if (mInteractionViews == null) {
            if (mInteractionsImpleable == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("type", mUsageData == null ? "" : mUsageData.getType());
            bundle.putString("sub_type", mUsageData == null ? "" : mUsageData.getSub_type());
            bundle.putString("third_type", mUsageData == null ? "" : mUsageData.getThird_type());
            // When the fetch completes, the returned list replaces mInteractionViews before it is
            // sorted and drawn.
            mInteractionsImpleable.getInteractions(new InteractionsImpleable.OnRequestInteractionComplete() {
                @Override
                public void onComplete(List<InteractionPlayBean> interactions, Bundle bd) {
                    mInteractionViews = interactions;
                    resortBeans();
                    refreshUI();

                }
            }, bundle, true);
        } else {
            resortBeans();
            refreshUI();
        }
    }



    private void resortBeans() {
        // Sorts in place by num, highest first: nums 3, 10, 7 become 10, 7, 3.
        Collections.sort(mInteractionViews, new Comparator<InteractionPlayBean>() {
            @Override
            public int compare(InteractionPlayBean o1, InteractionPlayBean o2) {
                return o2.getNum() - o1.getNum();
            }
        });
    }

    public void refreshUI() {
        if (mInteractionViews != null) {
            for (int i = 0; i < mInteractionViews.size(); i++) {
                final int webionIndex = mInteractionViews.get(i).getNum();

            }
        }
        // Comments whose uid matches the logged-in user get their own text color. With no user, all
        // comments stay black.
        List<LoginModel> users = LoginDao.queryUser();
        // The uid of the last stored user is turned into a String so it can be compared with each
        // model's uid.
        String uid = users.size() == 0 ? null : String.valueOf(users.get(users.size() - 1).getUid());
        if (layout_autowrap != null) {
            // Removing old rows makes a repeated call redraw the list instead of appending to it.
            layout_autowrap.removeAllViews();
            layout_autowrap.setVerticalSpacing(dip2px(20));
        }
        for (int i = 0; i < mInteractionViews.size(); i++) {
            final InteractionPlayBean model = mInteractionViews.get(i);
            TextView tv = genInteractionView();
            if (uid != null && uid.equals(model.getUid())) {
                tv.setTextColor(getColors(R.color.publish_color_myinteraction));
            } else {
                tv.setTextColor(getColors(android.R.color.black));
            }
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Each row is horizontal: a 30x30 dp avatar, the comment text, an icon and a
            // right-hand text, in that order.
            layout.addView(genInteractionAvatar(), new LayoutParams(dip2px(30), dip2px(30)));
            tv.setText(model.getContent());
            layout.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            LayoutParams paramsIcon = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layout.addView(genInteractionIcon(), paramsIcon);

            LayoutParams paramsTextRight = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layout.addView(genInteractionTextRight(), paramsTextRight);
            layout_autowrap.addView(layout);

            // The listener captures this row's model, so each tap acts on its own item.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // An item without an id cannot be praised, so a hint is shown instead.
                    if (model.getId() == null) {

                        AlertManager.getInstance().showHint(getActivity(), AlertManager.HintType.HT_SUCCESS, getString(R.string.publish_un_checked));
                        return;
                    }
                    if (mInteractionsImpleable == null) {
                        return;
                    }
                    // 类型 3 的本地记录表示已点赞
                    LocalCookie localCookie = LocalCookieTable.getInstance(getActivity()).getModelByTypeKey(3, model.getId() + mUsageData.getSub_type());
                    // The key joins id and sub_type as text, so id "42" with sub_type "5" gives
                    // "425"; an existing entry blocks a second praise.
                    if (localCookie != null) {
                        AlertManager.getInstance().showHint(getActivity(), AlertManager.HintType.HT_SUCCESS, getString(R.string.publish_view_prise_already_praised));
                        return;

                    }
                    Bundle b = new Bundle();
                    b.putString("vote_id", model.getId());
                    b.putString("sub_type", mUsageData.getSub_type());
                    mInteractionsImpleable.postPraise(new InteractionsImpleable.OnPostInteractionComplete() {
                        @Override
                        public void onFailed(String errMsg, int errId, int errCode) {
                            // An empty error message is replaced by a default text; a null one
                            // passes through unchanged.
                            errMsg = "".equals(errMsg) ? "操作失败!" : errMsg;
                            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(Bundle bd) {

                            AlertManager.getInstance().showHint(getActivity(), AlertManager.HintType.HT_SUCCESS, getString(R.string.publish_view_prise_success));
                            // The cookie is saved only after a successful post, so a failed praise
                            // can be tried again.
                            LocalCookie localCookie2 = new LocalCookie();
                            localCookie2.setType(3);
                            localCookie2.setKey(model.getId() + mUsageData.getSub_type());
                            localCookie2.setValue("1");
                            LocalCookieTable.getInstance(getActivity()).add(localCookie2);
                        }

                    }, b);
                }
            });
        }

    }

    /**
     * Server replies delivered here are ignored; the list comes from the intent or the helper
     * callback.
     */
    @Override
    protected void initDataOnSuccess(String result) {


    }

    /**
     * refreshUI replaces this white default color; the text is single-line and centered with 3 dp
     * side padding.
     */
    private TextView genInteractionView() {
        TextView view = new TextView(getActivity());
        view.setTextColor(getColors(android.R.color.white));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixel(R.dimen.txt_size_third));
        view.setGravity(Gravity.CENTER);
        view.setPadding(dip2px(3), 0, dip2px(3), 0);
        view.setSingleLine();
        return view;
    }

    /**
     * Avatar and icon views are created without an image.
     */
    private CircularImage genInteractionAvatar() {
        CircularImage view = new CircularImage(getActivity());
        view.setPadding(dip2px(3), 0, dip2px(3), 0);

        return view;
    }

    private ImageView genInteractionIcon() {
        ImageView view = new ImageView(getActivity());
        view.setPadding(dip2px(3), 0, dip2px(3), 0);

        return view;
    }

    /**
     * Styled like the comment text but vertically centered, with 25 dp right padding to space the
     * rows; it is created without text.
     */
    private TextView genInteractionTextRight() {
        TextView view = new TextView(getActivity());
        view.setTextColor(getColors(android.R.color.white));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixel(R.dimen.txt_size_third));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dip2px(3), 0, dip2px(25), 0);
        view.setSingleLine();
        return view;
    }


    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void setListener() {

    }

}
