package com.telvario.MaijiComic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the stand-in server: a fresh server for each test
 * with api.base pointing at it, screens started as their callers start them, and the waits, taps,
 * list reads, second requests and the browser's part of a login that the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected ApiServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = new ApiServer().start(0);
        System.setProperty("api.base", server.baseUrl());
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the screen with the extras its callers put (null for none), through the whole
     * create-start-resume path.
     */
    protected <A extends Activity> A start(Class<A> cls, Bundle extras) {
        Intent intent = new Intent(context(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper, where the app's requests answer, until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until no request of the app is under way and every answer is in.
     */
    protected static void settle() {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** A tap, then the frame after it: ButterKnife's debouncing takes one tap per frame. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of rows of the list's adapter (with an XRecyclerView's refresh row and footer). */
    protected static int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row at the adapter position (an XRecyclerView's refresh row is 0), scrolled into view and laid out. */
    protected static View row(View list, int position) {
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.scrollToPosition(position);
        waitUntil(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The Intent of the screen the activity opened last, checked to open the expected class. */
    protected static Intent opened(Activity activity, Class<? extends Activity> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The message of the last GeneralDialog shown, or null.
     */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : text(dialog.getWindow().getDecorView(), R.id.tvMsg);
    }

    /**
     * A second client of the server: posts the body with the app's stored token and ticket and
     * returns the reply's text.
     */
    protected static String request(String path, String contentType, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api.base") + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("X-AccessToken", SharedPreUtil.getToken(context()));
        connection.setRequestProperty("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(context()));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The Data of a form POST to the server, sent with the stored token and ticket; null on a non-zero Code. */
    protected static JsonElement api(String path, String form) throws IOException {
        JsonObject reply = JsonParser.parseString(request(path, "application/x-www-form-urlencoded", form)).getAsJsonObject();
        return reply.get("Code").getAsInt() == 0 ? reply.get("Data") : null;
    }

    /**
     * The browser's part of the web login: posts the login form and returns the ticket cookie's
     * value, or null when the page refuses the password.
     */
    protected String postLoginForm(String account, String password) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/Account/Login").openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        String form = "Account=" + URLEncoder.encode(account, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String cookie = connection.getHeaderField("Set-Cookie");
        connection.disconnect();
        return cookie == null ? null : cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf(';'));
    }

    /** Runs the step with the network down: the app's requests go to a server that has stopped. */
    protected static void offline(Runnable step) throws IOException {
        ApiServer gone = new ApiServer().start(0);
        gone.stop();
        String base = System.getProperty("api.base");
        System.setProperty("api.base", gone.baseUrl());
        step.run();
        System.setProperty("api.base", base);
    }

    /** Replaces the server with a fresh one seeded from the data file as the change makes it. */
    protected void restartServer(UnaryOperator<String> change) throws IOException {
        Path data = Files.createTempFile("data", ".json");
        Files.writeString(data, change.apply(Files.readString(Paths.get("stubs/server/data.json"))));
        server.stop();
        System.setProperty("api.data", data.toString());
        try {
            server = new ApiServer().start(0);
        } finally {
            System.clearProperty("api.data");
        }
        System.setProperty("api.base", server.baseUrl());
    }

    /**
     * Leaves the app as a web login does: the ticket stored where LoginActivity stores it.
     */
    protected void loginAs(String account, String password) throws IOException {
        SharedPreUtil.setTOKENCOOKIENAME(context(), postLoginForm(account, password));
    }
}
