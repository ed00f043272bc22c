/*
 * Checks the pen-answer fragment in two ways. Live pen strokes posted on EventBus must darken the
 * answer bitmap, and a saved answer image uploaded to the test server must load into the same
 * ImageView. Both tests first store the two calibrated areas as JSON in preferences and set the
 * static FragmentTag.showImageTag to 0. They then host the fragment in a plain FragmentActivity
 * with commitNow, so its view exists at once.
 */
package com.lantario.sxb.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.MyApp;
import com.lantario.sxb.R;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.bean.vo.FragmentTag;
import com.lantario.sxb.bean.vo.SpenArea;
import com.lantario.sxb.ui.fragment.PenWorkFragment;
import com.lantario.sxb.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** U11: pen strokes are drawn into the selected answer area of the question on screen; a saved answer's image is shown. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenWorkTest extends AppTestSupport {

    @Test
    public void penStrokesAreDrawnIntoTheAnswerArea() {
        // Area one spans (100,100)-(600,500) in pen coordinates, and area two spans
        // (100,600)-(600,1000).
        SPUtils.put(MyApp.getContext(), ApiConfig.SPENAREA1, JSON.toJSONString(new SpenArea(100, 100, 600, 500)));
        SPUtils.put(MyApp.getContext(), ApiConfig.SPENAREA2, JSON.toJSONString(new SpenArea(100, 600, 600, 1000)));
        FragmentTag.showImageTag = 0;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Here 0 with an empty string gives a blank answer area, while the other test passes 2 and
        // a JSON array naming one image.
        PenWorkFragment work = new PenWorkFragment().getInstance(0, "", 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, work).commitNow();

        ImageView area = work.getView().findViewById(R.id.question_area_imageview);
        // This bitmap is kept and read again after the strokes, so the drawing must land in this
        // same bitmap object.
        Bitmap answer = ((BitmapDrawable) area.getDrawable()).getBitmap();
        // The middle pixel must be white before any stroke.
        int x = answer.getWidth() / 2, y = answer.getHeight() / 2;
        assertEquals(Color.WHITE, answer.getPixel(x, y));

        EventBus bus = EventBus.getDefault();
        bus.post(new com.lantario.sxb.bean.eventbus.zj.PenEvent(com.lantario.sxb.bean.eventbus.zj.PenEvent.EventType.PenDown, null));
        // x runs from 300 to 400 in steps of 5 at y 300. Area one's centre is (350,300), which
        // lies on this line, so the bitmap's middle pixel gets drawn.
        for (int px = 300; px <= 400; px += 5) {
            bus.post(new com.lantario.sxb.bean.eventbus.zj.PenEvent(com.lantario.sxb.bean.eventbus.zj.PenEvent.EventType.PenMove,
                    new com.lantario.sxb.bean.eventbus.zj.PenEvent.PenMoveModel(0, "1.2.3.4", px, 300, 60)));
        }
        bus.post(new com.lantario.sxb.bean.eventbus.zj.PenEvent(com.lantario.sxb.bean.eventbus.zj.PenEvent.EventType.PenUp, null));

        assertNotEquals(Color.WHITE, answer.getPixel(x, y));
    }

    @Test
    public void aSavedAnswersImageIsLoadedIntoItsArea() throws Exception {
        SPUtils.put(MyApp.getContext(), ApiConfig.SPENAREA1, JSON.toJSONString(new SpenArea(100, 100, 600, 500)));
        SPUtils.put(MyApp.getContext(), ApiConfig.SPENAREA2, JSON.toJSONString(new SpenArea(100, 600, 600, 1000)));
        // the answer image the student saved earlier, kept by the server
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // A solid red 20x20 PNG is PUT to the server's oss path; a 200 response means it is held
        // for the fragment to download.
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpURLConnection put = (HttpURLConnection) new URL(base + "oss/answers/101_1.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(png.toByteArray());
        assertEquals(200, put.getResponseCode());

        FragmentTag.showImageTag = 0;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The JSON array names the uploaded object by the key that follows oss/.
        PenWorkFragment work = new PenWorkFragment().getInstance(2, "[\"answers/101_1.png\"]", 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, work).commitNow();

        ImageView area = work.getView().findViewById(R.id.question_area_imageview);
        // Loading happens asynchronously, so the wait passes only once the drawable is a bitmap
        // with a red centre; a blank placeholder does not count.
        waitUntil("the saved image", () -> area.getDrawable() instanceof BitmapDrawable
                && shownColour(((BitmapDrawable) area.getDrawable()).getBitmap()) == Color.RED);
    }

    /**
     * Colour of the centre pixel, which for a solid image is its colour.
     */
    private static int shownColour(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
