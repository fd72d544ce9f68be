package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 天气接口 weather/getWeatherNow 的返回：当前天气 weatherDto 和逐日预报 weatherDtoList
 */
public class WeatherDto implements Serializable {

    private String responseCode;
    private String msg;
    private DataBean data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private WeatherDtoBean weatherDto;
        private List<WeatherDtoListBean> weatherDtoList;

        public WeatherDtoBean getWeatherDto() {
            return weatherDto;
        }

        public void setWeatherDto(WeatherDtoBean weatherDto) {
            this.weatherDto = weatherDto;
        }

        public List<WeatherDtoListBean> getWeatherDtoList() {
            return weatherDtoList;
        }

        public void setWeatherDtoList(List<WeatherDtoListBean> weatherDtoList) {
            this.weatherDtoList = weatherDtoList;
        }

        /**
         * 实时天气
         */
        public static class WeatherDtoBean implements Serializable {
            private String temp;//温度
            private String condition;//天气情况
            private String icon;//天气图标编号
            private String humidity;//湿度
            private String windDir;//风向
            private String windLevel;//风力
            private String updatetime;//发布时间
            private String tips;//天气提示

            public String getTemp() {
                return temp;
            }

            public void setTemp(String temp) {
                this.temp = temp;
            }

            public String getCondition() {
                return condition;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getHumidity() {
                return humidity;
            }

            public void setHumidity(String humidity) {
                this.humidity = humidity;
            }

            public String getWindDir() {
                return windDir;
            }

            public void setWindDir(String windDir) {
                this.windDir = windDir;
            }

            public String getWindLevel() {
                return windLevel;
            }

            public void setWindLevel(String windLevel) {
                this.windLevel = windLevel;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }
        }

        /**
         * 一天的预报
         */
        public static class WeatherDtoListBean implements Serializable {
            private String predictDate;//日期
            private String tempDay;//白天温度
            private String tempNight;//夜间温度
            private String conditionIdDay;//白天天气编号
            private String conditionDay;//白天天气

            public String getPredictDate() {
                return predictDate;
            }

            public void setPredictDate(String predictDate) {
                this.predictDate = predictDate;
            }

            public String getTempDay() {
                return tempDay;
            }

            public void setTempDay(String tempDay) {
                this.tempDay = tempDay;
            }

            public String getTempNight() {
                return tempNight;
            }

            public void setTempNight(String tempNight) {
                this.tempNight = tempNight;
            }

            public String getConditionIdDay() {
                return conditionIdDay;
            }

            public void setConditionIdDay(String conditionIdDay) {
                this.conditionIdDay = conditionIdDay;
            }

            public String getConditionDay() {
                return conditionDay;
            }

            public void setConditionDay(String conditionDay) {
                this.conditionDay = conditionDay;
            }
        }
    }
}
