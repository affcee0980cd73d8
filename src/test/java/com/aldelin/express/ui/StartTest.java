package com.aldelin.express.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aldelin.express.Host;
import com.aldelin.express.R;
import com.aldelin.express.db.ExpressDao;
import com.aldelin.express.util.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheSavedUserWithCrashHandlerInstalled() {
        ExpressDao.insertUser(RuntimeEnvironment.getApplication(), "courier", "123456");
        LoginActivity login = Host.start();

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals("courier", Host.text(login, R.id.login_username));
        assertEquals("123456", Host.text(login, R.id.login_password));
    }

    @Test
    public void afterAPasswordChangeThePasswordStaysEmpty() {
        ExpressDao.insertUser(RuntimeEnvironment.getApplication(), "courier", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity login = Host.open(LoginActivity.class, intent.putExtra("type", 1));

        assertEquals("courier", Host.text(login, R.id.login_username));
        assertEquals("", Host.text(login, R.id.login_password));
    }
}
