/*
 * Describes one bus line: its terminal sites, running times, fare, collection flag and the ordered
 * stops, where each stop holds the vehicles tied to it. Stops and vehicles give map overlays
 * numeric coordinates by parsing their string fields on every call. The class is Parcelable so it
 * can travel in an Intent or Bundle, but only the seven scalar fields cross the Parcel. The sites
 * list is left out, so a copy rebuilt from a Parcel has sites null and callers must refill it.
 */
package com.norravia.takeataxi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.takeataxicustomer.utils.MarkerOverlay;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LineBase implements Parcelable {

    /**
     * sites : [{"latitude":"22.122402","lineCar":[{"aboutTime":"2016-08-04 01:56:51","number":29,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":26,"name":"华隆二路","longitude":"113.286259"},{"latitude":"22.125124","lineCar":[{"aboutTime":"2016-08-08 10:58:01","number":29,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":25,"name":"新华二路","longitude":"113.290547"},{"latitude":"22.127034","lineCar":[{"aboutTime":"2016-09-01 15:47:46","number":28,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":24,"name":"博石路","longitude":"113.297113"},{"latitude":"22.130934","lineCar":[{"aboutTime":"2016-08-22 10:58:25","number":27,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":23,"name":"珠海证券总部","longitude":"113.305597"},{"latitude":"22.12345","lineCar":[{"aboutTime":"2016-08-04 01:56:51","number":30,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":27,"name":"华隆广场南","longitude":"113.2818"},{"latitude":"22.120956","lineCar":[{"aboutTime":"2016-08-04 01:56:51","number":31,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":28,"name":"华隆一路","longitude":"113.278523"},{"latitude":"22.12000","lineCar":[{"aboutTime":"2016-08-04 01:56:51","number":32,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":29,"name":"华发路","longitude":"113.277471"},{"latitude":"22.125024","lineCar":[{"aboutTime":"2016-08-04 01:56:51","number":33,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":30,"name":"华发路中","longitude":"113.287272"},{"latitude":"22.12501","lineCar":[{"aboutTime":"2016-08-04 01:56:51","number":34,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":31,"name":"华发路北","longitude":"113.28727"},{"latitude":"22.125778","lineCar":[{"aboutTime":"2016-08-04 01:56:51","number":35,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"},{"aboutTime":"2016-10-14 11:50:44","number":35,"carNumber":"粤C21BD1","newestLat":"22.12345","current":250.0,"newest":"2016-08-04 10:06:00","newestLng":"113.31951"}],"number":32,"name":"华园一路","longitude":"113.294168"},{"latitude":"22.12501","lineCar":[{"aboutTime":"2016-08-04 01:56:51","number":36,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":33,"name":"华城路","longitude":"113.301819"},{"latitude":"22.125374","lineCar":[{"aboutTime":"2016-09-07 15:51:41","number":37,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":34,"name":"华成路","longitude":"113.306468"},{"latitude":"22.12401","lineCar":[{"aboutTime":"2016-08-04 01:56:51","number":38,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":35,"name":"华胜路","longitude":"113.312676"},{"latitude":"22.12001","lineCar":[{"aboutTime":"2016-09-05 15:00:38","number":39,"carNumber":"粤C99855","newestLat":"22.115668","current":300.0,"newest":"2016-09-05 14:59:13","newestLng":"113.319107"}],"number":36,"name":"华安路","longitude":"113.31722"},{"latitude":"22.120990","lineCar":[{"aboutTime":"2016-08-04 01:56:51","number":40,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":37,"name":"华乐路","longitude":"113.323668"},{"latitude":"22.121023","lineCar":[{"aboutTime":"2016-08-04 01:56:51","number":41,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}],"number":38,"name":"华昌路","longitude":"113.332769"},{"latitude":"22.122345","lineCar":[{"aboutTime":"2016-08-04 01:56:51","number":42,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"},{"aboutTime":"2016-08-04 01:51:17","number":39,"carNumber":"粤C21BD1","newestLat":"22.122401","current":300.0,"newest":"2017-02-23 10:07:41","newestLng":"113.309303"}],"number":39,"name":"保华街道","longitude":"113.283863"}]
     * toAndFro : 2
     * endSite : 斗门公共汽车站(新汽)
     * beginTime : 05:58
     * endTime : 22:28
     * price : 3.60
     * isCollect：1
     */

    public String toAndFro;
    public String endSite;
    public String beginTime;
    public String endTime;
    public String beginSite;
    /**
     * Written and read as a float. getTime prints it through %s, so a fare given as 3.60 in the
     * JSON shows as 3.6.
     */
    public float price;
    public int isCollect;

    /**
     * Only the deserializer or callers fill this list. writeToParcel skips it, so it does not
     * survive a Parcel round trip.
     */
    public List<SitesBean> sites;

    /**
     * Builds the header line from beginTime, endTime and price. With "05:58", "22:28" and 3.6f it
     * yields "首 05:58 末 22:28 · 票价 3.6元", and a null time prints as "null".
     */
    public String getTime(){
        return String.format("首 %s 末 %s · 票价 %s元",beginTime,endTime,price);
    }


    /**
     * One stop on the line. It implements the overlay coordinate contract, so map code can place
     * it from its latitude and longitude strings.
     */
    public static class SitesBean implements MarkerOverlay.OverlayLatLng{
        /**
         * latitude : 22.122402
         * lineCar : [{"aboutTime":"2016-08-04 01:56:51","number":29,"carNumber":"粤C99011","newestLat":"22.12345","current":7.64,"newest":"2016-08-04 10:06:00","newestLng":"113.31936"}]
         * number : 26
         * name : 华隆二路
         * longitude : 113.286259
         */

        public String latitude;
        public String longitude;
        public String name;
        public int number;
        public boolean select;

        /**
         * lineCar and lineCar2 are two separate vehicle lists for the same stop. Either may be
         * null until one of the methods below creates it.
         */
        public List<LineCarBean> lineCar;
        public List<LineCarBean> lineCar2;

        /**
         * Creates any missing list first so that clearing never meets null. Afterwards both lists
         * exist and are empty, and the add methods reuse them.
         */
        public void clearLineCar(){
            if(lineCar == null)
                lineCar = new ArrayList<>();
            if(lineCar2 == null)
                lineCar2 = new ArrayList<>();
            lineCar.clear();
            lineCar2.clear();
        }

        /**
         * Lazily creates lineCar, so a stop read without vehicles can still be filled. Only
         * lineCar is touched.
         */
        public void addLineCar(LineCarBean lineCarBean){
            if(lineCar == null)
                lineCar = new ArrayList<>();
            lineCar.add(lineCarBean);
        }
        /**
         * Uses the same lazy creation for lineCar2 and leaves lineCar unchanged.
         */
        public void addLineCar2(LineCarBean lineCarBean){
            if(lineCar2 == null)
                lineCar2 = new ArrayList<>();
            lineCar2.add(lineCarBean);
        }

        /**
         * Parses through BigDecimal and then doubleValue, so "22.122402" gives 22.122402. A null
         * string throws NullPointerException and non-numeric text throws NumberFormatException, on
         * every call.
         */
        @Override
        public double getLatitude() {
            return new BigDecimal(latitude).doubleValue();
        }

        /**
         * Parses longitude the same way, so "113.286259" gives 113.286259.
         */
        @Override
        public double getLongitude() {
            return new BigDecimal(longitude).doubleValue();
        }

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: endSite, toAndFro, price,
     * isCollect, beginTime, endTime, beginSite. Parcel values are positional, so changing one side
     * without the other shifts every later field.
     */
    protected LineBase(Parcel in) {
        endSite = in.readString();
        toAndFro = in.readString();
        price = in.readFloat();
        isCollect = in.readInt();
        beginTime = in.readString();
        endTime = in.readString();
        beginSite = in.readString();
    }

    /**
     * Writes only the scalar fields. Any field added here must be read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(endSite);
        dest.writeString(toAndFro);
        dest.writeFloat(price);
        dest.writeInt(isCollect);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(beginSite);
    }

    /**
     * Returns zero because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * when unparceling.
     */
    public static final Creator<LineBase> CREATOR = new Creator<LineBase>() {
        @Override
        public LineBase createFromParcel(Parcel in) {
            return new LineBase(in);
        }

        @Override
        public LineBase[] newArray(int size) {
            return new LineBase[size];
        }
    };
}
