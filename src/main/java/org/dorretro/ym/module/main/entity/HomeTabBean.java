/*
 * A parsed answer of the bottom-bar menu request, nested as response code, message and a data
 * bean. The data bean holds the icon-style flag and two lists of one-string beans: one for the tab
 * icons, one for the text colours.
 */
package org.dorretro.ym.module.main.entity;

import java.util.List;

/**
 * The bottom bar's menu (appHome/menuList): the tab icons by index and the selected (0) and normal (1) text
 * colours; a style of "0" keeps the app's own icons.
 */
public class HomeTabBean {
    private String responseCode;
    private String msg;
    private DataBean data;

    public String getResponseCode() { return responseCode; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Kept as a string and compared as text, so "0" must match exactly.
         */
        private String selectIconWhickStyle;
        /**
         * Icons are matched to tabs by their position in this list.
         */
        private List<MenuListBean> menuList;
        /**
         * Two entries are read by position, one for the selected state and one for the normal
         * state.
         */
        private List<MymenufontColorListBean> mymenufontColorList;

        public String getSelectIconWhickStyle() { return selectIconWhickStyle; }
        public void setSelectIconWhickStyle(String selectIconWhickStyle) { this.selectIconWhickStyle = selectIconWhickStyle; }
        public List<MenuListBean> getMenuList() { return menuList; }
        public void setMenuList(List<MenuListBean> menuList) { this.menuList = menuList; }
        public List<MymenufontColorListBean> getMymenufontColorList() { return mymenufontColorList; }
        public void setMymenufontColorList(List<MymenufontColorListBean> mymenufontColorList) { this.mymenufontColorList = mymenufontColorList; }
    }

    public static class MenuListBean {
        private String icon;

        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
    }

    public static class MymenufontColorListBean {
        /**
         * The colour value as sent, unparsed.
         */
        private String iconvalue;

        public String getIconvalue() { return iconvalue; }
        public void setIconvalue(String iconvalue) { this.iconvalue = iconvalue; }
    }
}
