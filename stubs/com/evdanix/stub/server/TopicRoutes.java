// STAND-IN (part of the server stand-in, see StubServer): the forum's topics. Keeps them in memory
// (seed key "topics": a list of topic objects shaped like TopicPublic/TopicSpecial, each with an id;
// a collected topic also carries collectId and collectUserId) and answers:
//   topic/list    a page of 20 topics, newest first: mode "collect" lists the topics the user
//                 (userId) collected, by collectId after the cursor lastMinCollectId; otherwise all
//                 topics by id after the cursor lastMinTopicId. Without a cursor (0) pageIndex
//                 (from 1) picks the page. Filters: keyword (in title or content), categoryId and
//                 fixType (when above 0).
//   topic/detail  the topic topicId, counting the view (viewNum + 1).
package com.evdanix.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TopicRoutes implements StubServer.Routes {
    public static final int PAGE_SIZE = 20;
    public final List<JsonObject> topics = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        server.route("topic/list", this::list);
        server.route("topic/detail", request -> {
            JsonObject topic = find(request.getLong("topicId", -1));
            if (topic == null) throw new StubServer.Failure(1, "no such topic");
            topic.addProperty("viewNum", number(topic, "viewNum") + 1);
            return topic.deepCopy();
        });
    }

    @Override
    public void seed(JsonObject seed) {
        if (!seed.has("topics")) return;
        topics.clear();
        for (JsonElement topic : seed.getAsJsonArray("topics")) topics.add(topic.getAsJsonObject());
    }

    public JsonObject find(long id) {
        for (JsonObject topic : topics) if (number(topic, "id") == id) return topic;
        return null;
    }

    private Object list(StubServer.Request request) {
        boolean collect = "collect".equals(request.get("mode"));
        String order = collect ? "collectId" : "id";
        long cursor = request.getLong(collect ? "lastMinCollectId" : "lastMinTopicId", 0);
        String keyword = request.get("keyword");
        long categoryId = request.getLong("categoryId", -1);
        long fixType = request.getLong("fixType", 0);
        long userId = request.getLong("userId", -1);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject topic : topics) {
            if (collect && (number(topic, "collectId") <= 0 || number(topic, "collectUserId") != userId)) continue;
            if (keyword != null && !keyword.isEmpty()
                    && !text(topic, "title").contains(keyword) && !text(topic, "content").contains(keyword)) continue;
            if (categoryId > 0 && number(topic, "categoryId") != categoryId) continue;
            if (fixType > 0 && number(topic, "fixType") != fixType) continue;
            if (cursor > 0 && number(topic, order) >= cursor) continue;
            hits.add(topic);
        }
        hits.sort((a, b) -> Long.compare(number(b, order), number(a, order)));
        int from = cursor > 0 ? 0 : (int) Math.max(0, (request.getLong("pageIndex", 1) - 1) * PAGE_SIZE);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject topic : hits.subList(Math.min(from, hits.size()), Math.min(from + PAGE_SIZE, hits.size()))) {
            page.add(topic.deepCopy());
        }
        return page;
    }

    private static long number(JsonObject topic, String name) {
        return topic.has(name) ? topic.get(name).getAsLong() : 0;
    }

    private static String text(JsonObject topic, String name) {
        return topic.has(name) && !topic.get(name).isJsonNull() ? topic.get(name).getAsString() : "";
    }
}
