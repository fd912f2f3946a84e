/*
 * Opens the user's code list from the Me tab and checks it against the test server's data. Codes
 * are split into three tabs by state. A code's detail page shows its twelve-digit number and a QR
 * image, and the image must decode to a text built from the user id and that code. The detail page
 * raises the window to full brightness only while it is open. Once the code is redeemed through
 * the server API, a pull to refresh on the used tab must show it.
 */
package com.welronia.general.mine.settings;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.OffCodeDetailFragment;
import com.welronia.general.mine.fragment.OffCodeMainFragment;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.*;

/** My codes: three tabs of codes by state from the server; a code's detail with its QR image. */
public class OffCodesTest extends MineCase {

    /**
     * Signs up a new account with the given phone, so each test starts from its own set of codes.
     * It then taps the codes row on the Me tab, and topIs fails unless the main codes fragment is
     * on top.
     */
    private OffCodeMainFragment openFromMeTab(String phone) {
        signUpFromMeTab(phone);
        tapText(meTab(), "我的券码");
        return topIs(OffCodeMainFragment.class);
    }

    /** Taps the tab title, then waits for its list to hold that many rows (none: the empty view). */
    private RecyclerView tab(OffCodeMainFragment m, String title, int index, int rows) {
        tapText(view(m, R.id.magic_indicator), title);
        // Child fragments are looked up by position, so index must match the tab order: 0 unused,
        // 1 used, 2 all.
        Fragment page = m.getChildFragmentManager().getFragments().get(index);
        RecyclerView list = (RecyclerView) view(page, R.id.recyclerview);
        String empty = page.getString(com.welronia.general.common.R.string.common_status_empty);
        // For rows of zero, a count of zero alone would already hold before loading ends, so the
        // empty-status text must also be visible. For more rows the count is enough.
        waitFor(() -> list.getAdapter().getItemCount() == rows && (rows > 0 || withText(page.getView(), empty) != null));
        idle();
        return list;
    }

    private static String decode(Bitmap qr) throws Exception {
        // Copies the ARGB pixels row by row into one array of width times height entries.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code with no background or rotation,
        // which fits a generated bitmap. decode throws if no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(),
                qr.getHeight(), px))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void codesAreListedByStateAndADetailShowsTheCodeAsQrWithFullBrightness() throws Exception {
        OffCodeMainFragment m = openFromMeTab("13900000601");
        assertEquals("我的兑换码", text(m, R.id.tv_title));
        RecyclerView unused = tab(m, "待使用", 0, 4);
        assertEquals("优惠券", text(row(unused, 0), R.id.tv_goods_group));
        assertEquals("公共自行车月卡 8 折券", text(row(unused, 0), R.id.tv_goods_name));
        assertTrue(text(row(unused, 0), R.id.tv_goods_end_date).matches("有效期至：\\d{4}-\\d{2}-\\d{2}"));
        // Kept in a variable because the same list is checked again after the code is redeemed.
        RecyclerView used = tab(m, "已使用", 1, 0);
        tab(m, "全部", 2, 4);

        // Goes back to the first tab before tapping its row 0, so that list is the one on screen.
        tab(m, "待使用", 0, 4);
        tap(row(unused, 0));
        OffCodeDetailFragment detail = topIs(OffCodeDetailFragment.class);
        assertEquals("兑换码详情", text(detail, R.id.tv_title));
        assertEquals("未使用", text(detail, R.id.tv_status));
        assertEquals("公共自行车月卡 8 折券", text(detail, R.id.tv_goods_name));
        String code = text(detail, R.id.tv_goods_qr_code);
        assertTrue(code, code.matches("\\d{12}"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) view(detail, R.id.iv_goods_qr_code)).getDrawable()).getBitmap();
        assertEquals("https://www.baidu.com/offcode?userid=" + UserClient.getUserPersonalInfo().getId() + "&offcode=" + code, decode(qr));
        // While the detail page is open, the window brightness must be exactly 1f. After leaving,
        // it must go back to BRIGHTNESS_OVERRIDE_NONE, which defers to the system setting.
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0f);
        back();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, a.getWindow().getAttributes().screenBrightness, 0f);

        // Redeemed at a shop: the used tab shows it after a pull to refresh.
        assertEquals("200", post("offCode/verify", "offCode", code).get("code").getAsString());
        tapText(view(m, R.id.magic_indicator), "已使用");
        // Index 1 is the used tab's page. The pull makes it ask the server again, and the wait
        // below checks that the redeemed code arrives.
        pull(m.getChildFragmentManager().getFragments().get(1), R.id.refreshLayout);
        waitFor(() -> used.getAdapter().getItemCount() == 1);
        idle();
        tap(row(used, 0));
        assertEquals("已使用", text(topIs(OffCodeDetailFragment.class), R.id.tv_status));
    }
}
