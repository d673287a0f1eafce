// STAND-IN (part of the server stand-in): replies to a user's topics ("replies to me"). Each reply is
// kept as the app receives it (id, topicId, userName, content, topicTitle) plus toUserId, the owner of
// the topic. Seed key "replies": an array of such objects (it replaces the kept ones); SendTopicRoutes'
// topic/reply adds the replies the app posts.
package com.evdanix.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class ReplyRoutes implements StubServer.Routes {
    public final List<JsonObject> replies = new CopyOnWriteArrayList<>();

    @Override
    public void register(StubServer server) {
        // A user's replies, newest (highest id) first, older than the cursor lastMinTopicId (0: none), num of them.
        server.route("reply/myReplies", request -> {
            long user = request.getLong("userId", -1), cursor = request.getLong("lastMinTopicId", 0);
            return replies.stream()
                    .filter(r -> owner(r) == user && (cursor <= 0 || id(r) < cursor))
                    .sorted(Comparator.comparingLong(ReplyRoutes::id).reversed())
                    .limit(request.getLong("num", 20))
                    .collect(Collectors.toList());
        });
        server.route("reply/delete", request -> {
            long user = request.getLong("userId", -1), mid = request.getLong("mid", -1);
            if (!replies.removeIf(r -> owner(r) == user && id(r) == mid)) throw new StubServer.Failure(1, "no such reply");
            return true;
        });
        server.route("reply/clearAll", request -> {
            long user = request.getLong("userId", -1);
            replies.removeIf(r -> owner(r) == user);
            return true;
        });
    }

    @Override
    public void seed(JsonObject seed) {
        if (!seed.has("replies")) return;
        List<JsonObject> seeded = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("replies")) seeded.add(e.getAsJsonObject());
        replies.clear();
        replies.addAll(seeded);
    }

    private static long id(JsonObject reply) {
        return reply.get("id").getAsLong();
    }

    private static long owner(JsonObject reply) {
        return reply.has("toUserId") ? reply.get("toUserId").getAsLong() : -1;
    }
}
