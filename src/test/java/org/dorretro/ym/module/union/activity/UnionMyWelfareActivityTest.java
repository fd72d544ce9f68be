/*
 * Opens the welfare screen the way the union home's entry opens it, with an ActivityData extra
 * whose class group is set, and checks the card name shown. It then taps a partner company and the
 * card notice, and each tap opens a market detail activity whose text is checked. Each detail is
 * built from the intent the welfare screen started most recently, so each detail must be built
 * right after its own tap.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tapWord;
import static org.dorretro.ym.module.union.activity.UnionProtectRightsActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnionMyWelfareActivityTest {

    @Test
    public void showsTheUnionCardAndAPartnerCompanysOffer() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as the union home's 普惠服务 entry opens it
        ActivityData data = new ActivityData();
        data.setClassGroup("普惠服务");
        // The class group travels as the open_activity extra, as the home entry sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionMyWelfareActivity.class).putExtra("open_activity", data);
        UnionMyWelfareActivity welfare = Robolectric.buildActivity(UnionMyWelfareActivity.class, intent).setup().get();
        settle();
        assertEquals("玉门工会会员服务卡", shown(welfare.findViewById(R.id.tv_union_welfare_card_name)));

        // tapRow climbs from the company's name to the row that takes clicks, then settles.
        tapRow(welfare.findViewById(R.id.rv_market_list), "玉门百货大楼");
        UnionCardMarketDetailActivity company = Robolectric.buildActivity(UnionCardMarketDetailActivity.class,
                shadowOf(welfare).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("地址：玉门市新华路18号", shown(company.findViewById(R.id.tv_market_address)));

        // The notice tap goes back to the same welfare screen and opens a second market detail
        // screen, where the intro text is checked rather than an address.
        tapWord(welfare.getWindow().getDecorView(), "办卡须知");
        UnionCardMarketDetailActivity card = Robolectric.buildActivity(UnionCardMarketDetailActivity.class,
                shadowOf(welfare).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("持卡在合作商家消费享受会员折扣。", shown(card.findViewById(R.id.tv_union_welfare_intro)));
    }

    /**
     * The text a view shows, as a String that assertEquals can compare.
     */
    private static String shown(TextView view) {
        return view.getText().toString();
    }
}
