package com.quaberio.neckpets;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaberio.neckpets.activity.MainActivity;
import com.quaberio.neckpets.provider.NativeServiceInvokUtil;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app as Android would, then plays the engine's Lua layer. Each line
 * "ORDER PARAMS_JSON" of the file named by -Dorders goes to doInvork, and its answer is printed.
 * Run it with: mvn -B test -Dtest=StartApp -Dorders=examples/orders.txt
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("orders", "examples/orders.txt")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] order = line.trim().split("\\s+", 2);
            System.out.println(order[0] + " -> " + NativeServiceInvokUtil.doInvork(order[0], order.length > 1 ? order[1] : ""));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The pay thread posts its notice on its own.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
