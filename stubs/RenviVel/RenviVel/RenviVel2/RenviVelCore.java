// Stand-in for the RenviVel printer SDK's core: lays a label out on a 48 x 30 mm page at 8 dots a
// mm (its code as a QR code on the left, its texts on the right) and prints it on the paired
// printer; the reply is a <Row> with Type 1 (printed) or 0 and the reason.
package RenviVel.RenviVel.RenviVel2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvivel.bluetoothprinter.BluetoothPrinter;

import java.util.Collections;

public class RenviVelCore {

    private static final int WIDTH = 384;
    private static final int HEIGHT = 240;
    private static final int MARGIN = 16;

    public String PrintLabel(Context context, String[] printer, Label label) {
        if (label instanceof wangyuan) {
            return print(printer, ((wangyuan) label).Code, ((wangyuan) label).Name);
        } else if (label instanceof jizha) {
            return print(printer, ((jizha) label).Code, ((jizha) label).Name);
        } else if (label instanceof shujushebei) {
            shujushebei l = (shujushebei) label;
            return print(printer, l.Code, l.Name, l.IP);
        } else if (label instanceof zhuangji) {
            zhuangji l = (zhuangji) label;
            return print(printer, null, l.text1, l.text2, l.text3);
        } else if (label instanceof dianlu) {
            dianlu l = (dianlu) label;
            return print(printer, l.Code, l.text1, l.text2, l.text3, l.text4, l.text5);
        } else if (label instanceof dianlu3) {
            dianlu3 l = (dianlu3) label;
            return print(printer, l.Code, l.text1, l.text2, l.text3, l.text4, l.text5);
        } else if (label instanceof dianlu2) {
            dianlu2 l = (dianlu2) label;
            return print(printer, l.Code, l.text1, l.text2, l.text3);
        } else if (label instanceof dianlu4) {
            dianlu4 l = (dianlu4) label;
            return print(printer, l.Code, l.text1, l.text2, l.text3);
        } else if (label instanceof guanglu4) {
            guanglu4 l = (guanglu4) label;
            return print(printer, l.Code, l.CodeName, l.Name);
        } else if (label instanceof QS03F150) {
            QS03F150 l = (QS03F150) label;
            return print(printer, l.Code, l.CodeName, l.Name);
        } else if (label instanceof guanglu3) {
            guanglu3 l = (guanglu3) label;
            return print(printer, l.Code, l.CodeName, l.Name, l.LocalPort, l.AcrossPort, l.WorkNumber);
        } else if (label instanceof QD03F400) {
            QD03F400 l = (QD03F400) label;
            return print(printer, l.Code, l.CodeName, l.Name, l.LocalPort, l.AcrossPort, l.WorkNumber);
        }
        return reply(new Result(false, "不支持的标签！"));
    }

    /** Prints a code (none when empty) and text lines on the printer given as {name, address}. */
    public String print(String[] printer, String code, String... lines) {
        Bitmap page = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        int textLeft = MARGIN;
        if (code != null && !code.isEmpty()) {
            int side = HEIGHT - 2 * MARGIN;
            try {
                BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side,
                        Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
                int[] pixels = new int[side * side];
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = matrix.get(i % side, i / side) ? Color.BLACK : Color.WHITE;
                }
                canvas.drawBitmap(Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888), MARGIN, MARGIN, null);
                textLeft = side + 2 * MARGIN;
            } catch (Exception e) {
                return reply(new Result(false, "条码生成失败！"));
            }
        }
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            if (line != null && !line.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(line);
            }
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(24);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, WIDTH - textLeft - MARGIN)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        canvas.save();
        canvas.clipRect(textLeft, MARGIN, WIDTH - MARGIN, HEIGHT - MARGIN);
        canvas.translate(textLeft, MARGIN);
        layout.draw(canvas);
        canvas.restore();

        String failure = BluetoothPrinter.print(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(printer[1]), page);
        return reply(failure == null ? new Result(true, "打印成功！") : new Result(false, failure));
    }

    /** The outcome as the SDK's reply: a Row of Type 1 (printed) or 0, and the message. */
    private static String reply(Result result) {
        return "<Row><Type>" + (result.getSuccess() ? 1 : 0) + "</Type><Text>" + result.getMessage() + "</Text></Row>";
    }
}
