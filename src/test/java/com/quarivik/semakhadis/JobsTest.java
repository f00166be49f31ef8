package com.quarivik.semakhadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivik.semakhadis.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import portal.Portal;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private static HttpServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = Portal.start();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop(0);
    }

    /** Runs the main looper, where Ion answers, until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void latestHadithAreListedOnStart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.btn_data_refresh).isEnabled());
        assertEquals("5 hadis terkini", text(main, R.id.tv_data_count));
        RecyclerView list = main.findViewById(R.id.rv_lastest_data);
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
