package cc.lorbetra.handwear;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.util.SPUtils;
import cc.lorbetra.handwear.view.activity.LoginActivity;
import cc.lorbetra.handwear.view.activity.main.MainActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Rebuilt by open before every test, so no test sees another's field contents.
     */
    private LoginActivity login;

    @Before
    public void open() {
        TestHelp.grantAll();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * An empty string clears a field, which is how a missing code is simulated.
     */
    private void fill(String phone, String code) {
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_validate)).setText(code);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        // Runs the work the click posted to the main thread. Without it, toasts and label changes
        // would not yet be visible.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logInWithTheSmsCodeFromTheBackend() throws Exception {
        TestHelp.startBackend();
        try {
            fill(TestHelp.PHONE, "");
            click(R.id.login_validate_get);
            TextView get = login.findViewById(R.id.login_validate_get);
            // Right after the tap, the get-code button shows a countdown label. After 61 seconds
            // of looper time it returns to the original text "获取验证码".
            assertEquals("59s可再次获取", get.getText().toString());
            TestHelp.waitFor(() -> "验证码发送成功".equals(TestHelp.toast()));
            String code = BackendServer.lastCode(TestHelp.PHONE);

            // The wrong code is picked to differ from the real one: 111111 if the real code is
            // 000000, otherwise 000000.
            fill(TestHelp.PHONE, code.equals("000000") ? "111111" : "000000");
            click(R.id.login_complete);
            TestHelp.waitFor(() -> "验证码错误".equals(TestHelp.toast()));
            assertFalse(login.isFinishing());

            fill(TestHelp.PHONE, code);
            click(R.id.login_complete);
            TestHelp.waitFor(login::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertEquals(TestHelp.PHONE, AppContext.getInstance().getPhone());
            // A successful login stores the phone in both AppContext and the "phone" preference.
            assertEquals(TestHelp.PHONE, SPUtils.getString(RuntimeEnvironment.getApplication(), "phone", ""));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertEquals("获取验证码", get.getText().toString());
        } finally {
            // Stopping in finally frees the port even when an assert fails, so the next backend
            // start can bind it.
            BackendServer.stop();
        }
    }

    @Test
    public void checksBeforeSending() {
        // A ten-digit number fails the phone check for both buttons, each with its own message.
        fill("1380013800", "1234");
        click(R.id.login_complete);
        assertEquals("手机号码错误", TestHelp.toast());
        click(R.id.login_validate_get);
        assertEquals("请输入正确的手机号码", TestHelp.toast());
        fill(TestHelp.PHONE, "");
        click(R.id.login_complete);
        assertEquals("验证码为空", TestHelp.toast());
        // None of the local checks opened a dialog, so no request was started.
        assertNull(ShadowDialog.getLatestDialog());
        // With no active network, the get-code button refuses with the network message.
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.login_validate_get);
        assertEquals("请检查您的网络连接", TestHelp.toast());
    }

    /** Each reply the login check can get, and the text the user sees. */
    @Test
    public void loginRepliesBranches() throws Exception {
        // Each row holds a reply body and the toast the user should see. null means no server is
        // listening, so the connection itself fails.
        String[][] cases = {
                {"{\"code\":3,\"msg\":\"验证码已过期\"}", "验证码已过期"},
                {"{\"code\":0,\"msg\":\"无数据\"}", "无数据"},
                {"<html>busy</html>", "登录失败,请重试"},
                {null, "网络连接错误,请重试"}};
        for (String[] c : cases) {
            HttpServer server = null;
            if (c[0] != null) {
                byte[] body = c[0].getBytes(StandardCharsets.UTF_8);
                server = TestHelp.onPort(() -> HttpServer.create(new InetSocketAddress("127.0.0.1", BackendServer.PORT), 0));
                server.createContext("/", ex -> {
                    // Every path under "/" gets status 200 and the fixed body.
                    ex.sendResponseHeaders(200, body.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(body);
                    }
                });
                server.start();
            }
            try {
                fill(TestHelp.PHONE, "123456");
                click(R.id.login_complete);
                TestHelp.waitFor(() -> c[1].equals(TestHelp.toast()));
                // After every kind of reply the loading dialog is closed again and the login
                // screen stays open.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertFalse(login.isFinishing());
            } finally {
                // stop(0) releases the port at once, so the next case can bind it.
                if (server != null) server.stop(0);
            }
        }
    }
}
