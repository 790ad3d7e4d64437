package com.jalrara.spaa.entity;

import static org.junit.Assert.assertEquals;

import adserver.AdServer;
import com.dravanix.albumdlna.Host;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import spaa.core.AdLoader;

/**
 * The rule behind the in-app ad: the bid request body's JSON field names, as AdRequester posts
 * it, and its id.
 * IdGenerator reads System.currentTimeMillis(), which follows Robolectric's clock only in an
 * instrumented package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ad.util")
public class RequestEntityTest {

    @BeforeClass
    public static void startAdServer() {
        AdServer.start();
    }

    @Test
    public void requestBodyFieldNames() {
        // built as JalraraAd builds it
        AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(Host.app());
        builder.requestBuilder.imp(List.of(RequestEntity.Imp.builder()
                .id(AdLoader.idGenerator.nextId()).tagid("slot-1").build()));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        new AdLoader(builder).request.writeTo(body);

        JsonObject json = JsonParser.parseString(body.toString()).getAsJsonObject();
        // These are exact key sets, so an added or renamed field fails the test, not only a
        // missing one.
        assertEquals(Set.of("id", "imp", "app", "device"), json.keySet());
        JsonObject imp = json.getAsJsonArray("imp").get(0).getAsJsonObject();
        assertEquals(Set.of("id", "tagid"), imp.keySet());
        assertEquals("slot-1", imp.get("tagid").getAsString());
        JsonObject app = json.getAsJsonObject("app");
        assertEquals(Set.of("bundle", "ver", "sdk_ver"), app.keySet());
        assertEquals("com.dravanix.albumdlna", app.get("bundle").getAsString());
        assertEquals(213, app.get("sdk_ver").getAsInt());
        // idfa is never set, so Gson leaves it out
        assertEquals(Set.of("ua", "geo", "devicetype", "make", "model", "os", "osv", "h", "w", "ppi", "pxratio",
                "language", "connectiontype", "imei", "device_id", "mac", "oaid"),
                json.getAsJsonObject("device").keySet());
        assertEquals(Set.of("lat", "lon", "utcoffset"), json.getAsJsonObject("device").getAsJsonObject("geo").keySet());
        assertEquals("android", json.getAsJsonObject("device").get("os").getAsString());

        // requests built in the same millisecond (the host's clock stands still) carry distinct ids
        Set<String> ids = new HashSet<>();
        // Twenty back-to-back builds: if any two ids clash, the set holds fewer than 20.
        for (int i = 0; i < 20; i++) {
            AdLoader.AdLoaderBuilder next = new AdLoader.AdLoaderBuilder(Host.app());
            // Reuses the first request's imp list, since only the request id is compared here.
            next.requestBuilder.imp(builder.requestBuilder.build().imp);
            ids.add(new AdLoader(next).request.id);
        }
        assertEquals(20, ids.size());
    }
}
