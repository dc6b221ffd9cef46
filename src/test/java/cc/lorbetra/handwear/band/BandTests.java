package cc.lorbetra.handwear.band;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Adapter;

import butterknife.internal.DebouncingOnClickListener;

import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.data.DataDayEntity;
import cc.lorbetra.handwear.entity.data.DataWeekEntity;
import cc.lorbetra.handwear.entity.handwear.MyHandwearData;
import cc.lorbetra.handwear.service.BluetoothInfoService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import stubs.band.BandStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers shared by the band-screen tests. */
final class BandTests {
    static final String MAC = "AA:BB:CC:DD:EE:01";

    private BandTests() {
    }

    /** Bindings' clicks are dropped until the main looper re-enables them; a looper reset between tests can skip that. */
    static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Runs BluetoothInfoService once, as a start from Home, and waits until the sync and its disconnect have ended. */
    static void sync() {
        Robolectric.buildService(BluetoothInfoService.class).create().startCommand(0, 1);
        BandStandIn.settle(() -> !BluetoothInfoService.isScan);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return type.cast(dialog);
        }
        return null;
    }

    static MyHandwearData data() {
        return AppContext.getInstance().getMyHandwearData();
    }

    /** A DataDayEntity row as shown: "title:first unit second unit". */
    static String day(Adapter adapter, int i) {
        DataDayEntity e = (DataDayEntity) adapter.getItem(i);
        return e.getTitle() + ":" + s(e.getInfoFirst()) + s(e.getUnitFirst()) + s(e.getInfoSecond()) + s(e.getUnitSecond());
    }

    /** A DataWeekEntity row: "first|second|third". */
    static String week(Adapter adapter, int i) {
        DataWeekEntity e = (DataWeekEntity) adapter.getItem(i);
        return s(e.getInfoFirst()) + "|" + s(e.getInfoSecond()) + "|" + s(e.getInfoThird());
    }

    private static String s(String text) {
        return text == null ? "" : text;
    }
}
