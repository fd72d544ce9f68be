package org.dorretro.ym.module.shopmarket.logic.user.activity;

import org.dorretro.ym.module.shopmarket.common.base.activity.ShopStandInActivity;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;

/**
 * Stand-in for the shop's feedback screen (意见反馈; see ShopStandInActivity): the complaint type its caller sets in
 * SourceConstant.TURN_TO_COMPLAINT_BY_TYPE.
 */
public class SuggestionFeedbackActivity extends ShopStandInActivity {

    @Override
    protected String title() {
        return "意见反馈";
    }

    @Override
    protected String handedOn() {
        return String.valueOf(SourceConstant.TURN_TO_COMPLAINT_BY_TYPE);
    }
}
