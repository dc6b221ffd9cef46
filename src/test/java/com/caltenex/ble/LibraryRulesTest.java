/*
 * Tests the library's internal layers without a real band. A shadow GATT with the write and
 * write-without-response characteristics is installed into the library's singletons, and every
 * characteristic write is copied into written and writtenTo. Replies are fed straight into a
 * CommandDispatcher as notifications, and the parsed beans from its listeners land in results. The
 * shadow never acknowledges a write: ack() resumes the shared WriteQueue and runs the main looper,
 * so tests drive request paging and upgrade sending one packet at a time. Because the singletons
 * outlive a single test, setup resets the releaser and the queue's write state each time.
 */
package com.caltenex.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.caltenex.ble.conn.bean.CRPActionInfo;
import com.caltenex.ble.conn.bean.CRPActionTimeDistributionInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPTodayWeatherInfo;
import com.caltenex.ble.conn.command.ControlCommand;
import com.caltenex.ble.conn.command.MiscCommands;
import com.caltenex.ble.conn.command.PacketBuilder;
import com.caltenex.ble.conn.command.TextCommand;
import com.caltenex.ble.conn.command.WeatherCommand;
import com.caltenex.ble.conn.dispatch.CommandDispatcher;
import com.caltenex.ble.conn.dispatch.WriteQueue;
import com.caltenex.ble.conn.gatt.GattHolder;
import com.caltenex.ble.conn.listener.CRPActionChangeListener;
import com.caltenex.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.queue.ConnectionReleaser;
import com.caltenex.ble.conn.service.CharacteristicSet;
import com.caltenex.ble.conn.service.ConnectionManager;
import com.caltenex.ble.upgrade.controller.UpgradeController;
import com.caltenex.ble.upgrade.manager.UpgradeManager;
import com.caltenex.ble.util.GattUuids;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Library rules below the connection: reassembly, routing, paging, parser layouts, upgrade steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryRulesTest {
    /**
     * A fresh dispatcher for each test; the listeners set in setup receive whatever it parses.
     */
    private final CommandDispatcher dispatcher = new CommandDispatcher();
    /** Frames the library wrote, with the UUID of the characteristic each went to. */
    private final List<byte[]> written = new ArrayList<>();
    /**
     * Parallel to written: entry i names the characteristic that the i-th recorded frame went to.
     */
    private final List<UUID> writtenTo = new ArrayList<>();
    /**
     * Beans and labels from every listener, in arrival order; tests pick entries by position.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void connect() {
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01"));
        // The service UUID is random; only the two characteristic UUIDs are fixed.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(GattUuids.WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(GattUuids.WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        // The recorder takes the writes; the test acknowledges them itself (ack()).
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // A copy is kept, so a later change to the characteristic's value cannot alter
                // what was recorded.
                written.add(c.getValue().clone());
                writtenTo.add(c.getUuid());
            }
        });
        // Discovery runs before CharacteristicSet is built from this gatt, so the added service is
        // there to be found.
        gatt.discoverServices();
        GattHolder.getInstance().setBluetoothGatt(gatt);
        ConnectionManager.getInstance().setCharacteristicSet(new CharacteristicSet(gatt));
        // These singletons keep state from earlier tests; resetting them stops a half-sent queue
        // from one test leaking into the next.
        ConnectionReleaser.getInstance().clear();
        WriteQueue.getInstance().resetWriteState();
        dispatcher.setActionChangeListener(new CRPActionChangeListener() {
            public void onStepChange(CRPActionInfo info) {
                results.add(info);
            }

            public void onActionTimeDistribution(CRPActionTimeDistributionInfo info) {
                results.add(info);
            }
        });
        // The sleep listener has a single method, so a method reference to results.add is enough.
        dispatcher.setSleepChangeListener(results::add);
        dispatcher.setHeartRateChangeListener(new CRPHeartRateChangeListener() {
            public void onMeasuring(int heartRate) {
            }

            public void onOnceMeasureComplete(int heartRate) {
            }

            public void onMeasureComplete(CRPHeartRateInfo info) {
            }

            // Only the 24-hour result is recorded; the other heart-rate callbacks are not checked
            // in this class.
            public void on24HourMeasureResult(CRPHeartRateInfo info) {
                results.add(info);
            }

            public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list) {
            }
        });
    }

    /** Completes the write in flight and lets the queue send the next packet. */
    private void ack() {
        // resumeWrite marks the write in flight as done. The 50 ms idle lets the queue's posted
        // work send the next packet, which the recorder then captures.
        WriteQueue.getInstance().resumeWrite();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void notifyOn(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value);
        // Goes straight to the dispatcher; the shadow gatt plays no part in incoming data.
        dispatcher.handleCharacteristicChanged(c);
    }

    /** Delivers raw notifications on the reply characteristic. */
    private void notify(byte[]... fragments) {
        for (byte[] fragment : fragments) {
            notifyOn(GattUuids.PRIMARY_NOTIFY_UUID, fragment);
        }
    }

    /** A reply frame, sent in 20-byte notifications. */
    private void reply(int cmd, byte... payload) {
        // PacketBuilder wraps the payload into a frame, which is then cut into 20-byte slices; for
        // example, a 21-byte frame goes out as 20 + 1.
        byte[] frame = PacketBuilder.buildPacket(cmd, payload);
        for (int i = 0; i < frame.length; i += 20) {
            notify(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
        }
    }

    private static byte[] page(int day, int page, int count, int firstValue) {
        // Layout is day, page index, then count values. Value k of a page is (firstValue + k) %
        // 10, so with firstValue = page × 72 the four pages together run 0..9 repeating over 288
        // values.
        byte[] payload = new byte[2 + count];
        payload[0] = (byte) day;
        payload[1] = (byte) page;
        for (int i = 0; i < count; i++) {
            payload[2 + i] = (byte) ((firstValue + i) % 10);
        }
        return payload;
    }

    @Test
    public void fragmentsAreJoinedAndAStrayFragmentDoesNotRepeatThePacket() {
        // 23:00 light, 23:40 deep, 1:00 light, 2:00 deep, 6:30 awake: 21-byte frame in two notifications
        reply(0x39, (byte) 2, (byte) 1, (byte) 23, (byte) 0, (byte) 2, (byte) 23, (byte) 40, (byte) 1, (byte) 1,
                (byte) 0, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 6, (byte) 30);
        // A stray fragment after a complete packet does not dispatch it again, so results stays at
        // one.
        notify(new byte[]{1, 2, 3});
        assertEquals(1, results.size());
        CRPSleepInfo sleep = (CRPSleepInfo) results.get(0);
        assertEquals(2, sleep.getDayNumber());
        // Light is 23:00–23:40 = 40 plus 1:00–2:00 = 60, giving 100. Deep is 23:40–1:00 = 80 plus
        // 2:00–6:30 = 270, giving 350. The total is 450, and the 6:30 awake entry only closes the
        // last segment.
        assertEquals(100, sleep.getLightTime());
        assertEquals(350, sleep.getRestfulTime());
        assertEquals(450, sleep.getTotalTime());
        assertEquals("23:40", sleep.getDetails().get(0).getEndTime());
        // A header shorter than 4 bytes is dropped; the next whole packet is handled.
        notify(new byte[]{-2, -22});
        reply(0x39, (byte) 3);
        assertEquals(2, results.size());
        // A follow-up longer than the 1 byte left drops the packet instead of dispatching it part-filled.
        byte[] frame = PacketBuilder.buildPacket(0x39, new byte[16]);
        notify(Arrays.copyOf(frame, 20), new byte[]{0, 0});
        assertEquals(2, results.size());
    }

    @Test
    public void weatherAndMessageTextAreSizedInTheirEncodedBytes() throws Exception {
        // Today's weather without festival or lunar date: 4 padding spaces, then the whole city.
        byte[] weather = WeatherCommand.buildTodayWeather(
                new Gson().fromJson("{city: '上海'}", CRPTodayWeatherInfo.class));
        // The bytes from offset 8 on hold the text, decoded as UTF-16BE.
        assertEquals("    上海", new String(weather, 8, weather.length - 8, "UTF-16BE"));
        // Cyrillic takes 2 UTF-8 bytes and kana 3, so 92 bytes hold 45 and 30 of them.
        assertEquals("Ж".repeat(45) + "\u2026", TextCommand.truncateText("Ж".repeat(60), 1));
        assertEquals("あ".repeat(30) + "\u2026", TextCommand.truncateText("あ".repeat(40), 1));
    }

    @Test
    public void everyCommandReachesItsCallback() throws Exception {
        List<String> calls = new ArrayList<>();
        // Every public setter whose name starts with "set" gets a proxy of its parameter type. The
        // proxy records each method name called on it and returns null.
        for (Method setter : CommandDispatcher.class.getMethods()) {
            if (setter.getName().startsWith("set")) {
                Class<?> type = setter.getParameterTypes()[0];
                setter.invoke(dispatcher, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                        (proxy, method, args) -> {
                            calls.add(method.getName());
                            return null;
                        }));
            }
        }
        // {command, expected call, payload (default 1)}; 52 reports only on its end packet.
        Object[][] table = {{44, "onOtherMessage"}, {40, "onQuickView"}, {33, "onAlarmClock"},
                {42, "onMetricSystem"}, {36, "onDominantHand"}, {41, "onWatchFaces"}, {43, "onDeviceLanguage"},
                {38, "onGoalStep"}, {39, "onTimeSystem"}, {37, "onFunctionChenge"}, {45, "onSedentaryReminder"},
                {0x81, "onPeriodTime"}, {0x82, "onPeriodTime"}, {0x83, "onVisibility"}, {0x85, "onVisibility"},
                {46, "onDeviceVersion"}, {0x86, "onResult"}, {0x84, "onTimingMeasureHeartRatePeriodTime"},
                {47, "onTimingMeasure"}, {57, "onSleepChange"}, {55, "onMovementMeasureResult"},
                {56, "onStepChange"}, {100, "onUpdateWeather"}, {102, "onTakePhoto"}, {103, "onOperationChange"},
                {104, "onMeasuring"}, {107, "onBloodOxygenChange"}, {109, "onOnceMeasureComplete"},
                {59, "onDeviceStatusChange", 1, 3}, {58, "onActionTimeDistribution", 1, 3},
                {105, "onBloodPressureChange", 120, 80, 1}, {53, "on24HourMeasureResult", 1, 3, 70},
                {54, "on24HourMeasureResult", 19, 70}, {52, null, 0, 0, 0, 0, 0, 70}, {52, "onMeasureComplete", 2}};
        // A row {cmd, name, bytes...} becomes a payload of its bytes, or {1} when it has none. For
        // example, {105, "onBloodPressureChange", 120, 80, 1} sends {120, 80, 1}, and {44,
        // "onOtherMessage"} sends {1}.
        for (Object[] row : table) {
            byte[] payload = new byte[Math.max(1, row.length - 2)];
            payload[0] = 1;
            for (int i = 2; i < row.length; i++) {
                payload[i - 2] = (byte) (int) (Integer) row[i];
            }
            // Cleared for each row, so each row must produce exactly its one expected call and
            // nothing more.
            calls.clear();
            reply((Integer) row[0], payload);
            // A null name means no call at all, as for the first row for 52.
            assertEquals("cmd " + row[0], row[1] == null ? Arrays.asList() : Arrays.asList(row[1]), calls);
        }
        calls.clear();
        // Raw values, not framed by PacketBuilder, on the dedicated measuring and action
        // characteristics still reach their callbacks.
        notifyOn(GattUuids.MEASURING, new byte[]{0, 72, 0, 0});
        notifyOn(GattUuids.ACTION_DATA, new byte[]{1, 1, 1});
        assertEquals(Arrays.asList("onMeasuring", "onStepChange"), calls);
    }

    @Test
    public void dayActionReplyFillsStepsDistanceAndCalories() {
        // day 3: 8000 steps, 5600 m, 320.5 kcal sent as 32050; three 3-byte little-endian fields
        reply(0x38, (byte) 3, (byte) 0x40, (byte) 0x1F, (byte) 0, (byte) 0xE0, (byte) 0x15, (byte) 0,
                (byte) 0x32, (byte) 0x7D, (byte) 0);
        CRPActionInfo info = (CRPActionInfo) results.get(0);
        assertEquals(3, info.getDayNumber());
        // Low byte first: 0x1F40 is 8000 and 0x15E0 is 5600.
        assertEquals(8000, info.getSteps());
        assertEquals(5600, info.getDistance());
        // The third field is 0x7D32 = 32050. The zero-tolerance check shows that the fraction is
        // dropped, leaving 320.
        assertEquals(320f, info.getCalories(), 0f);
    }

    @Test
    public void timedHeartRatePagesAreRequestedInTurnAndRoutedBy53() {
        // Four pages of 72 values make the day's 288. After each of the first three, the next page
        // is requested, and nothing is reported until the last page.
        for (int p = 0; p < 4; p++) {
            reply(0x35, page(1, p, 72, p * 72));
            if (p < 3) {
                // The request for page p+1 waits in the queue until ack releases it, so it is
                // checked only afterwards.
                ack();
                assertArrayEquals(ControlCommand.buildTimingHeartRateRequest((byte) 1, (byte) (p + 1)),
                        written.get(written.size() - 1));
                assertEquals(0, results.size());
            }
        }
        CRPHeartRateInfo info = (CRPHeartRateInfo) results.get(0);
        assertEquals(1, info.getDayNumber());
        assertEquals(288, info.getMeasureData().size());
        // Value 287 is 287 % 10 = 7, from page()'s pattern.
        assertEquals(Integer.valueOf(7), info.getMeasureData().get(287));
        // 54 pages the sport heart rate by packet index alone.
        reply(0x36, (byte) 0, (byte) 70);
        // The reply carries packet index 0, and the request that follows asks for index 1.
        assertArrayEquals(ControlCommand.buildSportHeartRateRequest((byte) 1), written.get(written.size() - 1));
    }

    @Test
    public void todaysActivityPagesAreAveragedInRunsOfFive() {
        for (int p = 0; p < 4; p++) {
            reply(0x3A, page(0, p, 72, p * 72));
            if (p < 3) {
                ack();
                // Next-page requests for day 0 take the form MiscCommands.buildSettingPair(0, p +
                // 1).
                assertArrayEquals(MiscCommands.buildSettingPair(0, p + 1), written.get(written.size() - 1));
            }
        }
        CRPActionTimeDistributionInfo info = (CRPActionTimeDistributionInfo) results.get(0);
        assertEquals(288, info.getActionTimeDistributions().size());
        // Each run of five values is replaced by its integer mean: 0..4 gives 10/5 = 2 and 5..9
        // gives 35/5 = 7, while the list stays 288 long.
        assertEquals(Arrays.asList(2, 2, 2, 2, 2, 7, 7), info.getActionTimeDistributions().subList(0, 7));
    }

    @Test
    public void upgradeSendsBlocksOnTheNoResponseCharacteristicAndEndsWithoutAbort() {
        // 200 zero bytes; only how the image is cut into frames is checked, not its content.
        byte[] image = new byte[200];
        CRPBleFirmwareUpgradeListener listener = new CRPBleFirmwareUpgradeListener() {
            public void onFirmwareDownloadStarting() {
            }

            public void onFirmwareDownloadComplete() {
            }

            public void onUpgradeProgressStarting() {
                results.add("starting");
            }

            public void onUpgradeProgressChanged(int percent, float speed) {
                results.add(percent);
            }

            public void onUpgradeCompleted() {
                results.add("completed");
                // Calling abort inside onUpgradeCompleted must not add "aborted"; the results
                // assertion below ends with completed.
                UpgradeController.getInstance().abort(); // as the app does
            }

            public void onUpgradeAborted() {
                results.add("aborted");
            }

            public void onError(int errorType, String message) {
                results.add("error " + errorType);
            }
        };
        UpgradeManager.getInstance().start(image, listener);
        // ack releases the first frame. After the 0x63 reply with 1, 0, the loop below finds
        // frames to send.
        ack();
        reply(0x63, (byte) 1, (byte) 0);
        int before;
        // Acks continue until an ack adds no write, meaning the queue has nothing left to send.
        do {
            before = written.size();
            ack();
        } while (written.size() > before);
        // 200 bytes: START, 10 data frames + mark, 2 data frames + mark, END
        assertEquals(16, written.size());
        // Frame 1 is the first data frame, on write-without-response. Frame 11 is the mark after
        // the first ten, on the acknowledged characteristic.
        assertEquals(GattUuids.WRITE_NO_RESPONSE, writtenTo.get(1));
        assertEquals(GattUuids.WRITE, writtenTo.get(11));
        assertEquals(3, written.get(15)[5]);
        // After this 0x63 reply, results hold starting, two progress values and completed.
        reply(0x63, (byte) 3, (byte) 0);
        assertEquals(Arrays.asList("starting", 90, 100, "completed"), results);

        // The same listener is used again. Results keeps the first run's four entries, so the
        // error lands at index 4.
        UpgradeManager.getInstance().start(image, listener);
        // The second byte of this 0x63 reply comes back as the error type: 2 gives "error 2".
        reply(0x63, (byte) 1, (byte) 2);
        assertEquals("error 2", results.get(4));
    }
}
