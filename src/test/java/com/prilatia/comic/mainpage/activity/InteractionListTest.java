/*
 * Opens the interaction list for one chapter as a logged-in user. It checks that the three
 * interactions come in the expected order, that the user's own interaction has its own colour, and
 * that a second tap on the same interaction adds no second praise. The screen's input is a
 * UsageData rebuilt from a Parcel, and content() reaches the text view inside each row of the
 * wrapping layout.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Intent;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.interaction.InteractionsImpleable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The interaction list (吐槽列表): a chapter's interactions by count, the user's own coloured, a tap praises once. */
@RunWith(RobolectricTestRunner.class)
public class InteractionListTest extends ScreenTest {

    @Test
    public void listIsSortedByCountAndATapPraisesOnce() throws Exception {
        loginAs("13800000000");
        // UsageData is rebuilt through its CREATOR from three strings written in order: "0", "101"
        // and "1001". setDataPosition(0) rewinds the parcel so createFromParcel starts reading at
        // the first string.
        Parcel p = Parcel.obtain();
        p.writeString("0");
        p.writeString("101");
        p.writeString("1001");
        p.setDataPosition(0);
        Intent i = new Intent().putExtra(PublishViewActivity.INTENT_EXTRA_USAGE_DATA,
                InteractionsImpleable.UsageData.CREATOR.createFromParcel(p));
        PublishViewActivity a = Robolectric.buildActivity(PublishViewActivity.class, i).setup().get();
        ViewGroup flow = a.findViewById(R.id.layout_autowrap);
        until(() -> flow.getChildCount() == 3);
        assertEquals("太好笑了", content(flow, 0).getText().toString());
        assertEquals("追更中", content(flow, 1).getText().toString());
        assertEquals("前方高能", content(flow, 2).getText().toString());
        // 太好笑了 is the logged-in user's own
        assertEquals(a.getResources().getColor(R.color.publish_color_myinteraction), content(flow, 0).getCurrentTextColor());
        assertEquals(a.getResources().getColor(android.R.color.black), content(flow, 1).getCurrentTextColor());

        // The count is read before tapping, so the check holds however many praises earlier tests
        // left on "i:601". The first tap on 前方高能 must add exactly one praise, and the second,
        // answered with 已经赞过了, must add none.
        int before = server.praises("i:601");
        content(flow, 2).performClick();
        until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, server.praises("i:601"));
        content(flow, 2).performClick();
        idle(500);
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.praises("i:601"));
    }

    private static TextView content(ViewGroup flow, int row) {
        // Each row is a ViewGroup whose child at index 1 is the interaction's text.
        return (TextView) ((ViewGroup) flow.getChildAt(row)).getChildAt(1);
    }
}
