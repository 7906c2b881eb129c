// Stand-in for the wewin printer SDK's label renderer: draws a Label's text and QR blocks (sizes
// in mm) on a white picture at the given dots per mm, with CanvasUtils.
package cn.com.ixvodor.extapi.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import cn.com.ixvodor.extapi.model.Block;
import cn.com.ixvodor.extapi.model.Label;
import cn.com.ixvodor.extapi.model.QrcodeBlock;
import cn.com.ixvodor.extapi.model.TextBlock;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {

    /**
     * The label's picture, or null for a label without size. In a preview, blocks marked
     * ifPreViewStatic or without content show their previewContent; debug outlines each block.
     */
    public static Bitmap createLabelBitmap(Label label, float dots, boolean debug, boolean preview) {
        int width = Math.round(label.labelWidth * dots);
        int height = Math.round(label.labelHeight * dots);
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint outline = new Paint();
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.RED);
        for (Block block : label.blocks == null ? new Block[0] : label.blocks) {
            Bitmap part = null;
            int rotation = block.oritention == null ? 0 : block.oritention.getValue();
            if (block instanceof TextBlock) {
                TextBlock text = (TextBlock) block;
                String content = preview && (text.ifPreViewStatic || text.content == null || text.content.isEmpty()) ? text.previewContent : text.content;
                if (content == null || content.isEmpty()) {
                    continue;
                }
                TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(text.fontSize * dots);
                paint.setFakeBoldText(text.textStyle == 1);
                paint.setTextSkewX(text.textStyle == 2 ? -0.25f : 0f);
                if (text.myFont != null) {
                    paint.setTypeface(text.myFont);
                }
                part = CanvasUtils.drawText(content, paint, Math.round(text.maxW * dots), Math.round(text.maxH * dots), Math.round(text.lineOffset * dots),
                        rotation, text.horizontalAlignment, text.verticalAlignment, text.needResize, Color.TRANSPARENT, text.textFormat,
                        text.shrinkIdentify, text.shrinkWordNum, false, false);
            } else if (block instanceof QrcodeBlock) {
                QrcodeBlock qr = (QrcodeBlock) block;
                String content = preview && (qr.ifPreViewStatic || qr.content == null || qr.content.isEmpty()) ? qr.previewContent : qr.content;
                part = CanvasUtils.drawQrcode(content, Math.round(qr.width * dots), false, qr.needReverseColor, qr.errorCorrectionLevel, qr.qrVersion,
                        rotation, Color.WHITE, Math.round(qr.logoWidth * dots), Math.round(qr.logoHeight * dots), qr.logo, qr.context != null ? qr.context : label.context);
            }
            if (part == null) {
                continue;
            }
            canvas.drawBitmap(part, block.x * dots, block.y * dots, null);
            if (debug) {
                canvas.drawRect(block.x * dots, block.y * dots, block.x * dots + part.getWidth(), block.y * dots + part.getHeight(), outline);
            }
        }
        int turn = label.oritention == null ? 0 : label.oritention.getValue();
        return turn == 0 ? page : CanvasUtils.rotateBitmap(page, turn);
    }

    /** A picture for each Label of the list; Bitmaps are kept as they are. */
    public static List<Bitmap> createLabelBitmap(List<Object> labels, float dots, boolean debug, boolean preview) {
        List<Bitmap> pages = new ArrayList<>();
        for (Object item : labels) {
            Bitmap page = item instanceof Label ? createLabelBitmap((Label) item, dots, debug, preview) : item instanceof Bitmap ? (Bitmap) item : null;
            if (page != null) {
                pages.add(page);
            }
        }
        return pages;
    }

    /** The app's drawable of that name, else the asset file of that name, else null. */
    public static Bitmap invokeResouceBitmap(Context context, String name) {
        if (context == null || name == null || name.isEmpty()) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id != 0) {
            return BitmapFactory.decodeResource(context.getResources(), id);
        }
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** The picture scaled by the factor. */
    public static Bitmap compressBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
