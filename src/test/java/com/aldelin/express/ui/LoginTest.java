package com.aldelin.express.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.express.GlobalApplication;
import com.aldelin.express.Host;
import com.aldelin.express.R;
import com.aldelin.express.db.ExpressDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static LoginActivity fill(String userName, String password) {
        LoginActivity login = Host.start();
        ((TextView) login.findViewById(R.id.login_username)).setText(userName);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        return login;
    }

    @Test
    public void goodLoginOpensHomeWithTheSenderTypesAndKeepsTheUser() {
        HomeActivity home = Host.login("courier", "123456");

        assertEquals("张三", home.getIntent().getStringExtra("nickname"));
        assertEquals("个人", GlobalApplication.personalTypeName);
        assertEquals("单位", GlobalApplication.companyTypeName);
        assertEquals(2, GlobalApplication.companyTypeId);
        assertArrayEquals(new String[] {"courier", "123456"}, ExpressDao.getUser(home));
    }

    @Test
    public void blankFieldsAreRefusedInOrder() {
        LoginActivity login = fill(" ", "");
        Host.click(login, R.id.login_btn);
        assertEquals("用户名不能为空", Host.toast());

        ((TextView) login.findViewById(R.id.login_username)).setText("courier");
        Host.click(login, R.id.login_btn);
        assertEquals("密码不能为空", Host.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theSaveToggleSwapsItsImageAndDecidesWhetherTheUserIsKept() {
        LoginActivity login = fill("courier", "123456");
        ImageView check = (ImageView) login.findViewById(R.id.login_check);
        Host.click(login, R.id.login_saveusername);
        assertEquals(R.mipmap.unchecked, shadowOf(check.getDrawable()).getCreatedFromResId());

        Host.click(login, R.id.login_btn);
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertNull(ExpressDao.getUser(login));

        Host.click(login, R.id.login_saveusername);
        assertEquals(R.mipmap.checked, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAnEmptyAnswerFails() {
        LoginActivity login = fill("courier", "wrong");
        Host.click(login, R.id.login_btn);
        Host.waitFor(() -> !login.loadingDialog.isShowing());

        assertEquals("用户名或密码错误", Host.toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        new LoginResponseHandler(login).onSuccess(200, null, null);
        assertEquals("登录失败", Host.toast());
    }

    @Test
    public void aUserWhoMustChangeThePasswordLandsOnThePasswordScreen() {
        LoginActivity login = fill("newbie", "111111");
        Host.click(login, R.id.login_btn);
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Host.next(login, UpdatePwdActivity.class);
        assertEquals("请先修改密码", Host.toast());
        assertTrue(login.isFinishing());
        assertTrue(GlobalApplication.sid.length() > 0);
    }
}
