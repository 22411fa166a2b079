/*
 * Tests the wallet flow against the server. MyMoneyActivity shows the balance and a paged money
 * log, and its cash button leads to MyMoneyActivity2 for an amount. That leads to
 * ValidatePhoneActivity for an SMS code, and a right code draws the money and opens
 * ValidateSuccessActivity. wallet(), check(), draw() and success() chain these steps, and money()
 * reads the outcome back from the server's users and money_log tables.
 */
package com.selnera.live;

import static com.selnera.live.GardenTest.t;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.selnera.live.activity.*;
import com.selnera.live.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class WalletTest extends AppTest {
    /**
     * Mobile saved for user 1001, and the number whose SMS code is looked up on the server.
     */
    private static final String M = "13800001234";

    /**
     * Saves a user JSON holding only a mobile, so each test decides which number the screens find.
     */
    private void user(String uid, String mobile) {
        login(uid);
        SharedPreferencesUtil.getInstance().saveUserBeanJson("{\"mobile\":\"" + mobile + "\"}");
    }

    /**
     * 1001's balance plus the amount of money_log row 0, which after each draw holds that draw.
     * For example, drawing 20.50 from 88.50 gives "68.00 -20.50".
     */
    private String money() {
        return server.find("users", "id", "1001").get("money").getAsString() + " "
                + server.rows("money_log", "uid", "1001").get(0).get("money").getAsString();
    }

    /**
     * Joins action, amount and time of child i with "|". While fewer than i+1 rows are laid out it
     * returns "", so a wait can poll it before the list fills.
     */
    private static String row(RecyclerView rv, int i) {
        String s = "";
        for (int id : new int[]{R.id.action_tv, R.id.money_tv, R.id.time_tv}) {
            s += rv.getChildCount() > i ? ((TextView) rv.getChildAt(i).findViewById(id)).getText() + "|" : "";
        }
        return s;
    }

    /**
     * Waits until the balance text equals money before tapping cash, because the cash button's
     * outcome depends on the loaded balance.
     */
    private static MyMoneyActivity wallet(String money) throws Exception {
        MyMoneyActivity w = start(MyMoneyActivity.class);
        waitFor(() -> t(w, R.id.my_money).equals(money));
        w.findViewById(R.id.btn_cash).performClick();
        return w;
    }

    /**
     * Types one character at a time with append, so any filter on the field sees each keystroke.
     * Returns what the field kept; for example "012.345" leaves "12.34".
     */
    private static String type(Activity a, String s) {
        EditText e = a.findViewById(R.id.edit_money);
        e.setText("");
        for (char c : s.toCharArray()) {
            e.append("" + c);
        }
        return e.getText().toString();
    }

    /**
     * The wait for a code on the server shows that the code screen requested one on opening.
     */
    private ValidatePhoneActivity check(String balance, String amount) throws Exception {
        MyMoneyActivity2 m = open(wallet(balance), MyMoneyActivity2.class);
        type(m, amount);
        m.findViewById(R.id.btn_cash).performClick();
        ValidatePhoneActivity v = open(m, ValidatePhoneActivity.class);
        waitFor(() -> server.smsCode(M) != null);
        return v;
    }

    /**
     * The code field is child 0 of codeEditView. The toast is read right after the tap, so it is
     * the local refusal only when the refusal comes synchronously.
     */
    private static String draw(ValidatePhoneActivity v, String code) {
        ((EditText) ((ViewGroup) v.findViewById(R.id.codeEditView)).getChildAt(0)).setText(code);
        v.findViewById(R.id.btn_cash).performClick();
        return toast();
    }

    /**
     * The right code must finish both this screen and the amount screen held in
     * MyMoneyActivity2.getActivity; returns the amount shown on the success screen.
     */
    private String success(ValidatePhoneActivity v) throws Exception {
        draw(v, server.smsCode(M));
        waitFor(v::isFinishing);
        assertTrue(MyMoneyActivity2.getActivity.isFinishing());
        return t(open(v, ValidateSuccessActivity.class), R.id.money);
    }

    @Test
    public void walletShowsBalanceAndLogPages() throws Exception {
        user("1001", M);
        MyMoneyActivity w = wallet("88.50");
        RecyclerView rv = w.findViewById(R.id.recyclerView);
        // Row 0 is the newest log entry.
        waitFor(() -> row(rv, 0).equals("视频奖励|+5.00|2026-11-12 09:00|"));
        View r = w.findViewById(R.id.refreshLayout);
        // Swiping up by 300 loads the next page, growing 10 rows to 12, whose last row is the
        // oldest entry.
        swipe(r, -300);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("2026-11-01 21:00", t(GardenTest.row(rv, 11), R.id.time_tv));
        // A downward pull refreshes back to the first page and drops the extra rows, so 12 becomes
        // 10 again.
        swipe(r, 300);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
    }

    @Test
    public void emptyWalletShowsNoDataRefusesCashOut() throws Exception {
        user("1002", "");
        MyMoneyActivity w = wallet("0.00");
        // A 0.00 balance refuses cash-out with a toast and starts no screen.
        assertEquals(string(R.string.not_money), toast());
        assertNull(shadowOf(w).getNextStartedActivity());
        waitFor(() -> w.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        // With the server balance raised to 0.50, the cash button now opens the amount screen.
        server.find("users", "id", "1002").addProperty("money", "0.50");
        started(wallet("0.50"), MyMoneyActivity2.class);
    }

    @Test
    public void amountIsNeededCappedWithTwoDecimals() throws Exception {
        user("1001", M);
        MyMoneyActivity2 m = open(wallet("88.50"), MyMoneyActivity2.class);
        m.findViewById(R.id.btn_cash).performClick();
        assertEquals(string(R.string.please_input_money), toast());
        // Pairs of typed text and kept text. Over the 88.50 balance the field caps to 88.50, and a
        // leading zero is dropped. A third decimal is refused, a leading dot gains a 0, and a lone
        // 0 stays.
        String[] c = {"100", "88.50", "88.51", "88.50", "88.5", "88.5", "012.345", "12.34", ".5", "0.5", "0", "0"};
        for (int i = 0; i < c.length; i += 2) {
            assertEquals(c[i], c[i + 1], type(m, c[i]));
        }
        // The field still holds 0, which is refused as no amount.
        m.findViewById(R.id.btn_cash).performClick();
        assertEquals(string(R.string.no_money), toast());
        // all_money fills in the whole balance, which is passed on as the money extra "88.50".
        m.findViewById(R.id.all_money).performClick();
        m.findViewById(R.id.btn_cash).performClick();
        assertEquals("88.50", started(m, ValidatePhoneActivity.class).getStringExtra("money"));
    }

    @Test
    public void rightCodeDrawsWrongCodeStays() throws Exception {
        user("1001", M);
        // Cleared so that the first draw runs with no WebActivity2 left over from another test;
        // the second draw checks that an open one is finished too.
        WebActivity2.getActivity = null;
        ValidatePhoneActivity v = check("88.50", "20.5");
        waitFor(() -> t(v, R.id.recode).startsWith("重新发送5"));
        // A five-digit code is refused locally before any request.
        assertEquals(string(R.string.please_input_code), draw(v, "12345"));
        // Picks a six-digit code that cannot equal the one sent.
        draw(v, server.smsCode(M).equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(v.isFinishing());
        // Empties the server's stored codes by reflection, so the wait below can only end on the
        // code sent by the resend tap.
        ReflectionHelpers.<Map<?, ?>>getField(server, "codes").clear();
        v.findViewById(R.id.recode).performClick();
        waitFor(() -> server.smsCode(M) != null);
        assertEquals("￥20.50", success(v));
        // 88.50 minus 20.50 leaves 68.00, logged as -20.50.
        assertEquals("68.00 -20.50", money());
        WebActivity2 web = start(WebActivity2.class);
        // Typing 68 draws the whole remaining balance, shown as ￥68.00 and leaving 0.00.
        assertEquals("￥68.00", success(check("68.00", "68")));
        assertTrue(web.isFinishing());
        assertEquals("0.00 -68.00", money());
    }

    @Test
    public void refusedTokenLogsOutAndOpensLogin() throws Exception {
        // The refused token makes the money screen's request fail, which logs out and opens
        // LoginActivity.
        AppConfig.getInstance().setLoginInfo("1001", "stale-token");
        MyMoneyActivity w = start(MyMoneyActivity.class);
        waitFor(() -> !AppConfig.getInstance().isLogin());
        started(w, LoginActivity.class);
    }

    @Test
    public void codeGoesToMaskedMobileElseBind() throws Exception {
        user("1003", "13700009999");
        ValidatePhoneActivity v = start(ValidatePhoneActivity.class);
        // Digits four to seven of the saved eleven-digit mobile are masked.
        assertEquals("137****9999", t(v, R.id.phone));
        // With a mobile saved, the screen stays open and starts nothing.
        assertNull(shadowOf(v).getNextStartedActivity());
        AppConfig.getInstance().logout();
        user("1002", "");
        // With an empty saved mobile, the screen sends the user to BindActivity instead.
        started(start(ValidatePhoneActivity.class), BindActivity.class);
    }
}
