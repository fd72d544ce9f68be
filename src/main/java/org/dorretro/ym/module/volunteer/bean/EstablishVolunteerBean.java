/*
 * Bundles five EditText widgets with an area id, a search coordinate and a long time value, using
 * getters and setters only. It keeps references to the widgets themselves rather than their text,
 * so a reader sees whatever a widget shows at the moment it is read. Unset fields default to null,
 * 0 and 0L.
 */
package org.dorretro.ym.module.volunteer.bean;

import android.widget.EditText;

import com.amap.api.services.core.LatLonPoint;

public class EstablishVolunteerBean {

    private EditText etStationCondition;
    private EditText etAddress;
    private EditText etRecruitNumber;
    private EditText etStationDescribe;
    private EditText etStationAddressRet;
    /**
     * Stays 0 until setAreaId is called; the code puts no range on it.
     */
    private int areaId;
    /**
     * Null until setSearchLatlonPoint is called.
     */
    private LatLonPoint searchLatlonPoint;
    /**
     * A plain long with no unit or range enforced here.
     */
    private long defaultTime;

    public EditText getEtStationAddressRet() {
        return etStationAddressRet;
    }

    public void setEtStationAddressRet(EditText etStationAddressRet) {
        this.etStationAddressRet = etStationAddressRet;
    }

    public EditText getEtRecruitNumber() {
        return etRecruitNumber;
    }

    public void setEtRecruitNumber(EditText etRecruitNumber) {
        this.etRecruitNumber = etRecruitNumber;
    }

    public EditText getEtStationDescribe() {
        return etStationDescribe;
    }

    public void setEtStationDescribe(EditText etStationDescribe) {
        this.etStationDescribe = etStationDescribe;
    }

    public EditText getEtStationCondition() {
        return etStationCondition;
    }

    public void setEtStationCondition(EditText etStationCondition) {
        this.etStationCondition = etStationCondition;
    }

    public EditText getEtAddress() {
        return etAddress;
    }

    public void setEtAddress(EditText etAddress) {
        this.etAddress = etAddress;
    }


    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public LatLonPoint getSearchLatlonPoint() {
        return searchLatlonPoint;
    }

    public void setSearchLatlonPoint(LatLonPoint searchLatlonPoint) {
        this.searchLatlonPoint = searchLatlonPoint;
    }

    public long getDefaultTime() {
        return defaultTime;
    }

    public void setDefaultTime(long defaultTime) {
        this.defaultTime = defaultTime;
    }
}
