// Stand-in for the wewin printer SDK's dot-array thread: asks the app for each label's picture,
// turns it into one-bit rows (a dot is black where the pixel is darker than the threshold) cut
// into bands, and queues them with the label's size and RFID data for the print job.
package com.ixvodor.wewinprinter_api.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ixvodor.wewinprinter_api.ixvodorPrinterBlockParamHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterLabelParamHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreateDotArray implements Runnable {

    /** Rows in one band of dots. */
    private static final int BAND_ROWS = 64;

    private final ixvodorPrinterOperateAPI.IPrinterSetLabelParamInterface labelSource;
    private final int labelCount;
    private final int threshold;
    private final String debugImagePath;

    private final List<ArrayList<ixvodorPrinterByteArrayHelper>> currDotByteArrayList = Collections.synchronizedList(new ArrayList<>());
    private final List<int[]> labelRectangleList = Collections.synchronizedList(new ArrayList<>());
    private final List<String> rfidStringList = Collections.synchronizedList(new ArrayList<>());
    private final List<ixvodorPrinterOperateAPI.RFIDStorageLocation> rfidStorageLocationList = Collections.synchronizedList(new ArrayList<>());
    private final List<ixvodorPrinterOperateAPI.RFIDStorageByteType> rfidStorageByteTypeList = Collections.synchronizedList(new ArrayList<>());
    private volatile int printWaitCount;
    private volatile boolean running = true;
    private volatile boolean stopped;

    public CreateDotArray(ixvodorPrinterOperateAPI.IPrinterSetLabelParamInterface labelSource, int labelCount, int threshold, String debugImagePath) {
        this.labelSource = labelSource;
        this.labelCount = labelCount;
        this.threshold = threshold;
        this.debugImagePath = debugImagePath;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < labelCount && !stopped; i++) {
                ixvodorPrinterLabelParamHelper label = new ixvodorPrinterLabelParamHelper();
                if (labelSource != null) {
                    labelSource.SetLabelParamThread(label, i);
                }
                if (label.getBlockParams().isEmpty() || label.getLabelWidth() <= 0 || label.getLabelHeight() <= 0) {
                    System.out.println("标签参数缺失，点阵生成结束！");
                    return;
                }
                Bitmap page = draw(label);
                if (debugImagePath != null && !debugImagePath.isEmpty()) {
                    try (FileOutputStream out = new FileOutputStream(new File(debugImagePath, "label_" + i + ".png"))) {
                        page.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
                synchronized (this) {
                    currDotByteArrayList.add(bands(page));
                    labelRectangleList.add(new int[]{page.getWidth(), page.getHeight()});
                    rfidStringList.add(label.getRfidString() == null ? "" : label.getRfidString());
                    rfidStorageLocationList.add(label.getRFIDStorageLocation());
                    rfidStorageByteTypeList.add(label.getRFIDStorageByteType());
                    printWaitCount++;
                }
            }
        } catch (Exception e) {
            System.out.println("点阵生成异常，原因：" + e.getMessage());
        } finally {
            running = false;
        }
    }

    /** The label's elements drawn on a white page of the label's size. */
    private static Bitmap draw(ixvodorPrinterLabelParamHelper label) {
        Bitmap page = Bitmap.createBitmap(label.getLabelWidth(), label.getLabelHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        for (ixvodorPrinterBlockParamHelper block : label.getBlockParams()) {
            if (block.getBitmap() == null) {
                continue;
            }
            canvas.save();
            canvas.rotate(block.getRotation(), block.getLeft(), block.getTop());
            canvas.drawBitmap(block.getBitmap(), block.getLeft(), block.getTop(), null);
            canvas.restore();
        }
        return page;
    }

    /** Rows of whole bytes, the leftmost dot in the high bit, cut into bands of BAND_ROWS rows. */
    private ArrayList<ixvodorPrinterByteArrayHelper> bands(Bitmap page) {
        int width = page.getWidth();
        int rowBytes = (width + 7) / 8;
        int[] row = new int[width];
        ArrayList<ixvodorPrinterByteArrayHelper> bands = new ArrayList<>();
        for (int top = 0; top < page.getHeight(); top += BAND_ROWS) {
            int rows = Math.min(BAND_ROWS, page.getHeight() - top);
            byte[] dots = new byte[rows * rowBytes];
            for (int y = 0; y < rows; y++) {
                page.getPixels(row, 0, width, 0, top + y, width, 1);
                for (int x = 0; x < width; x++) {
                    int c = row[x];
                    int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                    if (Color.alpha(c) > 127 && luminance < threshold) {
                        dots[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
            }
            bands.add(new ixvodorPrinterByteArrayHelper(dots, 0, top, width, rows));
        }
        return bands;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isDotArrayThreadRunning() {
        return running;
    }

    public int getPrintWaitCount() {
        return printWaitCount;
    }

    public void setPrintWaitCount(int printWaitCount) {
        this.printWaitCount = printWaitCount;
    }

    public List<ArrayList<ixvodorPrinterByteArrayHelper>> getCurrDotByteArrayList() {
        return currDotByteArrayList;
    }

    public List<int[]> getLabelRectangleList() {
        return labelRectangleList;
    }

    public List<String> getRfidStringList() {
        return rfidStringList;
    }

    public List<ixvodorPrinterOperateAPI.RFIDStorageLocation> getRfidStorageLocationList() {
        return rfidStorageLocationList;
    }

    public List<ixvodorPrinterOperateAPI.RFIDStorageByteType> getRfidStorageByteTypeList() {
        return rfidStorageByteTypeList;
    }
}
