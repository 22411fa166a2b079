/*
 * Tests the screens that ask the server for an SMS code. BindActivity binds a number to the
 * account; VerifyActivity first confirms the account's own number and then opens BindActivity.
 * screen() logs in, starts a screen, points the shared phone, code and get fields at its views and
 * checks the two local input errors. send() and tap() then drive those fields.
 */
package com.selnera.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.*;

import com.selnera.live.activity.BindActivity;
import com.selnera.live.activity.VerifyActivity;
import com.selnera.live.utils.ValidateUitl;

import org.junit.Test;

import java.time.Duration;

public class PhoneTest extends AppTest {
    /**
     * These views belong to whichever screen screen() opened last, so every screen() call rebinds
     * them before send() or tap() is used.
     */
    private EditText phone, code;
    private TextView get;

    private <T extends Activity> T screen(String uid, Class<T> c) throws Exception {
        login(uid);
        T a = start(c);
        phone = a.findViewById(R.id.edit_phone);
        code = a.findViewById(R.id.edit_code);
        get = a.findViewById(R.id.btn_get_code);
        // An empty number and a ten-digit one are both refused before any request, and the refusal
        // shows as the phone field's error.
        assertEquals(string(R.string.please_input_mobile), send("", null));
        assertEquals(string(R.string.phone_num_error), send("1380000123", null));
        return a;
    }

    /**
     * With msg null this returns the phone field's error, which is the text "null" when no error
     * is set. Otherwise it waits for toast msg and returns the code the server holds for that
     * mobile.
     */
    private String send(String mobile, String msg) throws Exception {
        phone.setText(mobile);
        get.performClick();
        if (msg == null) {
            return "" + phone.getError();
        }
        waitFor(() -> msg.equals(toast()));
        return server.smsCode(mobile);
    }

    /**
     * The current toast is recorded first. The wait ends when the toast changes or the screen
     * finishes, so a toast repeated with the same text can only end the wait by finishing.
     */
    private String tap(Activity a, int id, String c) throws Exception {
        String t = toast();
        code.setText(c);
        a.findViewById(id).performClick();
        waitFor(() -> !t.equals(toast()) || a.isFinishing());
        return toast();
    }

    /**
     * Reads user 1002's mobile straight from the server's users table, to see whether binding took
     * effect there.
     */
    private String mobile() {
        return server.find("users", "id", "1002").get("mobile").getAsString();
    }

    @Test
    public void bindChecksNumberCountsDownAndBinds() throws Exception {
        BindActivity b = screen("1002", BindActivity.class);
        String c = send("13900005678", "验证码已发送");
        assertFalse(get.isEnabled());
        // Advances the main looper's clock without real waiting. After 58 s the label reads 1s,
        // and one more second re-enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("1s", get.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(get.isEnabled());
        // A leading "0" makes a string that differs from the sent code, so the bind is refused and
        // the stored mobile stays empty.
        assertEquals("验证码错误", tap(b, R.id.btn_bind, "0" + c));
        assertEquals("", mobile());
        // A fresh screen gets the number typed again without send(), so the code c from the
        // earlier send must still be accepted.
        b = screen("1002", BindActivity.class);
        phone.setText("13900005678");
        assertEquals("绑定成功", tap(b, R.id.btn_bind, c));
        assertTrue(b.isFinishing());
        assertEquals("13900005678", mobile());
    }

    @Test
    public void verifyChecksOwnNumberThenOpensBind() throws Exception {
        screen("1001", VerifyActivity.class);
        // Logged in as 1001, whose number is 13800001234, a different number is refused with this
        // toast and no code reaches the server.
        assertNull(send("13900005678", "手机号与绑定手机号不一致"));
        VerifyActivity v = screen("1001", VerifyActivity.class);
        String c = send("13800001234", "验证码已发送");
        assertEquals("验证码错误", tap(v, R.id.btn_next, "0" + c));
        assertFalse(v.isFinishing());
        tap(v, R.id.btn_next, c);
        started(v, BindActivity.class);
    }

    @Test
    public void mobileIsElevenDigitsFrom13To19() {
        for (String s : new String[]{"13000000000", "19999999999"}) {
            assertTrue(s, ValidateUitl.validateMobileNumber(s));
        }
        // Each fails on one point: second digit 2, first digit 2, ten digits, twelve digits, and a
        // letter.
        for (String s : new String[]{"12345678901", "23800001234", "1380000123", "138000012345", "1380000123a"}) {
            assertFalse(s, ValidateUitl.validateMobileNumber(s));
        }
    }
}
