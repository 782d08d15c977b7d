/*
 * Drives the script-facing jobs through the shared test base. Each test sends events by name, lets
 * scheduled work run with idle(n), and checks the replies recorded under each callback name. The
 * tests cover location with its cache and retries, distance, the Wi-Fi address, orientation,
 * WeChat login and sharing, voice recording and playback, picking images, HTTP GET, upload, and
 * teardown on destroy. The HTTP tests start a loopback HttpServer whose body echoes the query, the
 * request size and whether the upload marker appears; Robolectric shadows supply the location,
 * Wi-Fi, package, media and activity-result services.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;

import com.brirara.plugin.wxapi.WXEntryActivity;
import com.cocos.thirdparty.ThirdParty;
import com.cocos.utils.VoiceRecorder;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lua.ScriptTestBase;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

public class ScriptJobsTest extends ScriptTestBase {
    /**
     * serve sets this field; it stays null in tests without HTTP, which is why stopServer checks
     * it.
     */
    private HttpServer server;

    @Before
    public void forgetCachedFix() throws Exception {
        setField(ThirdParty.getInstance(), "lastSuccessLocation", null);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void knownFix(String provider, double latitude, double longitude) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // A current timestamp and 5 m accuracy make the planted fix recent and precise.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager then returns this fix as the provider's last known location.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, fix);
    }

    private List<String> locationReplies() {
        return received("onAMapLocationCallback");
    }

    @Test
    public void requestLocationReportsTheDeviceFixThenServesItFromCache() throws Exception {
        // The granted permission and the planted GPS fix at 31.23, 121.47 are the only location
        // setup here.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        knownFix(LocationManager.GPS_PROVIDER, 31.23, 121.47);
        send("thirdPartyConfig", "{\"platformid\":1}");
        send("requestLocation", "");
        // One second is enough for the first reply, which carries the planted coordinates with
        // isCache false.
        idle(1);

        JSONObject fix = new JSONObject(locationReplies().get(0));
        assertFalse(fix.getBoolean("berror"));
        assertEquals(31.23, fix.getDouble("latitude"), 1e-9);
        assertEquals(121.47, fix.getDouble("longitude"), 1e-9);
        assertFalse(fix.getBoolean("isCache"));

        // A second request is answered at once from the cached fix and again when a live fix
        // arrives. So after sixty seconds there are three replies: the first live one, a cached
        // one and a new live one.
        send("requestLocation", "");
        idle(60);
        assertEquals(3, locationReplies().size());
        assertTrue(new JSONObject(locationReplies().get(1)).getBoolean("isCache"));
        assertFalse(new JSONObject(locationReplies().get(2)).getBoolean("isCache"));
    }

    @Test
    public void requestLocationWithoutPermissionSaysSo() throws Exception {
        send("thirdPartyConfig", "{\"platformid\":1}");
        // Without a granted location permission, the error reply comes at once, before any idle.
        send("requestLocation", "");

        JSONObject reply = new JSONObject(locationReplies().get(0));
        assertTrue(reply.getBoolean("berror"));
        assertEquals("缺少定位权限，请在设置中开启", reply.getString("msg"));
    }

    @Test
    public void requestLocationWithNoFixRetriesThenFallsBack() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        send("thirdPartyConfig", "{\"platformid\":1}");
        send("requestLocation", "");
        // With permission granted but no fix planted, the first five seconds bring no reply at
        // all.
        idle(5);
        assertTrue(locationReplies().isEmpty());

        // By sixty seconds the first reply carries the error code 13 text and the last is the
        // overall-timeout message; every reply is marked berror.
        idle(55);
        assertTrue(new JSONObject(locationReplies().get(0)).getString("msg").contains("错误码:13"));
        String last = locationReplies().get(locationReplies().size() - 1);
        assertTrue(last, new JSONObject(last).getString("msg").startsWith("定位总超时"));
        for (String reply : locationReplies()) {
            assertTrue(new JSONObject(reply).getBoolean("berror"));
        }
    }

    @Test
    public void requestLocationBeforeConfigFallsBack() throws Exception {
        // Clearing locationOption returns the shared instance to its state before any
        // thirdPartyConfig; with no cached fix either, the reply states both conditions.
        setField(ThirdParty.getInstance(), "locationOption", null);
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        send("requestLocation", "");

        assertEquals("定位服务初始化失败，且无可用缓存位置", new JSONObject(locationReplies().get(0)).getString("msg"));
    }

    @Test
    public void metersBetweenLocation() {
        // 30°N to 31°N at 120°E is one degree of latitude: 2 × 6371008.8 × asin(sin(0.5°)) ≈
        // 111195 m.
        send("metersBetweenLocation", "{\"myLatitude\":30,\"myLongitude\":120,\"otherLatitude\":31,\"otherLongitude\":120}");
        // A missing field and input that is not JSON each yield "0", not an error object.
        send("metersBetweenLocation", "{\"myLatitude\":30,\"myLongitude\":120,\"otherLatitude\":31}");
        send("metersBetweenLocation", "not json");

        List<String> replies = received("onAMapBetweenLocationCallback");
        assertEquals(111195, Double.parseDouble(replies.get(0)), 1);
        assertEquals("0", replies.get(1));
        assertEquals("0", replies.get(2));
    }

    @Test
    public void hostAddressIsTheWifiAddress() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The address must be on the WifiInfo returned by the application context's WifiManager;
        // the reply is its dotted text.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        send("getHostAdress", "");

        assertEquals("192.168.1.23", received("onHostAdressCallback").get(0));
    }

    @Test
    public void screenOrientationFollowsTheScript() {
        send("doScreenChangeH", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        send("doScreenChangeV", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void weChatIsAskedOnlyWhenInstalledAndItsAnswerReachesTheScript() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // While the WeChat package is not installed, neither login nor sharing starts any
        // activity.
        send("doWeChatLogin", "");
        send("shareWeChatText", "{\"text\":\"hi\"}");
        assertNull(shadow.getNextStartedActivity());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Once the package manager knows this package, each of the same calls starts one activity.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        File picture = new File(activity.getFilesDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 80 × 80 PNG on disk gives shareWeChatImage a real picture to load.
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        send("doWeChatLogin", "");
        send("shareWeChatText", "{\"text\":\"hi\",\"sceneType\":1}");
        send("shareWeChatUrl", "{\"url\":\"https://example.com\",\"title\":\"t\",\"desc\":\"d\"}");
        send("shareWeChatImage", "{\"path\":\"" + picture + "\"}");

        // Newest first.
        String[] kinds = {"message", "message", "message", "auth"};
        // Message transactions begin with the content type shared, e.g. "img"; the login request
        // carries no transaction extra.
        String[] transactions = {"img", "webpage", "text", null};
        for (int i = 0; i < kinds.length; i++) {
            Intent sent = shadow.getNextStartedActivity();
            assertEquals("com.tencent.mm", sent.getPackage());
            assertEquals(kinds[i], sent.getStringExtra("kind"));
            String transaction = sent.getStringExtra("transaction");
            assertTrue(transactions[i] == null ? transaction == null : transaction.startsWith(transactions[i]));
        }

        // An Intent with the extras that handleIntent reads, as WeChat's reply would carry them,
        // starts the entry activity.
        Intent answer = new Intent(activity, WXEntryActivity.class).putExtra("errCode", 0).putExtra("code", "c0de");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        JSONObject login = new JSONObject(received("onWeChatLoginCallback").get(0));
        assertEquals(0, login.getInt("errCode"));
        assertEquals("c0de", login.getString("code"));
        // The entry activity finishes itself after passing the answer on.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void voiceRecordCommands() throws Exception {
        File dir = activity.getFilesDir();
        // The text after the bar is the argument; after setPath, later clip names resolve inside
        // the files dir.
        send("voiceRecord", "setPath|" + dir);
        send("voiceRecord", "prepare|a.amr");
        MediaRecorder recorder = currentRecorder();
        assertEquals(new File(dir, "a.amr").getPath(), shadowOf(recorder).getOutputPath());
        // A successful prepare leaves the recorder recording to dir/a.amr.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        send("voiceRecord", "release");
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        // release stops the clip and reports its full path.
        assertEquals(new File(dir, "a.amr").getPath(), new JSONObject(received("onVoiceCallBack").get(0)).getString("path"));

        send("voiceRecord", "prepare|b.amr");
        File clip = new File(dir, "b.amr");
        // A byte is written so that cancel has a real file to delete.
        Files.write(clip.toPath(), new byte[]{1});
        send("voiceRecord", "cancel");
        assertFalse(clip.exists());

        // An empty argument, a missing path and an unknown command do nothing.
        send("voiceRecord", "");
        send("voiceRecord", "prepare");
        send("voiceRecord", "rewind|x");
        // After the cancel no recorder is running, so this release reports nothing and the count
        // stays at one.
        send("voiceRecord", "release");
        assertEquals(1, received("onVoiceCallBack").size());
    }

    /**
     * Reads VoiceRecorder's private static recorder by reflection; because the field is static,
     * get takes null.
     */
    private MediaRecorder currentRecorder() throws Exception {
        Field field = VoiceRecorder.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(null);
    }

    @Test
    public void voicePlayIsReleasedWhenDone() {
        String path = new File(activity.getFilesDir(), "a.amr").getPath();
        // Registering 1000 ms of media for the path lets the shadow player prepare and later
        // complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The create listener captures the shadow of the player that VoicePlayer makes inside
        // play.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);

        send("voiceRecord", "play|" + path);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // After two seconds playback has completed and the completion listener has released the
        // player, which leaves state END.
        idle(2);
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void selectImageSavesTheCameraOrPickedPicture() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        File dir = activity.getFilesDir();
        // setPath is sent first because the saved images end up in that directory, as the final
        // check shows.
        send("voiceRecord", "setPath|" + dir);
        File photo = new File(dir, "camera.jpg");
        // type 1 asks for the camera, with path as its output file.
        send("selectImage", "{\"type\":1,\"path\":\"" + photo + "\"}");
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(ThirdParty.REQUEST_TAKE_PICTURE, camera.requestCode);
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The test writes the JPEG that the camera would have saved to the output file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries no data Intent; the picture is read from the file instead.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);

        // type 0 opens the content picker, and its result carries the file URI of the same photo.
        send("selectImage", "{\"type\":0}");
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Each result yields one saved, non-empty file, and both lie under the storage dir.
        List<String> saved = received("onSelectImageCallBack");
        assertEquals(2, saved.size());
        for (String path : saved) {
            assertTrue(path.startsWith(dir.getPath()) && new File(path).length() > 0);
        }
    }

    private int serve(String path, int status) throws Exception {
        // Port 0 lets the system pick a free loopback port, and serve returns the port it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            // getRawQuery is null for a request without a query, and the body then holds the text
            // null.
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = ("{\"query\":\"" + query + "\",\"received\":" + request.length + ",\"file\":"
                    + new String(request, StandardCharsets.ISO_8859_1).contains("payload-123") + "}")
                    .getBytes(StandardCharsets.UTF_8);
            // The status and a fixed body length are sent before the body, so the client reads
            // exactly that many bytes.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server.getAddress().getPort();
    }

    @Test
    public void httpGetSendsTheParamsAndReturnsTheBody() throws Exception {
        int port = serve("/x", 200);
        send("addHttpEvent", "{\"url\":\"http://127.0.0.1:" + port + "/x\",\"param\":\"a=1\"}");
        // The test waits because the reply comes from OkHttp's callback thread; the echoed query
        // shows that a=1 was appended.
        assertEquals("a=1", new JSONObject(awaitReceived("onHttpCallBack")).getString("query"));
    }

    @Test
    public void httpGetFailuresAreErrorObjects() throws Exception {
        int port = serve("/x", 500);
        send("addHttpEvent", "{\"url\":\"\"}");
        // An empty url is rejected before any request is made, so the reply is already there
        // without waiting.
        assertEquals("url is empty", new JSONObject(received("onHttpCallBack").get(0)).getString("error"));

        // Clearing the recorded events makes the next wait see only the new reply.
        script.dispatched.clear();
        send("addHttpEvent", "{\"url\":\"http://127.0.0.1:" + port + "/x\"}");
        // The 500 status produces the "HTTP 500" error object instead of the body.
        assertEquals("HTTP 500", new JSONObject(awaitReceived("onHttpCallBack")).getString("error"));

        script.dispatched.clear();
        // With the server stopped the connection fails, and onFailure's error object arrives.
        server.stop(0);
        send("addHttpEvent", "{\"url\":\"http://127.0.0.1:" + port + "/x\"}");
        assertTrue(new JSONObject(awaitReceived("onHttpCallBack")).has("error"));
    }

    @Test
    public void uploadPostsTheFile() throws Exception {
        int port = serve("/upload", 200);
        File file = new File(activity.getFilesDir(), "voice.amr");
        Files.write(file.toPath(), "payload-123".getBytes(StandardCharsets.UTF_8));
        send("onUploadEvent", "{\"url\":\"http://127.0.0.1:" + port + "/upload\",\"path\":\"" + file + "\"}");
        // file is true when the marker text from the file appears in the posted body.
        assertTrue(new JSONObject(awaitReceived("onUploadCallBack")).getBoolean("file"));

        script.dispatched.clear();
        // A missing file is reported at once, before any request is sent.
        send("onUploadEvent", "{\"url\":\"http://127.0.0.1:" + port + "/upload\",\"path\":\"/missing\"}");
        assertTrue(new JSONObject(received("onUploadCallBack").get(0)).has("error"));
    }

    @Test
    public void destroyReleasesTheLocationClientAndTheRecorder() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        send("thirdPartyConfig", "{\"platformid\":1}");
        // A location request still waiting for a fix and a running recording are both in flight
        // when the activity is destroyed.
        send("requestLocation", "");
        send("voiceRecord", "setPath|" + activity.getFilesDir());
        send("voiceRecord", "prepare|c.amr");
        MediaRecorder recorder = currentRecorder();

        controller.destroy();
        // Sixty seconds bring no location reply at all, so the pending request ended with the
        // activity, and the recorder has been released.
        idle(60);
        assertTrue(locationReplies().isEmpty());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }
}
