// STAND-IN: the banner part of the server stand-in (see StubServer): the ad banners of a product,
// position and app type, each with its id, order and image URL, and the click report by banner id,
// which it counts. Its data is the seed's "banners" list.
package com.evdanix.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BannerRoutes implements StubServer.Routes {

    /** One banner as the server keeps it. */
    public static class Banner {
        long id;
        int productId;
        int position;
        int appType;
        int order;
        String imgUrl;
        int clicks;
    }

    private final List<Banner> banners = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        server.route("banner/list", this::list);
        server.route("banner/click", this::click);
    }

    @Override
    public void seed(JsonObject seed) {
        if (!seed.has("banners")) return;
        synchronized (this) {
            banners.clear();
            Gson gson = new Gson();
            for (JsonElement e : seed.getAsJsonArray("banners")) banners.add(gson.fromJson(e, Banner.class));
        }
    }

    /** The banners of the product, position and app type, by order. */
    private synchronized Object list(StubServer.Request request) {
        long productId = request.getLong("productId", -1);
        if (productId <= 0) throw new StubServer.Failure(1, "bad productId");
        long position = request.getLong("position", 0);
        long appType = request.getLong("appType", 1);
        List<Banner> found = new ArrayList<>();
        for (Banner b : banners) {
            if (b.productId == productId && b.position == position && b.appType == appType) found.add(b);
        }
        found.sort(Comparator.comparingInt(b -> b.order));
        List<JsonObject> answer = new ArrayList<>();
        for (Banner b : found) {
            JsonObject o = new JsonObject();
            o.addProperty("id", b.id);
            o.addProperty("order", b.order);
            o.addProperty("imgUrl", b.imgUrl);
            answer.add(o);
        }
        return answer;
    }

    /** Counts a click on the banner; answers its click count. */
    private synchronized Object click(StubServer.Request request) {
        long id = request.getLong("id", -1);
        for (Banner b : banners) {
            if (b.id == id) return ++b.clicks;
        }
        throw new StubServer.Failure(2, "no such banner: " + id);
    }

    /** The clicks counted for a banner (0 for an unknown one). */
    public synchronized int clicks(long id) {
        for (Banner b : banners) {
            if (b.id == id) return b.clicks;
        }
        return 0;
    }
}
