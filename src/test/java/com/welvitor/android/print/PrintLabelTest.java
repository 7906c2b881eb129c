package com.welvitor.android.print;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import cn.com.ixvodor.extapi.bitmap.CanvasUtils;
import cn.com.ixvodor.extapi.ui.ScanCodeDialog;
import cn.com.ixvodor.extapi.universal.WwCommon;
import cn.com.sellelin.zxing.BarcodeFormat;
import cn.com.sellelin.zxing.Result;

import com.selvizo.common.R;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.view.webview.JsInterface;
import com.selvizo.common.utils.PrintLabelUtil;
import com.welvitor.android.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An H5 page asks the JS bridge to print a label; PrintLabelUtil sends it to one of the four
 * printer kinds. The printers are Robolectric's Bluetooth devices; what the app writes to the
 * printer's socket is read back (and answered) by a fake printer.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintLabelTest {

    private Activity page;

    @Before
    public void setUp() {
        ActivityJumper.toCommonWebView(UrlConstant.getApiHost() + "iom/index.html#/pages/resourceMaintenance/resourceDetail");
        page = Screens.next(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** PINSHENG: preview, print, pick the printer the search finds; the label goes out as image bands. */
    @Test
    public void pinshengPrintsOnTheSearchedPrinter() throws Exception {
        BluetoothDevice device = printer("11:22:33:44:55:01", "P50-0001", false);
        // replies: 0x66, 5, the command (171 for a data frame), status 0, checksum
        FakePrinter printer = new FakePrinter(device, f -> f[1] != (byte) 171 ? f[1] & 0xFF : f.length < 4 ? 0 : (f[2] & 0xFF) | (f[3] & 0xFF) << 8,
                f -> wewinReply(f[1] == (byte) 171 ? 171 : f[2] & 0xFF));

        print(PrintLabelUtil.PINSHENG, "<Prints><Print><Type>2</Type><Code>RES-0001</Code><Text>光交箱-01</Text></Print></Prints>");
        click(ShadowDialog.getLatestDialog(), "打印");
        Screens.waitUntil(() -> !shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_FOUND)).isEmpty());
        page.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        Screens.waitUntil(() -> list(ShadowDialog.getLatestDialog()) != null && list(ShadowDialog.getLatestDialog()).getCount() == 1);
        ListView devices = list(ShadowDialog.getLatestDialog());
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        Screens.waitUntil(() -> "打印成功".equals(ShadowToast.getTextOfLatestToast()));

        // the label (50 x 25 mm at 8 dots a mm) in bands, each a size frame (170) then its dots (171)
        ByteArrayOutputStream dots = new ByteArrayOutputStream();
        int rows = 0;
        for (byte[] f : printer.frames()) {
            if (f[1] == (byte) 171) {
                dots.write(f, 4, f.length - 4);
            } else if (f[2] == (byte) 170) {
                assertEquals(50, f[6]);
                rows += (f[7] & 0xFF) | (f[8] & 0xFF) << 8;
            }
        }
        assertEquals(200, rows);
        assertEquals("RES-0001", Labels.decodeQr(dots.toByteArray(), 400, 200));
        // ends with the label count (1), copies (1) and the last-label flag
        assertTrue(printer.frames().stream().anyMatch(f -> f[2] == (byte) 173 && f[3] == 1 && f[5] == 1 && f[7] == 1));
        PrintLabelUtil.close(page);
        printer.stop();
    }

    /** KAIMA: the first paired printer of a supported model; the label goes out line by line. */
    @Test
    public void kaimaPrintsOnThePairedPrinter() throws Exception {
        BluetoothDevice device = printer("11:22:33:44:55:02", "KP50-0002", true);
        // frames: 0xAA, command, length (one byte below 192, else two), data, checksum; the state
        // query (0x70) is answered 0xBB 0x70, one byte: 0 (can print)
        FakePrinter printer = new FakePrinter(device, f -> f.length < 3 ? 0 : (f[2] & 0xFF) < 192 ? 4 + (f[2] & 0xFF)
                : f.length < 4 ? 0 : 5 + ((f[2] & 0x3F) << 8 | f[3] & 0xFF), f -> f[1] == 0x70 ? new byte[]{(byte) 0xBB, 0x70, 1, 0, 0x71} : null);

        print(PrintLabelUtil.KAIMA, "<Row><Type>5</Type><Code>NE-0002</Code><Name>OLT-机房A</Name></Row>");
        // the page ends with page end (0x28), print (0x21) and feed to the next gap (0x23)
        Screens.waitUntil(() -> "打印成功".equals(ShadowToast.getTextOfLatestToast()) && last(printer.frames())[1] == 0x23);

        ByteArrayOutputStream dots = new ByteArrayOutputStream();
        for (byte[] f : printer.frames()) {
            if (f[1] == 0x22) {
                dots.write(f, 3, f.length - 4);
            }
        }
        assertEquals(240 * 48, dots.size());
        assertEquals("NE-0002", Labels.decodeQr(dots.toByteArray(), 384, 240));
        List<byte[]> frames = printer.frames();
        assertEquals(0x28, frames.get(frames.size() - 3)[1]);
        assertEquals(0x21, frames.get(frames.size() - 2)[1]);
        printer.stop();
    }

    /** A bonded device with no name before the KAIMA printer is passed over. */
    @Test
    public void kaimaPassesOverAnUnnamedBondedDevice() throws Exception {
        BluetoothDevice device = printer("11:22:33:44:55:08", "KP50-0008", false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new LinkedHashSet<>(Arrays.asList(ShadowBluetoothDevice.newInstance("11:22:33:44:55:09"), device)));
        FakePrinter printer = new FakePrinter(device, f -> f.length < 3 ? 0 : (f[2] & 0xFF) < 192 ? 4 + (f[2] & 0xFF)
                : f.length < 4 ? 0 : 5 + ((f[2] & 0x3F) << 8 | f[3] & 0xFF), f -> f[1] == 0x70 ? new byte[]{(byte) 0xBB, 0x70, 1, 0, 0x71} : null);

        print(PrintLabelUtil.KAIMA, "<Row><Type>5</Type><Code>NE-0008</Code><Name>OLT-机房B</Name></Row>");
        Screens.waitUntil(() -> "打印成功".equals(ShadowToast.getTextOfLatestToast()) || "打印失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("打印成功", ShadowToast.getTextOfLatestToast());
        printer.stop();
    }

    /** LINIAN: a preview of the label, then it is printed as a raster image. */
    @Test
    public void linianPrintsAfterThePreview() throws Exception {
        BluetoothDevice device = printer("11:22:33:44:55:03", "LN-0003", true);
        FakePrinter printer = new FakePrinter(device, PrintLabelTest::rasterLength, f -> null);

        print(PrintLabelUtil.LINIAN, "<row><Type>1</Type><Text>RES-0003</Text><Text>分纤箱-03</Text></row>");
        click(ShadowDialog.getLatestDialog(), "打印");
        Screens.waitUntil(() -> "打印成功".equals(ShadowToast.getTextOfLatestToast()) && !printer.frames().isEmpty());

        // 50 x 70 mm at 8 dots a mm
        byte[] image = printer.frames().get(0);
        assertEquals(50, image[4]);
        assertEquals(560, (image[6] & 0xFF) | (image[7] & 0xFF) << 8);
        assertEquals("RES-0003", Labels.decodeQr(Arrays.copyOfRange(image, 8, image.length), 400, 560));
        printer.stop();
    }

    /** HUANFANG: a JSON label on the paired Matrix printer, as a raster image. */
    @Test
    public void huanfangPrintsOnTheMatrixPrinter() throws Exception {
        BluetoothDevice device = printer("11:22:33:44:55:04", "Matrix-1234567890", true);
        FakePrinter printer = new FakePrinter(device, PrintLabelTest::rasterLength, f -> null);

        print(PrintLabelUtil.HUANFANG, "{\"label_type\":\"1\",\"res_no\":\"RES-0004\"}");
        Screens.waitUntil(() -> "打印成功".equals(ShadowToast.getTextOfLatestToast()) && !printer.frames().isEmpty());

        // 50 x 25 mm at 8 dots a mm
        byte[] image = printer.frames().get(0);
        assertEquals(50, image[4]);
        assertEquals(200, image[6] & 0xFF);
        assertEquals("RES-0004", Labels.decodeQr(Arrays.copyOfRange(image, 8, image.length), 400, 200));
        PrintLabelUtil.close(page);
        printer.stop();
    }

    /** A label the PINSHENG SDK cannot parse ends in the failure toast, before any dialog. */
    @Test
    public void labelThatFailsToParseIsNotPrinted() {
        print(PrintLabelUtil.PINSHENG, "<Print><Type>2</Type><Code>RES-0005");
        Screens.waitUntil(() -> ShadowToast.showedToast("打印失败"));
        assertTrue(ShadowToast.showedToast("xml 解析错误"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A shrunk text whose title runs to a word count is drawn when a line is shorter than it. */
    @Test
    public void textShorterThanItsTitleIsDrawn() {
        Bitmap text = CanvasUtils.drawText("\n光缆:GL-001", new TextPaint(), 200, 40, 0, 0, WwCommon.HorizontalAlignment.Left,
                WwCommon.VerticalAlignment.Top, false, Color.WHITE, WwCommon.WwTextFormat.wwTextFormatShrink, ":", 3, false, false);
        assertEquals(200, text.getWidth());
    }

    /**
     * The printer's scanner, shown again after it was closed, scans with its own views; a code
     * read on a device without a notification sound is handed on and the scanner closes.
     */
    @Test
    public void scannedCodeIsHandedOn() {
        List<String> codes = new ArrayList<>();
        ScanCodeDialog scanner = new ScanCodeDialog(page);
        scanner.setIScanOverCallback(codes::add);
        scanner.show();
        scanner.dismiss();
        scanner.show();
        Screens.waitUntil(() -> true);
        assertTrue(scanner.getViewfinderView().isAttachedToWindow());
        scanner.handleDecode(new Result("P50-0001", null, null, BarcodeFormat.QR_CODE));
        assertEquals(List.of("P50-0001"), codes);
        assertFalse(scanner.isShowing());
    }

    /** Without a paired printer of its models, KAIMA says so. */
    @Test
    public void missingPrinterIsReported() {
        print(PrintLabelUtil.KAIMA, "<Row><Type>5</Type><Code>NE-0006</Code><Name>OLT</Name></Row>");
        Screens.waitUntil(() -> ShadowToast.showedToast("未找到可用的打印机！"));
    }

    private static byte[] last(List<byte[]> frames) {
        return frames.isEmpty() ? new byte[2] : frames.get(frames.size() - 1);
    }

    /** GS v 0 raster: eight bytes of header (width in bytes, height in rows, low first), then the dots. */
    private static int rasterLength(byte[] f) {
        return f.length < 8 ? 0 : 8 + ((f[4] & 0xFF) | (f[5] & 0xFF) << 8) * ((f[6] & 0xFF) | (f[7] & 0xFF) << 8);
    }

    private static byte[] wewinReply(int command) {
        byte[] reply = {0x66, 5, (byte) command, 0, 0};
        reply[4] = (byte) (0x66 + 5 + command);
        return reply;
    }

    // ---- helpers ----

    private void print(int type, String label) {
        JsInterface bridge = (JsInterface) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android");
        bridge.printLabel(type, label);
        Screens.waitUntil(() -> true);
    }

    /** A paired Bluetooth printer with that name. */
    private static BluetoothDevice printer(String address, String name, boolean bonded) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        if (bonded) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        }
        return device;
    }

    private static void click(Dialog dialog, String text) {
        View button = Screens.find(dialog.getWindow().getDecorView(), text);
        button.performClick();
        Screens.waitUntil(() -> true);
    }

    private static ListView list(Dialog dialog) {
        return dialog == null ? null : (ListView) findList(dialog.getWindow().getDecorView());
    }

    private static View findList(View view) {
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The printer at the other end of the device's (Robolectric) socket: splits what the app
     * writes into frames (frameLength of the bytes so far, 0 while unknown), keeps and answers each.
     */
    static final class FakePrinter {
        private final List<byte[]> frames = new ArrayList<>();
        private volatile boolean running = true;

        FakePrinter(BluetoothDevice device, Function<byte[], Integer> frameLength, Function<byte[], byte[]> reply) throws Exception {
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            InputStream sent = shadowOf(socket).getOutputStreamSink();
            OutputStream answers = shadowOf(socket).getInputStreamFeeder();
            new Thread(() -> {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                try {
                    int b;
                    while (running && (b = sent.read()) >= 0) {
                        frame.write(b);
                        byte[] got = frame.toByteArray();
                        int length = got.length >= 2 ? frameLength.apply(got) : 0;
                        if (length > 0 && got.length >= length) {
                            synchronized (frames) {
                                frames.add(got);
                            }
                            frame.reset();
                            byte[] answer = reply.apply(got);
                            if (answer != null) {
                                answers.write(answer);
                                answers.flush();
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // the app closed the link
                }
            }).start();
        }

        /** The frames received so far. */
        List<byte[]> frames() {
            synchronized (frames) {
                return new ArrayList<>(frames);
            }
        }

        void stop() {
            running = false;
        }
    }
}
