/*
 * Checks the detail screen of an entry seeded through Forms.saved. Submitting sends the entry to
 * the stub server, removes it from the local store and moves Home's counters. Scanning from the
 * detail adds the code to that entry, and saving keeps all its codes in the store.
 */
package com.aldelin.express.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldelin.express.GlobalApplication;
import com.aldelin.express.Host;
import com.aldelin.express.R;
import com.aldelin.express.code.Frames;
import com.aldelin.express.code.MipcaActivityCapture;
import com.aldelin.express.db.ExpressDao;
import com.aldelin.express.model.ExpressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Test
    public void submittingASavedEntryRemovesItFromTheLocalStore() {
        Forms.saved(RuntimeEnvironment.getApplication(), "SF200");
        HomeActivity home = Host.login("courier", "123456");
        // The received counter and the server's entry count are read beforehand, so the new entry
        // sits at index stored and the received count must grow by exactly one.
        int received = GlobalApplication.receivedCount;
        int stored = Host.server().entries().size();
        Host.pick(home, R.id.home_listview, 0);
        InfoDetailActivity detail = Host.next(home, InfoDetailActivity.class);

        Host.click(detail, R.id.detail_info_submit);
        // The detail finishes only once the server has answered, so the looper is run until then.
        Host.waitFor(detail::isFinishing);
        assertEquals("提交成功", Host.toast());
        Host.back(home, detail);

        assertEquals("SF200", Host.server().entries().get(stored).fields.get("tq_postNoList[0].postNo"));
        // The stub server recorded two uploaded files with this entry.
        assertEquals(2, Host.server().entries().get(stored).files.size());
        assertEquals(0, ExpressDao.listInfo(home).size());
        // After the detail is closed Home shows no unsubmitted entries and one more received.
        assertEquals("0", Host.text(home, R.id.home_unsubmit_counts));
        assertEquals(String.valueOf(received + 1), Host.text(home, R.id.home_receive_counts));
    }

    @Test
    public void codesScannedFromTheDetailAreStoredWithThatEntry() {
        // Every MediaPlayer source reports 200 ms of duration and no preparation delay while the
        // scanner runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Forms.saved(RuntimeEnvironment.getApplication(), "SF201", "SF202");
        HomeActivity home = Host.login("courier", "123456");
        Host.pick(home, R.id.home_listview, 0);
        InfoDetailActivity detail = Host.next(home, InfoDetailActivity.class);
        assertEquals("2", Host.text(detail, R.id.detail_info_count));

        MipcaActivityCapture capture = Frames.open(detail, R.id.detail_info_code);
        Frames.show(capture, "SF203");
        // The detail shows the new code while the scanner is still open.
        assertEquals("SF203", Host.text(detail, R.id.detail_info_code_number));
        Host.click(capture, R.id.layout_top_back);
        Host.back(detail, capture);
        assertEquals("3", Host.text(detail, R.id.detail_info_count));
        // Saving finishes the detail; the stored entry then holds both seeded codes and the
        // scanned one.
        Host.click(detail, R.id.detail_info_save);

        assertTrue(detail.isFinishing());
        assertEquals(3, ((ExpressInfo) ExpressDao.listInfo(home).get(0)).getPostNoList().size());
    }
}
