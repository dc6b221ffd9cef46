/*
 * Stand-in for the K12 wristband, a BLE device that can't be had here. It plays the band on
 * Robolectric's Bluetooth shadows: it advertises (name K12, its heart rate as service data 0x180D),
 * shows up in LE scans, accepts the GATT connection with the band's services, answers the framed
 * commands that com.caltenex.ble sends (GattUuids, CommandDispatcher, the parsers) from the data it
 * holds, and takes a firmware image over the upgrade protocol.
 */
package stubs.band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowBluetoothManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

public class BandStandIn {

    private static final UUID SERVICE = uuid(0xfeea), ACTION_DATA = uuid(0xfee1), WRITE = uuid(0xfee2),
            NOTIFY = uuid(0xfee3), WRITE_NO_RESPONSE = uuid(0xfee4), HEART_SERVICE = uuid(0x180d),
            MEASURING = uuid(0x2a37), BATTERY_SERVICE = uuid(0x180f), BATTERY = uuid(0x2a19),
            INFO_SERVICE = uuid(0x180a), FIRMWARE_VERSION = uuid(0x2a26), CCC = uuid(0x2902);
    private static final int CHUNK = 20;

    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Day[] days = new Day[7];
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final List<int[]> heartRatePeriods = new ArrayList<>();
    private BluetoothGattCharacteristic notify, actionData, battery, firmware;
    private int heartRate = 60;
    private String firmwareVersion = "B5-1.0.0";
    private long clockSeconds = -1;
    private int timingHeartRate = -1;
    private BluetoothGatt gatt;
    private BluetoothGattCallback client;
    private boolean connected;
    private ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private ByteArrayOutputStream image;
    private int imageSize;

