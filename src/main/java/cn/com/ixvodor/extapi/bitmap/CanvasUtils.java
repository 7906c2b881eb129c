/*
 * Renders label elements (wrapped text, CODE128 barcodes, QR codes with an optional centred logo,
 * images, filled bars and outlined rectangles) into ARGB_8888 bitmaps, and every public draw
 * method ends by passing its bitmap through rotateBitmap, which recycles the unrotated copy when
 * it makes a new one. Text goes through split, which wraps each newline-separated paragraph to the
 * width and returns lines keyed by paragraph index, or all under key 0 with saveLine. initConfig
 * repeats split and calculateTotal while shrinking the font, and drawText then places each line
 * from the font-metric map calculateTotal builds. getTitleLength measures the title part before a
 * delimiter, so continuation lines in shrink and telegram modes can start after it. Both code
 * generators encode twice, once at minimum size to learn the module count and then at a size
 * scaled from it, and the Paint objects passed in are changed in place.
 */
package cn.com.ixvodor.extapi.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import cn.com.sellelin.zxing.BarcodeFormat;
import cn.com.sellelin.zxing.EncodeHintType;
import cn.com.sellelin.zxing.MultiFormatWriter;
import cn.com.sellelin.zxing.WriterException;
import cn.com.sellelin.zxing.common.BitMatrix;
import cn.com.sellelin.zxing.qrcode.decoder.ErrorCorrectionLevel;
import cn.com.ixvodor.extapi.toast.ToastUtils;
import cn.com.ixvodor.extapi.ui.UIUtils;
import cn.com.ixvodor.extapi.universal.WwCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 此工具包提供对图片绘制操作，打印和预览均可调用。
 */
public class CanvasUtils {
    /**
     * 对齐依据：TOP
     */
    private static final String TOP = "top";
    /**
     * 对齐依据：BOTTOM
     */
    private static final String BOTTOM = "bottom";
    /**
     * 对齐依据：OFFSET
     */
    private static final String OFFSET = "offset";
    /**
     * 对齐依据：TOTAL
     */
    private static final String TOTAL = "total";

