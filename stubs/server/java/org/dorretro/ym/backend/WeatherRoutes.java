// Stand-in for the app's weather service: weather/getWeatherNow?cityId= answers the weather that the store holds for
// the city (collection "weather", from stubs/server/data/weather.json): "now" as data.weatherDto and the days as
// data.weatherDtoList; a city it holds none for gets a failure.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONObject;

class WeatherRoutes {

    static void register(Backend backend) {
        backend.route("weather/getWeatherNow", request -> {
            JSONObject city = backend.store.find("weather", "cityId", request.param("cityId"));
            if (city == null) {
                return Backend.fail("no weather for city " + request.param("cityId"));
            }
            JSONObject data = new JSONObject();
            data.put("weatherDto", city.get("now"));
            data.put("weatherDtoList", city.get("days"));
            return Backend.ok(data);
        });
    }
}
