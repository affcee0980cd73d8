package com.aldelin.express.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.aldelin.express.Host;
import com.aldelin.express.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static void save(UpdatePwdActivity screen, String old, String fresh, String again) {
        ((TextView) screen.findViewById(R.id.update_password_old)).setText(old);
        ((TextView) screen.findViewById(R.id.update_password_new)).setText(fresh);
        ((TextView) screen.findViewById(R.id.update_password_pre)).setText(again);
        Host.click(screen, R.id.layout_top_save);
    }

    @Test
    public void aChangedPasswordClosesEveryScreenAndOpensLoginWithoutIt() {
        String courier = Host.server().settings().getProperty("user.courier");
        try {
            HomeActivity home = Host.login("courier", "123456");
            Host.click(home, R.id.home_personal);
            UserCenterActivity center = Host.next(home, UserCenterActivity.class);
            Host.click(center, R.id.user_center_password);
            UpdatePwdActivity screen = Host.next(center, UpdatePwdActivity.class);

            save(screen, "", "654321", "654321");
            assertEquals("旧密码不能为空", Host.toast());
            save(screen, "123456", " ", "654321");
            assertEquals("新密码不能为空", Host.toast());
            save(screen, "123456", "654321", "");
            assertEquals("再次密码不能为空", Host.toast());
            save(screen, "123456", "654321", "654320");
            assertEquals("两次输入的新密码不一致", Host.toast());
            save(screen, "000000", "654321", "654321");
            Host.waitFor(() -> !screen.loadingDialog.isShowing());
            assertEquals("旧密码错误", Host.toast());

            save(screen, "123456", "654321", "654321");
            Host.waitFor(screen::isFinishing);
            assertEquals("修改密码成功", Host.toast());
            assertTrue(home.isFinishing() && center.isFinishing());
            Intent login = shadowOf(screen).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(1, login.getIntExtra("type", 0));
            Host.login("courier", "654321");
        } finally {
            Host.server().settings().setProperty("user.courier", courier);
        }
    }
}