    /**
     * 绘制文本
     *
     * @param content         文本内容
     * @param textPaint       绘制文本的画笔
     * @param wid             画板宽度
     * @param hei             画板高度
     * @param lineSpace       文本行间距
     * @param rotation        画板绘制图片后的角度
     * @param horizontalAlign 水平对齐方式
     * @param verticalAlign   垂直对齐方式
     * @param autoFont        字体是否自适应
     * @param bgColor         背景色
     * @param textFormat      文本格式
     * @param delimiterChar   分隔符
     * @param delimiterIndex  分隔符索引
     * @param isTele          是否电报，以区分标题项
     * @param saveLine        电报标题是否单独成行
     * @return Bitmap
     */
    public static Bitmap drawText(String content, TextPaint textPaint, int wid, int hei, int lineSpace, int rotation, WwCommon.HorizontalAlignment horizontalAlign, WwCommon.VerticalAlignment verticalAlign, boolean autoFont, int bgColor, WwCommon.WwTextFormat textFormat, String delimiterChar, int delimiterIndex, boolean isTele, boolean saveLine) {
        // paint is the caller's object, not a copy: initConfig may lower its text size, and the
        // alignment and typeface set below stay on it after return.
        TextPaint paint = textPaint;
        // Auto-fit runs only with a non-zero size; initConfig shrinks the paint's text size until
        // the wrapped block fits hei, and returns -1 (so null is returned here) for null or empty
        // content, a null paint, zero text size or a non-positive size.
        if (autoFont && wid != 0 && hei != 0 && initConfig(content, paint, wid, hei, lineSpace, textFormat, delimiterChar, delimiterIndex, isTele, saveLine) == -1) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(wid, hei, Bitmap.Config.ARGB_8888); //创建Bitmap
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor); //画布背景色
        // Uses the same regex as split, so ps[i] is the paragraph behind map key i, and a run of
        // blank lines counts as one break. With saveLine every line sits under key 0, so ps[0]
        // supplies the indent for all of them.
        String[] ps = content.split("\\n+"); // 每一段文字
        float startX = 0; //绘制文字的起始X轴
        // Wraps with the fitted text size; the TreeMap returns paragraphs in ascending key order.
        Map<Integer, List<String>> textList = split(content, paint, wid, textFormat, delimiterChar, delimiterIndex, isTele, saveLine); //文本换行处理
        List<String> stringList = new ArrayList<>();
        for (Integer i : textList.keySet()) {
            for (int j = 0; j < textList.get(i).size(); j++) {
                stringList.add(textList.get(i).get(j));
            }
        }
        // Line count over all paragraphs, which drives the vertical layout.
        int lineCount = stringList.size(); //获取文字行数
        Map<String, Float> totalHei = calculateTotal(paint, lineCount);
        // The x given to drawText is the anchor for the paint's alignment: left edge, centre
        // (integer division, so wid 101 gives 50) or right edge. An unmatched alignment leaves x
        // at 0 and the paint's alignment untouched.
        if (horizontalAlign == WwCommon.HorizontalAlignment.Left) { //文字输出X轴依据水平方向对齐方式
            paint.setTextAlign(Paint.Align.LEFT);
            startX = 0;
        } else if (horizontalAlign == WwCommon.HorizontalAlignment.Center) {
            paint.setTextAlign(Paint.Align.CENTER);
            startX = wid / 2;
        } else if (horizontalAlign == WwCommon.HorizontalAlignment.Right) {
            paint.setTextAlign(Paint.Align.RIGHT);
            startX = wid;
        }
        // Top, and any alignment not handled below, starts from half the block height; with the
        // offset formula below this puts the first baseline at -ascent, so glyph tops touch y 0.
        float startY = totalHei.get(TOTAL) / 2;
        if (verticalAlign == WwCommon.VerticalAlignment.Top) {
            startY = totalHei.get(TOTAL) / 2;
        } else if (verticalAlign == WwCommon.VerticalAlignment.Center) {
            // Integer arithmetic: hei 100, 3 lines and lineSpace 5 give 50 - 10/2 = 45, the canvas
            // middle moved up by half the total spacing.
            startY = hei / 2 - (lineCount - 1) * lineSpace / 2;
        } else if (verticalAlign == WwCommon.VerticalAlignment.Bottom) {
            // Chosen so the last line's baseline lands at hei - descent, so its descenders touch
            // the bottom edge.
            startY = hei - ((lineCount - 1) * lineSpace) - totalHei.get(TOTAL) / 2;
        }
        List<String> stricksList = new ArrayList<>();
        int lineNumber = 0;
        for (Integer i : textList.keySet()) { //循环输出文字
            List<String> curString = textList.get(i);
            for (int j = 0; j < curString.size(); j++) {
                String lineContent = curString.get(j); //获取每段文本
                float lineOffset = totalHei.get(OFFSET) - (lineCount - lineNumber - 1) * (totalHei.get(BOTTOM) - totalHei.get(TOP)) + lineNumber * lineSpace; //[每一行文本的偏移量] ＝  [总偏移量] - [ lineIndex-1，即[到底部第一行的偏移量] * [每行文本的高度]  ＋ [每一行文本的索引] * [每行文本的行间距]
                // Shrink mode: the first line of a paragraph starts at startX and its continuation
                // lines are shifted right by the paragraph's title width, matching the narrower
                // width split gave them.
                if (textFormat == WwCommon.WwTextFormat.wwTextFormatShrink && !isTele) {
                    if (j == 0) {
                        canvas.drawText(lineContent, startX, lineOffset + startY, paint);
                    } else {
                        canvas.drawText(lineContent, startX + getTitleLength(ps[i], paint, delimiterChar, delimiterIndex), lineOffset + startY, paint);
                    }
                } else if (isTele) {
                    if (j == 0) {
                        // delimiterChar is matched literally and the line is split at its first
                        // occurrence only, so "Name:" gives an empty value part. A line without
                        // the delimiter takes the else branch.
                        String[] titles = lineContent.split(Pattern.quote(delimiterChar), 2);
                        // The delimiter is redrawn with the bold title, and the value is offset by
                        // getTitleLength of the whole paragraph, measured after switching back to
                        // the normal typeface.
                        if (titles.length == 2) {
                            paint.setTypeface(Typeface.create("黑体", Typeface.BOLD)); //加粗
                            canvas.drawText(titles[0] + delimiterChar, startX, lineOffset + startY, paint);
                            paint.setTypeface(Typeface.create("黑体", Typeface.NORMAL));
                            canvas.drawText(titles[1], startX + getTitleLength(ps[i], paint, delimiterChar, delimiterIndex), lineOffset + startY, paint);
                        } else {
                            paint.setTypeface(Typeface.create("黑体", Typeface.BOLD)); //加粗
                            canvas.drawText(titles[0], startX, lineOffset + startY, paint);
                            paint.setTypeface(Typeface.create("黑体", Typeface.NORMAL));
                            canvas.drawText("", startX + getTitleLength(ps[i], paint, delimiterChar, delimiterIndex), lineOffset + startY, paint);
                        }
                    }
                    // Continuation lines of a telegram paragraph are plain text indented by the
                    // title width.
                    if (j > 0) {
                        paint.setTypeface(Typeface.create("黑体", Typeface.NORMAL));
                        canvas.drawText(lineContent, startX + getTitleLength(ps[i], paint, delimiterChar, delimiterIndex), lineOffset + startY, paint);
                    }
                } else {
                    // Lines of any other non-telegram format are drawn at startX with no indent.
                    canvas.drawText(lineContent, startX, lineOffset + startY, paint);
                }
                // lineNumber counts across all paragraphs, so the offset formula spaces the whole
                // block evenly.
                lineNumber++;
            }
        }
        // rotateBitmap recycles this canvas bitmap whenever it returns a new one, so only the
        // returned object is valid.
        return rotateBitmap(bitmap, rotation); //对整个bitmap进行角度调整
    }

    /**
     * 计算对齐量
     *
     * @param paint
     * @param lineCount 行数
     * @return
     */
    private static Map<String, Float> calculateTotal(Paint paint, int lineCount) {
        // Ascent is negative and descent positive, so bottom - top is one line's height without
        // spacing; callers add lineSpace themselves.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics(); //使用FontMetrics，里面存储的是Text的一些参数
        float top = fontMetrics.ascent;
        float bottom = fontMetrics.descent;
        float total = (bottom - top) * lineCount;
        Map<String, Float> offset = new HashMap<>();
        offset.put(TOP, top);
        offset.put(BOTTOM, bottom);
        offset.put(TOTAL, total);
        // Half the block height less one descent; for example ascent -20, descent 5 and 3 lines
        // give TOTAL 75 and OFFSET 32.5.
        offset.put(OFFSET, total / 2 - bottom);
        return offset;
    }

    /**
     * 适配逻辑
     *
     * @param content         文本内容
     * @param textPaint       绘制文本的画笔
     * @param wid             画板宽度
     * @param hei             画板高度
     * @param lineSpace       文本行间距
     * @param textFormat      文本格式
     * @param delimiterChar   分隔符
     * @param delimiterIndex  分隔符索引
     * @param isTele          是否电报，以区分标题项
     * @param saveLine        电报标题是否单独成行
     * @return 绘制文本高度
     */
    private static int initConfig(String content, TextPaint textPaint, int wid, int hei, int lineSpace, WwCommon.WwTextFormat textFormat, String delimiterChar, int delimiterIndex, boolean isTele, boolean saveLine) {
        if (content == null || content.length() == 0 || hei <= 0 || wid <= 0 || textPaint == null || textPaint.getTextSize() == 0) { //文本内容||控件高度||控件宽度||画笔||文本大小
            return -1;
        } else {
            // The size is lowered in place on the caller's paint, so the fitted size stays for
            // drawText's own split and drawing.
            float textSize = textPaint.getTextSize(); //获取文字大小
            float drawLength = wid; //获取文字绘制宽度
            // Width is the full canvas width; split applies any title indent itself.
            Map<Integer, List<String>> lineList = split(content, textPaint, drawLength, textFormat, delimiterChar, delimiterIndex, isTele, saveLine);
            List<String> stringList = new ArrayList<>();
            for (Integer i : lineList.keySet()) {
                for (int j = 0; j < lineList.get(i).size(); j++) {
                    stringList.add(lineList.get(i).get(j));
                }
            }
            int lineCount = stringList.size(); //获取文字行数
            // Block height without spacing, truncated to int.
            int titleHei = (int) calculateTotal(textPaint, lineCount).get(TOTAL).floatValue(); //转换为int型
            // Loops while lines plus spacing overflow hei: each pass lowers the size by 0.1,
            // re-wraps (smaller text may need fewer lines) and recomputes. Example: hei 50,
            // lineSpace 4 and two lines of height 25 give 4 + 50 = 54 > 50, so the size keeps
            // dropping until the sum is at most 50.
            for (int i = lineCount - 1; i * lineSpace + titleHei > hei; i = lineCount - 1) {
                textSize = (float) (textSize - 0.1);
                textPaint.setTextSize(textSize); //设置文字大小
                lineList = split(content, textPaint, drawLength, textFormat, delimiterChar, delimiterIndex, isTele, saveLine);
                stringList = new ArrayList<>();
                for (Integer k : lineList.keySet()) {
                    for (int j = 0; j < lineList.get(k).size(); j++) {
                        stringList.add(lineList.get(k).get(j));
                    }
                }
                lineCount = stringList.size(); //重新计算文字行数
                titleHei = (int) calculateTotal(textPaint, lineCount).get(TOTAL).floatValue();
            }
            // Fitted block height including spacing; drawText only tests this for -1.
            return titleHei + lineSpace * (lineCount - 1);
        }
    }

    /**
     * Builds the same TOP, BOTTOM, TOTAL and OFFSET map as calculateTotal with identical formulas.
     */
    private static Map<String, Float> caculatTotal(Paint paint, int lineCount) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics(); //使用FontMetrics，里面存储的是Text的一些参数
        float top = fontMetrics.ascent;
        float bottom = fontMetrics.descent;
        float total = (bottom - top) * lineCount;
        Map<String, Float> offset = new HashMap<>();
        offset.put(TOP, top);
        offset.put(BOTTOM, bottom);
        offset.put(TOTAL, total);
        offset.put(OFFSET, total / 2 - bottom);
        return offset;
    }

    /**
     * 文本换行处理
     *
     * @param content         文本内容
     * @param textPaint       绘制文本的画笔
     * @param drawLength      绘制文本的宽度
     * @param textFormat      文本格式
     * @param delimiterChar   分隔符
     * @param delimiterIndex  分隔符索引
     * @param isTele          是否电报，以区分标题项
     * @param saveLine        电报标题是否单独成行
     * @return                文本行集
     */
    private static Map<Integer, List<String>> split(String content, TextPaint textPaint, float drawLength, WwCommon.WwTextFormat textFormat, String delimiterChar, int delimiterIndex, boolean isTele, boolean saveLine) {
        // Keys are paragraph indexes in ascending order; without saveLine each paragraph has its
        // own list, with saveLine all lines share one list stored under key 0.
        Map<Integer, List<String>> map = new TreeMap<>(); //定义一个MAP接受每一段中每一行的文字
        List<String> lineText = new ArrayList<>(); //一行List
        // String.split keeps a leading empty string when content starts with a newline but drops
        // trailing ones, so only the first paragraph can be empty.
        String[] ps = content.split("\\n+"); //每一段文字
        // start..end is a growing character window over the current paragraph; end advances one
        // character per pass until the window is too wide.
        int start = 0, end = 1; //截取字串的其始位置和终点位置
        for (int i = 0; i < ps.length; i++) { //循环每一段文字
            String paragraph = ps[i];
            // Title width plus one delimiter width, used only to narrow shrink-mode lines. With
            // delimiterIndex -1 and no delimiter in the paragraph the title width is 0.
            float titleIndent = getTitleLength(paragraph, textPaint, delimiterChar, delimiterIndex) + textPaint.measureText(delimiterChar); //第一行已带标题的缩短处理，为了计算精确，需要提前计算标题宽度
            // An empty paragraph adds no lines, though without saveLine its key still gets an
            // empty list.
            if (paragraph.length() <= 0) { //防空处理
            } else {
                int lenght = paragraph.length(); //文字长度
                // A paragraph that fits the width becomes one line and the window loop is skipped.
                if (textPaint.measureText(paragraph) <= drawLength) { //如果一行可以全部显示
                    lineText.add(paragraph);
                } else {
                    while (start < lenght) { //循环遍历这段文字
                        try { //捕获异常破处循环
                            // Reset each pass because the shrink inner loop below uses up
                            // widthResult.
                            float widthResult = drawLength; //增加提前量判断
                            // In shrink mode continuation lines (start != 0) lose titleIndent of
                            // width so they fit after the title indent. With saveLine the first
                            // line of every later paragraph does too.
                            if (textFormat == WwCommon.WwTextFormat.wwTextFormatShrink && (start != 0 || (i != 0 && saveLine))) { //电报属性标题缩短为固有宽度
                                widthResult = drawLength - titleIndent;
                            }
                            // A one-character window is never cut, so a character wider than the
                            // line is still emitted by itself. When the window overflows, the line
                            // is the window minus its last character, which starts the next
                            // window.
                            if (end - start > 1 && textPaint.measureText(paragraph, start, end) > widthResult) { //文字宽度大于指定的宽度
                                String substring = (String) paragraph.subSequence(start, end - 1);
                                // Cuts at the overflow point; end is set to start so the end++
                                // below makes the next window one character long.
                                if (textFormat == WwCommon.WwTextFormat.wwTextFormatNormal) { //换行不缩字
                                    lineText.add(substring);
                                    start = end - 1;
                                    end = start;
                                }
                                if (textFormat == WwCommon.WwTextFormat.wwTextFormatShrink) { //收缩填充
                                    // The first line of the paragraph is cut the same way as in
                                    // normal format.
                                    if (start == 0) {
                                        lineText.add(substring);
                                    } else {
                                        // For later lines, character widths from start are
                                        // subtracted from widthResult until what remains is no
                                        // more than the width of the window's last character; line
                                        // ends one above the number subtracted. Example:
                                        // widthResult 30 and characters 10 wide: 30 and 20 pass,
                                        // 10 stops, line is 3, so end = start + 3 and two
                                        // characters are taken. At least one character is always
                                        // taken.
                                        int line = 1;
                                        for (int j = start; textPaint.measureText(paragraph, end - 1, end) < widthResult; j++, line++) {
                                            widthResult -= textPaint.measureText(paragraph, j, j + 1);
                                        }
                                        end = start + Math.max(line, 2);
                                        lineText.add((String) paragraph.subSequence(start, end - 1));
                                    }
                                    // The next window starts at the first character not taken.
                                    start = end - 1;
                                    end = start;
                                }
                            }
                            // Once the window reaches the paragraph end, the rest becomes the last
                            // line.
                            if (end == lenght) {    //不足一行的文本指定到最后一个字符
                                lineText.add((String) paragraph.subSequence(start, end));
                                break;
                            }
                            end++;
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
            }
            // Without saveLine each paragraph is stored and a fresh list started; with saveLine
            // lines keep piling into one list.
            if (!saveLine) {
                map.put(i, lineText);
                lineText = new ArrayList<>();
            }
            // Resets the window for the next paragraph; a paragraph that fit whole never moved it,
            // and a wrapped one left it at its end.
            start = 0; //换段后起始位置为0
            end = 1;
        }
        // All paragraphs' lines as one entry, so callers see a single paragraph 0.
        if (saveLine) {
            map.put(0, lineText);
        }
        return map;
    }

    /**
     * 计算文本宽度，并修正宽度以使电报标题加粗对齐
     *
     * @param scontent        文本内容
     * @param textPaint       绘制文本的画笔
     * @param delimiterChar   分隔符
     * @param delimiterIndex  分隔符索引
     * @return 标题部分文本宽度
     */
    private static float getTitleLength(String scontent, TextPaint textPaint, String delimiterChar, int delimiterIndex) {
        String cmpString;
        // With a fixed index the title is the first delimiterIndex characters, whatever they are.
        if (delimiterIndex != -1) {
            // A paragraph shorter than delimiterIndex is all title.
            cmpString = scontent.substring(0, Math.min(delimiterIndex, scontent.length()));
        } else {
            if (scontent.indexOf(delimiterChar) == -1 && delimiterIndex != -1) {
                cmpString = null;
            } else {
                // The title runs through the first delimiter inclusive: "Name:Tom" with ":"
                // measures "Name:". Without the delimiter indexOf gives -1, the substring is empty
                // and the width is 0.
                cmpString = scontent.substring(0, scontent.indexOf(delimiterChar) + 1);
            }
        }
        // Measured with the paint's current size and typeface.
        return textPaint.measureText(cmpString);
    }

    /**
     * 绘制条码(CODE128)
     *
     * @param codeParam    编码算法对应参数
     * @param barcodeWide  条码宽度
     * @param barcodeHigh  条码高度
     * @param isEscEngine  是否根据ESC缩放特性生成条码图像
     * @param isBlackInver 条码黑度反显
     * @param errorLevel   纠错等级
     * @param rotation     旋转角度
     * @param bgColor      背景色
     * @return Bitmap
     */
    public static Bitmap drawBarcode(String codeParam, int barcodeWide, int barcodeHigh, boolean isEscEngine, boolean isBlackInver, ErrorCorrectionLevel errorLevel, int rotation, int bgColor) {
        BitMatrix bitMatrix;
        // Null for empty data or a non-positive size; nothing is drawn.
        if (codeParam == null || codeParam.length() == 0 || barcodeWide <= 0 || barcodeHigh <= 0) { //文件校验不能为空
            return null;
        } else {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //编码类型
            hints.put(EncodeHintType.MARGIN, 0); //边界距离
            hints.put(EncodeHintType.ERROR_CORRECTION, errorLevel); //纠错等级
            MultiFormatWriter writer = new MultiFormatWriter();
            int[] pixels;
            Bitmap bitmap;
            int onPixel = Color.BLACK;
            int offPixel = bgColor;
            // Inversion swaps the two colours: bars take bgColor and gaps take black.
            if (isBlackInver) {
                onPixel = bgColor;
                offPixel = Color.BLACK;
            }
            try {
                // Encoding with width 0 yields the code at its minimum width, one pixel per
                // module, which is used to check and scale the requested width.
                BitMatrix matrixTemp = writer.encode(codeParam, BarcodeFormat.CODE_128, 0, barcodeHigh, hints); //边线为0，生成BitMatrix对象
                int matrixTempWidth = matrixTemp.getWidth(); //计算bitMatrix最小宽度
                // A requested width below the minimum is widened to it, with a toast.
                if (barcodeWide < matrixTempWidth) { //如果生成的bitMatrix比用户设置的小
                    ToastUtils.show("最小条码宽度大于用户设置宽度，将采用最小条码宽度绘制");
                    barcodeWide = matrixTempWidth;
                }
                // Integer scale: minimum 90 and requested 200 give 2.
                int scale = barcodeWide / matrixTempWidth; //应用间隙来拉伸bitMatrix
                // ESC mode encodes at a whole multiple of the minimum (180 in that example) so
                // every module spans the same number of pixels, then stretches to the requested
                // width below; otherwise the writer encodes straight at the requested width.
                int realWidth = isEscEngine ? matrixTempWidth * scale : barcodeWide; //如果获得缩放系数成功,应用缩放系数,该缩放不变原target对象
                bitMatrix = writer.encode(codeParam, BarcodeFormat.CODE_128, realWidth, barcodeHigh, hints);
                // Row-major ARGB buffer: pixel (x, y) sits at y * realWidth + x.
                pixels = new int[realWidth * barcodeHigh];
                for (int y = 0; y < barcodeHigh; y++) { //遍历图片像素，改变图片颜色
                    for (int x = 0; x < realWidth; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * realWidth + x] = onPixel;
                        } else {
                            pixels[y * realWidth + x] = offPixel;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(realWidth, barcodeHigh, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, realWidth, 0, 0, realWidth, barcodeHigh);
                // Stretches, for example, 180 to 200 wide; the height is unchanged.
                if (isEscEngine) { //按缩放特性生成后,缩放至设定尺寸
                    bitmap = scaleBitmap(bitmap, barcodeWide, barcodeHigh);
                }
                bitmap = rotateBitmap(bitmap, rotation);
                return bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 绘制二维码(QR_CODE)
     *
     * @param codeParam    编码算法对应参数
     * @param matrixSize   条码大小,居画布中心绘制
     * @param isEscEngine  是否根据ESC缩放特性生成条码图像
     * @param isBlackInver 条码黑度反显
     * @param errorLevel   纠错等级
     * @param version      字符集大小对应的条码大小
     * @param rotation     旋转角度
     * @param bgColor      背景色
     * @param logoWidth    logo宽度
     * @param logoHeight   logo高度
     * @param logo         logo参数
     * @param context      上下文
     * @return Bitmap
     */
    public static Bitmap drawQrcode(String codeParam, int matrixSize, boolean isEscEngine, boolean isBlackInver, ErrorCorrectionLevel errorLevel, int version, int rotation, int bgColor, int logoWidth, int logoHeight, Object logo, Context context) {
        if (codeParam == null || codeParam.length() == 0 || matrixSize <= 0) { //文件校验不能为空
            return null;
        } else {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //编码类型
            hints.put(EncodeHintType.MARGIN, 0); //边界距离
            hints.put(EncodeHintType.ERROR_CORRECTION, errorLevel); //L7%M15%Q25%H30%
            // Versions 1 to 40 fix the symbol size; any other value leaves the version to the
            // writer.
            if (version >= 1 && version <= 40) { //可以指定条码大小
                hints.put(EncodeHintType.QR_VERSION, version);
            }
            MultiFormatWriter writer = new MultiFormatWriter();
            int[] pixels;
            Bitmap bitmap;
            Paint paint = new Paint();
            int onPixel = Color.BLACK;
            int offPixel = bgColor;
            if (isBlackInver) {
                onPixel = bgColor;
                offPixel = Color.BLACK;
            }
            try {
                // Encoding at 0 by 0 returns the matrix at one pixel per module, giving the module
                // count used for scaling.
                BitMatrix matrixTemp = writer.encode(codeParam, BarcodeFormat.QR_CODE, 0, 0, hints); //边线为0，项图的左上角开始,该参数无所谓
                // Whole-pixel modules: 25 modules in matrixSize 120 give scale 4 and realSize 100;
                // a matrixSize below the module count still gets scale 1.
                int scale = (int) Math.floor(matrixSize * 1f / matrixTemp.getWidth()); //应用间隙来拉伸bitMatrix
                scale = scale == 0 ? 1 : scale; //最小放大系数为1
                int realSize = matrixTemp.getWidth() * scale; //如果获得缩放系数成功,应用缩放系数,该缩放不变原target对象
                BitMatrix bitMatrix = writer.encode(codeParam, BarcodeFormat.QR_CODE, realSize, realSize, hints);
                pixels = new int[realSize * realSize];
                for (int y = 0; y < realSize; y++) { //遍历图片像素，改变图片颜色
                    for (int x = 0; x < realSize; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * realSize + x] = onPixel;
                        } else {
                            pixels[y * realSize + x] = offPixel;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(realSize, realSize, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, realSize, 0, 0, realSize, realSize);
                // ESC mode stretches the 100-pixel code to the full 120; otherwise it stays 100.
                if (isEscEngine) { //按缩放特性生成后,缩放至设定尺寸
                    bitmap = scaleBitmap(bitmap, matrixSize, matrixSize);
                }
                // Square canvas of matrixSize filled with the off colour, so any border around the
                // code matches the gaps.
                Bitmap newMatrix = Bitmap.createBitmap(matrixSize, matrixSize, Bitmap.Config.ARGB_8888); //背景填充
                Canvas canvas = new Canvas(newMatrix);
                canvas.drawColor(offPixel);
                // Both offsets use the width since the code is square: (120 - 100) / 2 = 10. When
                // the code is larger than matrixSize the offset is negative and the edges are
                // cropped.
                canvas.drawBitmap(bitmap, (matrixSize - bitmap.getWidth()) * 1f / 2, (matrixSize - bitmap.getWidth()) * 1f / 2, paint);
                // Default logo side as a share of the code size by error-correction level: 0.07
                // for L or null, 0.15 for M, 0.25 for H, 0.3 for Q.
                float ratio = 0.07f;
                ratio = ErrorCorrectionLevel.M == errorLevel ? 0.15f : ratio;
                ratio = ErrorCorrectionLevel.H == errorLevel ? 0.25f : ratio;
                ratio = ErrorCorrectionLevel.Q == errorLevel ? 0.3f : ratio;
                // In ESC mode the code fills matrixSize, so the default logo size is taken from
                // that instead.
                if (isEscEngine) {
                    realSize = matrixSize;
                }
                // The logo is optional; any problem with it only shows a toast, and the code is
                // still returned without it.
                if (logo != null) {
                    if (logo instanceof Bitmap) {
                        Bitmap logoBitmap = (Bitmap) logo;
                        // Explicit logo size only when both dimensions are non-zero; otherwise a
                        // square of ceil(realSize * ratio), e.g. 100 at M gives 15 by 15.
                        if (!(logoWidth == 0 || logoHeight == 0)) {
                            logoBitmap = scaleBitmap(logoBitmap, logoWidth, logoHeight);
                        } else {
                            logoBitmap = scaleBitmap(logoBitmap, (int) Math.ceil(realSize * ratio * 1f), (int) Math.ceil(realSize * ratio * 1f));
                        }
                        // Centred on the canvas over the code.
                        canvas.drawBitmap(logoBitmap, (matrixSize - logoBitmap.getWidth()) * 1f / 2, (matrixSize - logoBitmap.getHeight()) * 1f / 2, paint);
                    } else if (logo instanceof String) {
                        if (context == null) {
                            ToastUtils.show("二维码图标加载时，Context为空");
                        } else {
                            // A String names a resource that BitmapUtils loads through the
                            // context.
                            Bitmap logoBitmap = BitmapUtils.invokeResouceBitmap(context, (String) logo);
                            if (logoBitmap == null) {
                                ToastUtils.show("二维码图标资源加载出错");
                            } else {
                                if (!(logoWidth == 0 || logoHeight == 0)) {
                                    logoBitmap = scaleBitmap(logoBitmap, logoWidth, logoHeight);
                                } else {
                                    logoBitmap = scaleBitmap(logoBitmap, (int) Math.ceil(realSize * ratio * 1f), (int) Math.ceil(realSize * ratio * 1f));
                                }
                                canvas.drawBitmap(logoBitmap, (matrixSize - logoBitmap.getWidth()) * 1f / 2, (matrixSize - logoBitmap.getHeight()) * 1f / 2, paint);
                            }
                        }
                    } else {
                        ToastUtils.show("二维码图标出错");
                    }
                }
                newMatrix = rotateBitmap(newMatrix, rotation);
                return newMatrix;
            } catch (WriterException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 绘制图片
     *
     * @param context     上下文
     * @param wid         图片宽
     * @param hei         图片高
     * @param logo        图片文件名（String） 与 资源文件（Bitmap）
     * @param rotation    旋转角度
     * @param pagerBgcolor 背景色
     * @return Bitmap
     */
    public static Bitmap drawGraphic(Context context, int wid, int hei, Object logo, int rotation, int pagerBgcolor) {
        Bitmap mBitmapFrom;
        // A String logo is a resource name loaded through the context, a Bitmap is used directly,
        // and anything else, or null, yields null.
        if (logo != null) {
            if (logo instanceof String) {
                if (context == null) {
                    return null;
                }else if(!UIUtils.isContextExisted(context)){//增加活动是否在场判断
                    return null;
                }
                mBitmapFrom = BitmapUtils.invokeResouceBitmap(context, (String) logo);
            } else if (logo instanceof Bitmap) {
                mBitmapFrom = (Bitmap) logo;
            } else {
                mBitmapFrom = null;
            }
        } else {
            return null;
        }

        if (mBitmapFrom == null) {
            return null;
        } else {
            // Non-positive sizes fall back to the source size, each dimension on its own.
            if (wid <= 0) {
                wid = mBitmapFrom.getWidth();
            }
            if (hei <= 0) {
                hei = mBitmapFrom.getHeight();
            }
            Bitmap bitmap = Bitmap.createBitmap(wid, hei, Bitmap.Config.ARGB_8888); //创建Bitmap
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(pagerBgcolor);
            // The whole source is stretched into wid by hei without keeping its aspect, e.g.
            // 100x50 into 200x200 doubles x and quadruples y.
            Rect rect = new Rect(0, 0, mBitmapFrom.getWidth(), mBitmapFrom.getHeight());
            Rect rect1 = new Rect(0, 0, wid, hei);
            canvas.drawBitmap(mBitmapFrom, rect, rect1, new Paint());
            // Only the new canvas bitmap can be recycled here; the caller's logo bitmap is never
            // passed to rotateBitmap.
            return rotateBitmap(bitmap, rotation);
        }
    }

    /**
     * 绘制横线
     *
     * @param wid          控件宽度
     * @param hei          控件高度
     * @param rotation     旋转角度
     * @param paint        画笔
     * @param pagerBgcolor 背景色
     * @return Bitmap
     */
    public static Bitmap drawLine(int wid, int hei, int rotation, Paint paint, int pagerBgcolor) {
        // The caller's paint is switched to FILL and keeps it; the line is the whole bitmap, so
        // hei (or wid) sets its thickness.
        paint.setStyle(Paint.Style.FILL); // 设置绘制模式
        Bitmap bitmap = Bitmap.createBitmap(wid, hei, Bitmap.Config.ARGB_8888); //创建Bitmap
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(pagerBgcolor);
        canvas.drawRect(0, 0, wid, hei, paint);
        bitmap = rotateBitmap(bitmap, rotation);
        return bitmap;
    }

    /**
     * 绘制矩形框
     *
     * @param wid          控件宽度
     * @param hei          控件高度
     * @param lineWid      线框宽度
     * @param rotation     旋转角度
     * @param paint        画笔
     * @param pagerBgcolor 背景色
     * @return Bitmap
     */
    public static Bitmap drawRect(int wid, int hei, int lineWid, int rotation, Paint paint, int pagerBgcolor) {
        // The caller's paint is switched to STROKE with lineWid and keeps those settings.
        paint.setStyle(Paint.Style.STROKE); // 设置绘制模式
        paint.setStrokeWidth(lineWid);
        Bitmap bitmap = Bitmap.createBitmap(wid, hei, Bitmap.Config.ARGB_8888); //创建Bitmap
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(pagerBgcolor);
        // The stroke is centred on the bitmap's edges, so the outer half of lineWid is clipped and
        // about half shows inside.
        canvas.drawRect(0, 0, wid, hei, paint);
        bitmap = rotateBitmap(bitmap, rotation);
        return bitmap;
    }

    /**
     * 对图像进行角度旋转
     *
     * @param bitmap 图像
     * @param orientationDegree 旋转角度
     * @return Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientationDegree) {
        // Rotates about the origin; createBitmap moves the result to the rotated bounds, so 90 or
        // 270 degrees swaps width and height and other angles enlarge the bitmap with transparent,
        // filtered corners.
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled whenever a new bitmap comes back, so callers must use only the
        // return value; if the same object is returned it is kept.
        if (rotatedBitmap != bitmap) {   // 生成了新图时回收原图
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return rotatedBitmap;
    }

    /**
     * 缩放
     * @param bitmap 图像
     * @param newWidth 新宽
     * @param newHeight 新高
     * @return Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        // Scale factors are target over source, e.g. 180 to 200 wide gives about 1.11; the input
        // bitmap is not recycled.
        int bitMapWidh = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(newWidth / bitMapWidh, newHeight / bitmapHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitMapWidh, bitmapHeight, matrix, true);
    }
}
