// STAND-IN (part of the server stand-in, see StubServer): sending topics and replies. Keeps the
// topic categories (seed key "topicCates": a list of {id, name}) in memory; new topics go into
// TopicRoutes' store and replies into ReplyRoutes' store, so the lists show them. Answers:
//   topic/cates  the categories.
//   topic/send   a new topic from a multipart form (userId, appType, cateId, title, content,
//                audioLength, isHelp, and the uploaded parts "pics" and "audio", whose names and
//                sizes it keeps); its typeName is the category's name. Answers the stored topic.
//   topic/reply  a reply (multipart: userId, topicId, replyId (-1: to the topic itself), content,
//                appType, isSpecial, fixedType, everyDayPTiNo, everyDayPTiId, audioLength, "pics",
//                "audio") to an existing topic, or to one of its replies; keeps it for the topic's
//                owner (toUserId) with the topic's title and the writer's userName if an earlier reply
//                of his has one; counts it in the topic's replyNum and answers the stored reply.
package com.evdanix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendTopicRoutes implements StubServer.Routes {
    public final List<JsonObject> cates = new ArrayList<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("topic/cates", request -> cates);
        server.route("topic/send", this::send);
        server.route("topic/reply", this::reply);
    }

    @Override
    public void seed(JsonObject seed) {
        if (!seed.has("topicCates")) return;
        cates.clear();
        for (JsonElement cate : seed.getAsJsonArray("topicCates")) cates.add(cate.getAsJsonObject());
    }

    private Object send(StubServer.Request request) {
        Form form = new Form(request);
        if (form.number("userId") <= 0) throw new StubServer.Failure(1, "not signed in");
        if (form.text("title").trim().isEmpty() || form.text("content").trim().isEmpty()) {
            throw new StubServer.Failure(2, "title and content are required");
        }
        List<JsonObject> topics = server.module(TopicRoutes.class).topics;
        long id = 1;
        for (JsonObject topic : topics) id = Math.max(id, topic.get("id").getAsLong() + 1);
        JsonObject topic = new JsonObject();
        topic.addProperty("id", id);
        topic.addProperty("userId", form.number("userId"));
        topic.addProperty("appType", form.number("appType"));
        topic.addProperty("categoryId", form.number("cateId"));
        for (JsonObject cate : cates) {
            if (cate.get("id").getAsLong() == form.number("cateId")) topic.add("typeName", cate.get("name"));
        }
        topic.addProperty("isHelp", form.number("isHelp"));
        topic.addProperty("title", form.text("title"));
        topic.addProperty("content", form.text("content"));
        form.addFiles(topic);
        topic.addProperty("createTime", System.currentTimeMillis());
        topics.add(topic);
        return topic;
    }

    private Object reply(StubServer.Request request) {
        Form form = new Form(request);
        if (form.number("userId") <= 0) throw new StubServer.Failure(1, "not signed in");
        if (form.text("content").trim().isEmpty()) throw new StubServer.Failure(2, "content is required");
        long topicId = form.number("topicId");
        JsonObject topic = server.module(TopicRoutes.class).find(topicId);
        if (topic == null) throw new StubServer.Failure(3, "no such topic");
        long replyId = form.number("replyId");
        boolean found = replyId <= 0;
        List<JsonObject> replies = server.module(ReplyRoutes.class).replies;
        JsonObject reply = new JsonObject();
        long id = 1;
        for (JsonObject kept : replies) {
            found |= kept.get("id").getAsLong() == replyId && kept.get("topicId").getAsLong() == topicId;
            id = Math.max(id, kept.get("id").getAsLong() + 1);
            if (kept.has("userName") && kept.has("userId") && kept.get("userId").getAsLong() == form.number("userId")) {
                reply.add("userName", kept.get("userName"));
            }
        }
        if (!found) throw new StubServer.Failure(4, "no such reply");
        reply.addProperty("id", id);
        reply.addProperty("topicId", topicId);
        reply.addProperty("replyId", replyId);
        reply.add("topicTitle", topic.get("title"));
        if (topic.has("userId")) reply.add("toUserId", topic.get("userId"));
        for (String name : new String[]{"userId", "appType", "fixedType", "everyDayPTiNo", "everyDayPTiId"}) {
            reply.addProperty(name, form.number(name));
        }
        reply.addProperty("isSpecial", Boolean.parseBoolean(form.text("isSpecial")));
        reply.addProperty("content", form.text("content"));
        form.addFiles(reply);
        reply.addProperty("createTime", System.currentTimeMillis());
        replies.add(reply);
        topic.addProperty("replyNum", (topic.has("replyNum") ? topic.get("replyNum").getAsInt() : 0) + 1);
        return reply;
    }

    /** A multipart/form-data body: its text fields and its file parts. */
    private static class Form {
        private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
        private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
        final Map<String, String> fields = new HashMap<>();
        final JsonArray pics = new JsonArray();
        JsonElement audio = JsonNull.INSTANCE;

        Form(StubServer.Request request) {
            String type = request.contentType == null ? "" : request.contentType;
            int at = type.indexOf("boundary=");
            if (!type.startsWith("multipart/") || at < 0) throw new StubServer.Failure(400, "multipart form expected");
            String boundary = "--" + type.substring(at + 9);
            String body = new String(request.body, StandardCharsets.ISO_8859_1);
            int pos = body.indexOf(boundary);
            while (pos >= 0 && !body.startsWith("--", pos + boundary.length())) {
                int next = body.indexOf(boundary, pos + boundary.length());
                if (next < 0) break;
                String part = body.substring(pos + boundary.length() + 2, next - 2);
                int split = part.indexOf("\r\n\r\n");
                String headers = part.substring(0, split);
                byte[] data = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = NAME.matcher(headers);
                Matcher file = FILENAME.matcher(headers);
                if (!name.find()) throw new StubServer.Failure(400, "part without a name");
                if (file.find()) {
                    JsonObject kept = new JsonObject();
                    kept.addProperty("name", file.group(1));
                    kept.addProperty("size", data.length);
                    if (name.group(1).equals("audio")) audio = kept; else pics.add(kept);
                } else {
                    fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        String text(String name) {
            return fields.containsKey(name) ? fields.get(name) : "";
        }

        long number(String name) {
            try {
                return Long.parseLong(text(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        void addFiles(JsonObject into) {
            into.addProperty("audioLength", number("audioLength"));
            into.add("pics", pics);
            into.add("audio", audio);
        }
    }
}
