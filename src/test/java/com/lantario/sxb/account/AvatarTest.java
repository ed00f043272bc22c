/*
 * Runs an avatar change end to end. It logs a student in, writes a 40x40 single-colour PNG to a
 * temporary file, opens MainActivity on the Me tab and clicks its first row. It then answers the
 * resulting ACTION_GET_CONTENT request with that file's URI. After the avatar view shows the
 * colour and the success toast appears, the same object key is checked in three places: the user
 * stored in SPUtils, the server's user record, and the bytes served under media/, which must equal
 * the picked file.
 */
package com.lantario.sxb.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.bean.vo.TUserBean;
import com.lantario.sxb.ui.activity.MainActivity;
import com.lantario.sxb.ui.fragment.navi.MainMeFragment;
import com.lantario.sxb.utils.SPUtils;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Change the avatar on the Me tab (pick, upload to the object store, updateHeadPic). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest extends AppTestSupport {

    /**
     * Fully opaque, so it can never equal the 0 that shown returns while no picture is loaded.
     */
    private static final int GREEN = 0xFF12AB34;

    /** The colour in the middle of what the avatar view shows, or 0 while it shows no picture. */
    private static int shown(ImageView v) {
        // Returns 0 when the drawable is not a RoundedDrawable, which is the case while no picture
        // is loaded.
        if (!(v.getDrawable() instanceof RoundedDrawable)) return 0;
        Bitmap b = ((RoundedDrawable) v.getDrawable()).getSourceBitmap();
        // The picture is one flat colour, so the centre pixel, (20,20) for a 40x40 bitmap, checks
        // it even if the bitmap was scaled.
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static Fragment meTab(MainActivity a) {
        // Only a fragment whose view exists counts, so the findViewById calls below always have a
        // view to search.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof MainMeFragment && f.getView() != null) return f;
        return null;
    }

    @Test
    public void changeAvatar() throws Exception {
        // Logging in stores the user as the app expects; its token is reused for the server query
        // at the end.
        TUserBean u = student();
        // A fresh temporary directory gives each run its own file.
        File picked = new File(Files.createTempDirectory("pick").toFile(), "me.png");
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(GREEN);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_me);
        waitUntil("the Me tab", () -> meTab(a) != null);
        Fragment me = meTab(a);
        RecyclerView rows = me.getView().findViewById(R.id.recycleview);
        // findViewHolderForAdapterPosition returns null until row 0 is bound, so the click waits
        // for it.
        waitUntil("the Me tab's rows", () -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Delivers the picked file's URI as a successful result to the pending request.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The object key the upload is expected to produce; it is compared as it stands in every
        // check below.
        String key = "aicp/headpic/1/1/2/101.jpg";
        ImageView head = me.getView().findViewById(R.id.head_imageview);
        // The picture is awaited before the toast; each wait idles the looper until its condition
        // holds.
        waitUntil("the new avatar shown", () -> shown(head) == GREEN);
        waitUntil("the server told", () -> "更新头像成功!".equals(ShadowToast.getTextOfLatestToast()));
        TUserBean stored = JSON.parseObject(SPUtils.get(a, ApiConfig.SPUSERMODEl, "").toString(), TUserBean.class);
        assertEquals(key, stored.getHeadpic());
        // Reads the user record back over a separate connection with the login token, so the check
        // does not depend on the app's own state.
        assertEquals(key, post("user/getUserByUserId", "userid=101&uid=101&token=" + u.getToken())
                .getAsJsonObject("obj").get("headpic").getAsString());
        try (InputStream in = new URL(base + "media/" + key).openStream()) {
            // A byte-for-byte match shows the picked file was uploaded unchanged.
            assertArrayEquals(Files.readAllBytes(picked.toPath()), readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
