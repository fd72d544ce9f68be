// Stand-in for the app's home content services: votes and surveys ("votes", modelType 1 a vote, 2 a survey) with
// their pages; the scenery (看玉门, "panoramics": type 1 VR scenes with their pages, 2 panoramic videos), seeded from
// stubs/server/data; and the live service (LiveRoutes), registered from here.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ContentRoutes {

    static void register(Backend backend) {
        Store store = backend.store;
        LiveRoutes.register(backend);

        // --- votes and surveys, newest first, and a vote's page for a signed-in member ---
        backend.route("vote/findVote", request -> {
            List<JSONObject> votes = new ArrayList<>();
            for (JSONObject vote : store.list("votes")) {
                if (String.valueOf(vote.get("modelType")).equals(request.param("modelType"))) {
                    JSONObject item = vote.clone();
                    item.remove("options");
                    votes.add(item);
                }
            }
            votes.sort((a, b) -> Long.compare(b.getLongValue("updateTime"), a.getLongValue("updateTime")));
            return Backend.ok(votes);
        });
        backend.route("vote/marketDetail", request -> {
            JSONObject vote = store.find("votes", "voteId", request.param("voteId"));
            if (vote == null || !String.valueOf(vote.get("modelType")).equals(request.param("modelType"))) {
                return "<html><body><p>投票不存在</p></body></html>";
            }
            if (store.user(request.sid()) == null) {
                return "<html><body><p>请先登录</p></body></html>";
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body><h3>")
                    .append(vote.getString("title")).append("</h3><p>").append(vote.getString("summary")).append("</p><p>")
                    .append(day.format(new Date(vote.getLongValue("votestart")))).append(" 至 ")
                    .append(day.format(new Date(vote.getLongValue("voteend")))).append("</p><ol>");
            for (Object option : vote.getJSONArray("options")) {
                page.append("<li>").append(option).append("</li>");
            }
            return page.append("</ol></body></html>").toString();
        });

        // --- scenery: VR scenes (type 1) and panoramic videos (type 2), pages of 10, and a VR scene's page ---
        backend.route("panoramic/findPanoramicList", request -> {
            List<JSONObject> scenes = store.list("panoramics");
            scenes.removeIf(scene -> !String.valueOf(scene.get("type")).equals(request.param("type")));
            return Backend.ok(request.page(scenes));
        });
        backend.route("panoramic/vrDetail", request -> {
            JSONObject scene = store.find("panoramics", "id", request.param("id"));
            return scene == null ? "<html><body><p>全景不存在</p></body></html>"
                    : "<html><head><meta charset=\"UTF-8\"></head><body><h3>" + scene.getString("title") + "</h3><p>"
                    + scene.getString("body") + "</p></body></html>";
        });
    }
}