    private BandStandIn(BluetoothDevice device) {
        this.device = device;
        for (int i = 0; i < days.length; i++) {
            days[i] = new Day();
        }
        days[0].onChange = () -> actionData.setValue(days[0].action());
        BluetoothGattService basic = service(SERVICE);
        actionData = characteristic(basic, ACTION_DATA, BluetoothGattCharacteristic.PROPERTY_READ);
        characteristic(basic, WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE);
        characteristic(basic, WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        notify = characteristic(basic, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        characteristic(service(HEART_SERVICE), MEASURING, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        battery = characteristic(service(BATTERY_SERVICE), BATTERY, BluetoothGattCharacteristic.PROPERTY_READ);
        firmware = characteristic(service(INFO_SERVICE), FIRMWARE_VERSION, BluetoothGattCharacteristic.PROPERTY_READ);
        days[0].onChange.run();
        setBattery(100);
        setFirmwareVersion(firmwareVersion);
    }

    /** Puts a band with this MAC in range: Bluetooth on, device named K12, connectable, advertising. */
    public static BandStandIn install(String mac) {
        BluetoothAdapter adapter = adapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("K12");
        BandStandIn band = new BandStandIn(device);
        shadowOf(device).setGattConnectionInterceptor(band::accept);
        band.advertise();
        return band;
    }

    /** Data the band holds for day n (0 = today .. 6). */
    public Day day(int n) {
        return days[n];
    }

    public void setHeartRate(int bpm) {
        heartRate = bpm;
        advertise();
    }

    public void setBattery(int percent) {
        battery.setValue(new byte[]{(byte) percent});
    }

    public void setFirmwareVersion(String version) {
        firmwareVersion = version;
        firmware.setValue(version.getBytes(StandardCharsets.US_ASCII));
    }

    public String firmwareVersion() {
        return firmwareVersion;
    }

    /** Seconds value of the last time sync (0x31), -1 before any. */
    public long clockSeconds() {
        return clockSeconds;
    }

    /** Value of the last timed heart-rate setting (0x1F), -1 before any. */
    public int timingHeartRate() {
        return timingHeartRate;
    }

    /** Timed heart-rate windows of the last 0x74, each {startHour, startMinute, endHour, endMinute}. */
    public List<int[]> heartRatePeriods() {
        return heartRatePeriods;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Sends the current advertisement to every running LE scan and leaves it for scans started later. */
    public void advertise() {
        byte[] record = {2, 0x01, 0x06, 4, 0x09, 'K', '1', '2', 4, 0x16, 0x0D, 0x18, (byte) heartRate};
        // The RSSI is fixed at -60 and the timestamp at 0 in every result, both here and in the
        // legacy onLeScan call. A real scan reports the measured signal strength and the time the
        // advertisement was received.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -60, 0);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter()).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, record);
        }
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        ShadowBluetoothLeScanner shadow = shadowOf(scanner);
        ReflectionHelpers.<Collection<ScanResult>>getField(shadow, "scanResults").removeIf(r -> r.getDevice().equals(device));
        shadow.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : shadow.getActiveScans()) {
            if (scan.scanCallback() != null && (scan.scanFilters() == null || scan.scanFilters().isEmpty()
                    || scan.scanFilters().stream().anyMatch((ScanFilter f) -> f.matches(result)))) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    /** Runs the main looper (advancing its clock) until done holds; fails after 10 s. */
    public static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("band: not settled within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static class Day {
        private int steps, metres, calories;
        private final List<Integer> activity = new ArrayList<>(), heart = new ArrayList<>();
        private final ByteArrayOutputStream sleep = new ByteArrayOutputStream();
        private Runnable onChange = () -> { };

        public Day action(int steps, int metres, float kcal) {
            this.steps = steps;
            this.metres = metres;
            this.calories = Math.round(kcal * 100);
            onChange.run();
            return this;
        }

        /** 5-minute activity values (0..127), in time order. */
        public Day activity(Integer... values) {
            activity.addAll(Arrays.asList(values));
            return this;
        }

        /** Timed heart-rate samples (bpm, 0 = no reading), in time order. */
        public Day heart(Integer... samples) {
            heart.addAll(Arrays.asList(samples));
            return this;
        }

        /** A sleep state (0 awake, 1 light, 2 deep) beginning at hour:minute. */
        public Day sleep(int type, int hour, int minute) {
            sleep.write(type);
            sleep.write(hour);
            sleep.write(minute);
            return this;
        }

        private byte[] action() {
            byte[] out = new byte[9];
            put(out, 0, steps, 3);
            put(out, 3, metres, 3);
            put(out, 6, calories, 3);
            return out;
        }
    }

    // ---- GATT side ----

    private static UUID uuid(int short16) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", short16));
    }

    private static BluetoothAdapter adapter() {
        return manager().getAdapter();
    }

    private BluetoothGattService service(UUID uuid) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (properties == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
            c.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }

    /** A phone opened a GATT connection: offer the services and answer it, one callback per looper turn. */
    private void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        this.client = shadowOf(gatt).getGattCallback();
        frame.reset();
        for (BluetoothGattService service : services) {
            shadowOf(gatt).addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                shadowOf(gatt).allowCharacteristicNotification(c);
            }
        }
        final BluetoothGattCallback app = client;
        // A real BluetoothGattCallback is called on a Binder thread. Here every callback, and
        // every reply notification sent by reply, is posted to the main looper, so nothing reaches
        // the app until that looper runs, as settle does.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                connected = state == BluetoothProfile.STATE_CONNECTED;
                List<?> known = ReflectionHelpers.getStaticField(ShadowBluetoothManager.class, "bleDevices");
                known.removeIf(d -> device.equals(ReflectionHelpers.callInstanceMethod(d, "device")));
                if (connected) {
                    shadowOf(manager()).addDevice(BluetoothProfile.GATT, state, device);
                }
                main.post(() -> app.onConnectionStateChange(g, status, state));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                main.post(() -> app.onServicesDiscovered(g, status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                main.post(() -> app.onDescriptorWrite(g, d, status));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                main.post(() -> app.onCharacteristicRead(g, c, value, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue().clone();
                main.post(() -> app.onCharacteristicWrite(g, c, status));
                receive(c.getUuid(), value);
            }
        });
        main.post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
    }

    private static BluetoothManager manager() {
        return (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /** Sends a framed reply as notifications of at most 20 bytes. */
    private void reply(int cmd, byte[] payload) {
        byte[] out = new byte[5 + payload.length];
        out[0] = (byte) 0xFE;
        out[1] = (byte) 0xEA;
        out[2] = 0x10;
        out[3] = (byte) out.length;
        out[4] = (byte) cmd;
        System.arraycopy(payload, 0, out, 5, payload.length);
        final BluetoothGatt g = gatt;
        final BluetoothGattCallback app = client;
        main.post(() -> {
            // Replies are always cut into 20-byte notifications, which is the payload of BLE's
            // default 23-byte ATT MTU. No larger MTU that the app may have requested is taken into
            // account.
            for (int i = 0; i < out.length; i += CHUNK) {
                byte[] part = Arrays.copyOfRange(out, i, Math.min(out.length, i + CHUNK));
                notify.setValue(part);
                app.onCharacteristicChanged(g, notify, part);
            }
        });
    }

    // ---- protocol side ----

    private void receive(UUID uuid, byte[] value) {
        if (WRITE_NO_RESPONSE.equals(uuid)) {
            // Upgrade data: FF FF then image bytes.
            if (image != null && value.length > 2 && value[0] == -1 && value[1] == -1) {
                image.write(value, 2, value.length - 2);
            }
            return;
        }
        if (frame.size() == 0 && value[0] != (byte) 0xFE) {
            return;
        }
        frame.write(value, 0, value.length);
        byte[] f = frame.toByteArray();
        if (f.length < 4 || f.length < (f[3] & 0xFF)) {
            return;
        }
        frame.reset();
        command(f[4] & 0xFF, Arrays.copyOfRange(f, 5, f[3] & 0xFF));
    }

    private void command(int cmd, byte[] p) {
        switch (cmd) {
            case 0x31:
                clockSeconds = get(p, 0, 4);
                break;
            case 0x1F:
                timingHeartRate = p[0] & 0xFF;
                break;
            case 0x2F:
                reply(cmd, new byte[]{(byte) (timingHeartRate > 0 ? 1 : 0)});
                break;
            case 0x74:
                heartRatePeriods.clear();
                for (int i = 0; i + 3 < p.length; i += 4) {
                    heartRatePeriods.add(new int[]{p[i], p[i + 1], p[i + 2], p[i + 3]});
                }
                break;
            case 0x38:
                reply(cmd, concat(p[0], day(p[0]).action()));
                break;
            case 0x3A:
                reply(cmd, page(p, day(p[0]).activity));
                break;
            case 0x35:
                reply(cmd, page(p, day(p[0]).heart));
                break;
            case 0x39:
                reply(cmd, concat(p[0], day(p[0]).sleep.toByteArray()));
                break;
            case 0x63:
                upgrade(p);
                break;
            default:
                break;
        }
    }

    /** Page p[1] (0..3) of a day's list: [day][page][values of that quarter]. */
    private static byte[] page(byte[] p, List<Integer> values) {
        int from = values.size() * p[1] / 4, to = values.size() * (p[1] + 1) / 4;
        byte[] out = new byte[2 + to - from];
        out[0] = p[0];
        out[1] = p[1];
        for (int i = from; i < to; i++) {
            out[2 + i - from] = (byte) (int) values.get(i);
        }
        return out;
    }

    /** Upgrade frames: 01 start (size), 02 block mark, 03 end (CRC32), 04 abort. */
    private void upgrade(byte[] p) {
        switch (p[0]) {
            case 0x01:
                image = new ByteArrayOutputStream();
                imageSize = (int) get(p, 1, 4);
                reply(0x63, new byte[]{0x01, 0});
                break;
            case 0x03:
                byte[] bytes = image == null ? new byte[0] : image.toByteArray();
                CRC32 crc = new CRC32();
                crc.update(bytes);
                int status = bytes.length != imageSize || bytes.length == 0 ? 1 : crc.getValue() != get(p, 1, 4) ? 2 : 0;
                if (status == 0) {
                    setFirmwareVersion(new String(bytes, 1, bytes[0], StandardCharsets.US_ASCII));
                }
                image = null;
                reply(0x63, new byte[]{0x03, (byte) status});
                break;
            case 0x04:
                image = null;
                break;
            default:
                break;
        }
    }

    private static byte[] concat(byte first, byte[] rest) {
        byte[] out = new byte[1 + rest.length];
        out[0] = first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }

    private static void put(byte[] out, int at, long value, int width) {
        for (int i = 0; i < width; i++) {
            out[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static long get(byte[] in, int at, int width) {
        long value = 0;
        for (int i = 0; i < width; i++) {
            value |= (in[at + i] & 0xFFL) << (8 * i);
        }
        return value;
    }
}
