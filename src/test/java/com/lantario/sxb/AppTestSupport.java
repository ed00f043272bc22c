package com.lantario.sxb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.bean.vo.TUserBean;
import com.lantario.sxb.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the job tests share: the stand-in server laid anew from its seed before each test (started
 * before anything loads BaseConfig), the main looper run until the screen shows what is awaited,
 * and a logged-in user stored as LoginActivity stores it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static String base;

    /** Io work scheduled and not yet ended: the requests under way. */
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    /** Schedulers.io() as the app gets it, counting the work it is handed. */
    private static Scheduler countedIo;

    @Before
    public void startServer() {
        base = StubServer.start();
        RxJavaPlugins.setIoSchedulerHandler(io -> countedIo != null ? countedIo : (countedIo = new Scheduler() {
            @Override
            public Worker createWorker() {
                return io.createWorker();
            }

            @Override
            public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
                AtomicBoolean ended = new AtomicBoolean();
                Runnable end = () -> {
                    if (ended.compareAndSet(false, true)) REQUESTS.decrementAndGet();
                };
                REQUESTS.incrementAndGet();
                Disposable task = io.scheduleDirect(() -> {
                    try {
                        run.run();
                    } finally {
                        end.run();
                    }
                }, delay, unit);
                return Disposables.fromRunnable(() -> {
                    task.dispose();
                    end.run();
                });
            }
        }));
    }

    /**
     * Ends, within the test, the work it started, so that none of it reaches the main looper while
     * the next test is set up (where laying out this test's views fails): requests under way finish
     * and what they hand on (a progress dialog's dismissal, a toast) runs, image loads end, and the
     * screens' timers (countdowns, tickers) stop.
     */
    @After
    public void endStartedWork() throws InterruptedException {
        waitUntil("the requests under way", () -> REQUESTS.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        Glide.tearDown();
        Schedulers.computation().shutdown();
        Schedulers.computation().start();
        // a tick under way when the timers stopped
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and lets the stand-in answer) until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish and the main looper drain them, for checks that nothing came. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Measures and lays out the view on a phone-sized screen, so lists bind their visible rows. */
    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** Drags the list up past its end and lets go, as a finger asking for the next page. */
    protected static void pullUp(View layout) {
        float x = layout.getWidth() / 2f;
        float from = layout.getHeight() * 0.9f;
        float to = layout.getHeight() * 0.1f;
        touch(layout, MotionEvent.ACTION_DOWN, x, from);
        touch(layout, MotionEvent.ACTION_MOVE, x, from - 40);
        touch(layout, MotionEvent.ACTION_MOVE, x, to);
        touch(layout, MotionEvent.ACTION_UP, x, to);
    }

    protected static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Logs in at the stand-in and stores the first account as the login screen does. */
    protected static TUserBean login(String loginname, String password) {
        JsonObject res = post("user/login_student2", "loginname=" + enc(loginname) + "&loginpwd=" + enc(password));
        TUserBean user = JSON.parseObject(res.getAsJsonArray("obj").get(0).toString(), TUserBean.class);
        SPUtils.put(MyApp.getContext(), ApiConfig.SPUSERMODEl, JSON.toJSONString(user));
        return user;
    }

    protected static TUserBean student() {
        return login("13800000001", "123456");
    }

    /** A form POST to the stand-in, as a second client would make it (to set up or read back state). */
    protected static JsonObject post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
