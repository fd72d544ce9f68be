// Stand-in for the host interface of AMap's trip demo module: what the module asks of the screen hosting it.
package com.amap.tripmodule;

import com.amap.api.services.core.PoiItem;

public interface ITripHostModule {

    interface IParentDelegate {
        void onIconClick();

        void onMsgClick();

        void onChooseCity();

        void onChooseDestPoi();

        void onChooseStartPoi();

        void onBackToInputMode();

        void onStartPoiChange(PoiItem item);

        void onStartCall();

        void onClickSureCall();
    }
}
