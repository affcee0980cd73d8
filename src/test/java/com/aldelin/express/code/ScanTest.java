/*
 * Runs the scanner from a new-entry form in both of its modes. form() makes every MediaPlayer
 * source report 200 ms of duration with no preparation delay, logs in, taps add on Home and opens
 * the form. With the ticket switch tapped the scanner stays open, adds each new code to the form
 * and refuses a repeat with a toast; without it the first code closes the scanner and is returned
 * at once.
 */
package com.aldelin.express.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.aldelin.express.Host;
import com.aldelin.express.R;
import com.aldelin.express.ui.HomeActivity;
import com.aldelin.express.ui.LogisticsInfoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static LogisticsInfoActivity form() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        HomeActivity home = Host.login("courier", "123456");
        Host.click(home, R.id.home_add);
        return Host.next(home, LogisticsInfoActivity.class);
    }

    @Test
    public void manyTicketModeAddsEachNewCodeAndRefusesARepeat() {
        LogisticsInfoActivity form = form();
        Host.click(form, R.id.loginstics_info_ticket);
        MipcaActivityCapture capture = Frames.open(form, R.id.loginstics_info_code);

        Frames.show(capture, "SF001");
        // The wall-clock time of one full scan, including show's one-second pass on the looper
        // clock, must stay under a second.
        long start = System.nanoTime();
        Frames.show(capture, "SF002");
        assertTrue("a scan holds up the screen", System.nanoTime() - start < 1_000_000_000L);
        assertEquals("2", Host.text(form, R.id.loginstics_info_count));
        assertEquals("SF002", Host.text(form, R.id.loginstics_info_code_number));

        // A repeated code must not change the count, which the later asserts confirm as 2.
        Frames.show(capture, "SF001");
        assertEquals("该条形码已经存在", Host.toast());

        // The back button finishes the scanner, and Host.back hands its result to the form.
        Host.click(capture, R.id.layout_top_back);
        Host.back(form, capture);
        assertEquals("2", Host.text(form, R.id.loginstics_info_count));
        Host.click(form, R.id.loginstics_info_code_number);
        // Tapping the code number opens the code list with the codes in the order they were
        // scanned.
        assertEquals(Arrays.asList("SF001", "SF002"),
                shadowOf(form).getNextStartedActivity().getStringArrayListExtra("postNoList"));
    }

    @Test
    public void oneTicketModeReturnsTheFirstCodeAtOnce() {
        LogisticsInfoActivity form = form();
        MipcaActivityCapture capture = Frames.open(form, R.id.loginstics_info_code);

        Frames.show(capture, "SF003");
        // Without tapping the ticket switch, the first code alone finishes the scanner.
        assertTrue(capture.isFinishing());
        Host.back(form, capture);
        assertEquals("1", Host.text(form, R.id.loginstics_info_count));
        assertEquals("SF003", Host.text(form, R.id.loginstics_info_code_number));
    }
}
