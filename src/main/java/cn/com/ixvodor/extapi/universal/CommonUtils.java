/*
 * Static helpers for Android drawing and layout code: unique view ids, integer point rotation and
 * line intersection, angle conversion, Paint-based text measurement, wrapping text to a width,
 * loading a classpath image, and sizing an ImageView to its bitmap. The measuring methods share
 * one convention: index 0 is the extent along the text direction and index 1 the cross extent, and
 * a null Paint is replaced by a default Paint. autoSplit builds on them, measuring whole
 * paragraphs with getPaintMeasureTextSize, plain characters with getPaintMeasureFontSize and emoji
 * sequences as single units. The id counter is the only shared state.
 */
package cn.com.ixvodor.extapi.universal;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Holds the next id to hand out; starting at 1 makes the first returned id 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Lock-free: reads the counter, computes its successor and publishes it with compare-and-set,
     * returning the value read. Ids stay in 1..0x00FFFFFF; e.g. when the counter holds 0x00FFFFFF
     * that value is returned and 1 is stored.
     */
    public static int generateViewId() {
        while (true) {
            int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            // Fails when another thread changed the counter between get and set; the loop then
            // retries with the fresh value, so two concurrent callers never receive the same id
            // before wrap-around.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * 获取旋转某方向以后点的位置
     * @param basePoint 中心未知参照点
     * @param vectorPoint 被旋转向量的点
     * @param degrees 旋转的角度
     * @return 旋转后向量的点
     */
    public static Point rotationPoint(Point basePoint,Point vectorPoint,float degrees){
        // The caller's vectorPoint is modified in place: after the call it holds the offset from
        // basePoint, not the original position.
        vectorPoint.x = vectorPoint.x - basePoint.x;
        vectorPoint.y = vectorPoint.y - basePoint.y;
        Point point = new Point();
        double vectorLength,tmp_x,tmp_y,tmp_degree,tmp_radian;
        try {
            //以最长的向量长度为前进变量
            vectorLength = Math.sqrt(vectorPoint.x * vectorPoint.x + vectorPoint.y * vectorPoint.y);
            //未知标记点在中心点上
            if (vectorPoint.x == 0 && vectorPoint.y == 0) return basePoint;
            //已知象限点在第一象限  角度0~90度
            if (vectorPoint.x >= 0 && vectorPoint.y >= 0){
                // First quadrant: asin(y/len) is already the angle from the +x axis, in 0..π/2.
                // Example: offset (3,4), len 5, asin(0.8) ≈ 53.13°.
                tmp_radian = Math.asin(vectorPoint.y / vectorLength);
            }
            //已知象限点在第二象限  角度90度~180度
            else if (vectorPoint.x < 0 && vectorPoint.y >= 0){
                // asin(|x|/len) is the angle past the +y axis, so adding π/2 gives the angle from
                // +x. Example: (-4,3) gives 53.13° + 90° = 143.13°.
                tmp_radian = Math.asin(Math.abs(vectorPoint.x) / vectorLength);
                tmp_radian = tmp_radian + Math.PI / 2;
            }
            //已知象限点在第三象限  角度180度~270度
            else if (vectorPoint.x < 0 && vectorPoint.y < 0) {
                // Third quadrant: angle past the -x axis plus π. Example: (-4,-3) gives 36.87° +
                // 180° = 216.87°.
                tmp_radian = Math.asin(Math.abs(vectorPoint.y) / vectorLength);
                tmp_radian = tmp_radian + Math.PI;
            }
            //已知象限点在第四象限  角度270度~360度
            else if (vectorPoint.x >= 0 && vectorPoint.y < 0){
                // Fourth quadrant: angle past the -y axis plus 3π/2. Example: (3,-4) gives 36.87°
                // + 270° = 306.87°.
                tmp_radian = Math.asin(vectorPoint.x / vectorLength);
                tmp_radian = tmp_radian + Math.PI + Math.PI / 2;
            }else {
                tmp_radian = 0;
            }
            tmp_degree = radianToDegree(tmp_radian);
            // The rotation is added in degrees, so positive values turn from +x toward +y and the
            // result is not normalised to 0..360.
            tmp_degree = tmp_degree + degrees;
            tmp_radian = degreeToRadian(tmp_degree);
            // Rebuilding from polar form keeps the vector length, so only the direction changes.
            tmp_x = vectorLength * Math.cos(tmp_radian);
            tmp_y = vectorLength * Math.sin(tmp_radian);
            // ROUND_HALF_UP rounds halves away from zero (2.5 → 3, -2.5 → -3). Example: (3,4)
            // rotated by 90 gives about (-4.0, 3.0), which becomes (-4,3) before basePoint is
            // added back.
            point.x = Integer.parseInt(new BigDecimal(String.valueOf(tmp_x)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            point.y = Integer.parseInt(new BigDecimal(String.valueOf(tmp_y)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            point.x = point.x + basePoint.x;
            point.y = point.y + basePoint.y;
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return point;
    }

    /**
     * 当前线段和另是一条线段的交点
     */
    public static Point intersects(Point uv1, Point uv2, Point uv3, Point uv4){
        // Intersects the infinite lines through uv1–uv2 and uv3–uv4 as uv3 + t·(uv4 − uv3) with t
        // = numerator/denominator; t is not limited to 0..1, so the point may lie outside either
        // segment. When the result cannot be converted, the exception is caught and coordinates
        // not yet set stay 0.
        Point p = new Point();
        double x,y,numerator,denominator;
        try {
            numerator = (uv2.y - uv1.y) * (uv1.x - uv3.x) - (uv2.x - uv1.x) * (uv1.y - uv3.y);
            // Cross product of the two direction vectors; it is 0 for parallel lines, where the
            // division yields Infinity or NaN and new BigDecimal throws NumberFormatException.
            denominator = (uv2.y - uv1.y) * (uv4.x - uv3.x) - (uv2.x - uv1.x) * (uv4.y - uv3.y);
            // Example: lines (0,0)-(4,4) and (0,4)-(4,0) give numerator 16 and denominator 32, so
            // t = 0.5 and the point is (2,2).
            x = uv3.x + (uv4.x - uv3.x) * numerator / denominator;
            p.x = Integer.parseInt(new BigDecimal(String.valueOf(x)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            y = uv3.y + (uv4.y - uv3.y) * numerator / denominator;
            p.y = Integer.parseInt(new BigDecimal(String.valueOf(y)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return p;
    }

    /**
     * 两点的距离
     */
    public static float spacing(float x1,float y1,float x2,float y2) {
        // Plain Euclidean distance, computed in double and narrowed to float.
        return (float)Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * 度转为弧度
     * @param degree double
     * @return double
     */
    public static double degreeToRadian ( double degree ) {
        // Example: 180 degrees gives π.
        return degree * Math.PI / (180);
    }

    /**
     * 弧度转为角度
     * @param radian double
     * @return double
     */
    public static double radianToDegree ( double radian ) {
        return radian * (180) / Math.PI ;
    }

    /**
     * 判断字符串是否是数字
     * @param str String
     * @return boolean
     */
    public static boolean isNumeric (String str) {
        // matches() must cover the whole string, so only ASCII digits pass: "-1" and "1.5" give
        // false, and '*' lets an empty string give true. The pattern is compiled on every call.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * 判断点是否在园所在的圆内
     * @param pointf 判断点
     * @param position 园的中心点
     * @param position_radius 园的半径
     * @return boolean
     */
    public static boolean isPointInCircle(PointF pointf, PointF position,float position_radius) {
        // Compares squared distance with squared radius to avoid a square root; a point exactly on
        // the rim counts as inside.
        return Math.pow(pointf.x - position.x, 2)+Math.pow(pointf.y - position.y, 2) <= Math.pow(position_radius, 2);
    }

    /**
     * 将长文本根据文本的宽度进行逐行拆分
     * @param text 拆分的文本
     * @param vertical 是否是竖向显示
     * @param textPaint 文本样式，测量文本行高、行宽依赖
     * @param bounds_width 文本块的宽度
     * @return 拆分后的各行文本
     */
    public static List<String> autoSplit(String text,boolean vertical,Paint textPaint,float bounds_width) {
        Paint paint;
        if (textPaint == null) {
            paint = new Paint();
        }else{
            paint = textPaint;
        }
        List<String> lines = new ArrayList<>();
        //文本中的hard换行符分段
        String[] paragraphs = text.split("\\n+",-1);
        float char_width;
        //单个分段文本的换行处理
        for (String paragraph : paragraphs) {
            // The whole paragraph is measured first; only paragraphs wider than the bound are
            // split character by character.
            char_width = getPaintMeasureTextSize(paragraph, vertical, paint)[0];
            if (char_width <= bounds_width + 1) {//加1是为了解决判断边界癌点问题
                lines.add(paragraph);
            }else{
                // t_width is the summed width of the characters on the current line; it is
                // compared with bounds_width before each character or emoji sequence is committed.
                float t_width = 0;
                StringBuilder line = new StringBuilder();
                // The index is not strictly sequential: the emoji branch jumps i to the end of the
                // sequence and the plain branch steps it back to re-measure a character.
                for (int i = 0;i < paragraph.length();i++){
                    char item = paragraph.charAt(i);
                    // A surrogate half or symbol starts a sequence that is measured as one unit so
                    // it is never split across lines.
                    if (isEmojiCharacter(item)){
                        StringBuilder item_str = new StringBuilder();
                        // pos tracks the index of the last character kept in the sequence; after
                        // the inner loop i is set to it, and the for loop's i++ moves past it.
                        int pos = i;
                        // Widths of the first one, two and three characters of the sequence serve
                        // as references: a width that grows by about 1.5× the first character's
                        // width or more is taken as a second glyph beginning.
                        float emoji_length_1 = -1, emoji_length_2 = -1, emoji_length_3 = -1;
                        char next_item;
                        //逐字符合并emoji序列（含零宽连接符），pos为序列最后一个字符的位置
                        while (i < paragraph.length()) {
                            item = paragraph.charAt(i);
                            // U+200D (zero-width joiner) is not matched by isEmojiCharacter, so it
                            // is tested separately to keep joined sequences together; on any other
                            // character the sequence ends and pos steps back to the last kept
                            // index.
                            if (!isEmojiCharacter(item) && !ConversionUtils.string2Unicode(String.valueOf(item)).equals("\\u200d")){
                                pos--;
                                break;
                            }
                            item_str.append(item);
                            char_width = getPaintMeasureTextSize(item_str.toString(), vertical, paint)[0];
                            if (emoji_length_1 == -1){
                                emoji_length_1 = char_width;
                            }else if (emoji_length_2 == -1){
                                emoji_length_2 = char_width;
                            }else if (emoji_length_3 == -1){
                                emoji_length_3 = char_width;
                            }
                            // With one character kept, peeks at the next one or two characters,
                            // measures them tentatively and removes them again; only the append at
                            // the top of the loop grows item_str for good unless a block keeps a
                            // peeked character.
                            if (item_str.toString().length() == 1){
                                if (i + 1 < paragraph.length()){
                                    next_item = paragraph.charAt(i + 1);
                                    if (isEmojiCharacter(next_item)){
                                        item_str.append(next_item);
                                        float t_char_width_1 = getPaintMeasureTextSize(item_str.toString(), vertical, paint)[0];
                                        // The pair already renders markedly wider than the single
                                        // character, so the next character may be a separate
                                        // glyph; a third character decides.
                                        if (t_char_width_1 >= emoji_length_1 * 1.5f){
                                            if (i + 2 >= paragraph.length()){
                                                item_str.deleteCharAt(item_str.length() - 1);
                                                break;
                                            }
                                            next_item = paragraph.charAt(i + 2);
                                            if (isEmojiCharacter(next_item)){
                                                item_str.append(next_item);
                                                float t_char_width_2 = getPaintMeasureTextSize(item_str.toString(), vertical, paint)[0];
                                                item_str.deleteCharAt(item_str.length() - 1);
                                                if (t_char_width_2 >= emoji_length_1 * 1.5f){
                                                    item_str.deleteCharAt(item_str.length() - 1);
                                                    break;
                                                }
                                            }else if (!ConversionUtils.string2Unicode(String.valueOf(next_item)).equals("\\u200d")){
                                                item_str.deleteCharAt(item_str.length() - 1);
                                                break;
                                            }
                                        }
                                        item_str.deleteCharAt(item_str.length() - 1);
                                    }
                                }
                            }
                            // With two kept, a third character that adds no width, or keeps the
                            // total under 1.5× the first width, is kept and the sequence ends with
                            // pos moved onto it.
                            if (item_str.toString().length() == 2){
                                if (i + 1 < paragraph.length()){
                                    next_item = paragraph.charAt(i + 1);
                                    if (isEmojiCharacter(next_item)){
                                        item_str.append(next_item);
                                        float t_char_width_1 = getPaintMeasureTextSize(item_str.toString(), vertical, paint)[0];
                                        if (t_char_width_1 == emoji_length_2 || t_char_width_1 < 1.5f * emoji_length_1){
                                            pos++;
                                            break;
                                        }
                                        item_str.deleteCharAt(item_str.length() - 1);
                                    }
                                }
                            }
                            // With three kept, the third is dropped when the paragraph ends there
                            // or when the following character is neither an emoji character nor a
                            // joiner; pos steps back so the outer loop processes it again.
                            if (item_str.toString().length() == 3){
                                if (i == paragraph.length() - 1){
                                    item_str.deleteCharAt(item_str.length() - 1);
                                    pos--;
                                    break;
                                }
                                if (i + 1 < paragraph.length()){
                                    next_item = paragraph.charAt(i + 1);
                                    if (!isEmojiCharacter(next_item) && !ConversionUtils.string2Unicode(String.valueOf(next_item)).equals("\\u200d")){
                                        item_str.deleteCharAt(item_str.length() - 1);
                                        pos--;
                                        break;
                                    }
                                }
                            }
                            // Four characters that render wider than the first two with no joiner
                            // among them are taken as two glyphs: the last two are dropped and pos
                            // moves back by 2 so they start a new sequence.
                            if (item_str.toString().length() == 4){
                                if (char_width != emoji_length_2 && !ConversionUtils.string2Unicode(item_str.toString()).contains("\\u200d")){
                                    item_str.delete(item_str.length() - 2,item_str.length());
                                    pos -= 2;
                                    break;
                                }
                                if (i + 1 < paragraph.length()){
                                    next_item = paragraph.charAt(i + 1);
                                    if (isEmojiCharacter(next_item)){
                                        item_str.append(next_item);
                                        float t_char_width_1 = getPaintMeasureTextSize(item_str.toString(), vertical, paint)[0];
                                        item_str.deleteCharAt(item_str.length() - 1);
                                        if (t_char_width_1 != emoji_length_3 && !ConversionUtils.string2Unicode(item_str.toString()).contains("\\u200d")){
                                            break;
                                        }
                                    }
                                }
                            }
                            // For odd lengths above four the same width comparison with the
                            // two-character reference decides whether the current character ends,
                            // continues or leaves the sequence.
                            if (item_str.toString().length() > 4 && item_str.toString().length() % 2 != 0){
                                if (char_width != emoji_length_2 && i == paragraph.length() - 1){
                                    item_str.deleteCharAt(item_str.length() - 1);
                                    pos--;
                                    break;
                                }
                                if (char_width == emoji_length_2 && !ConversionUtils.string2Unicode(String.valueOf(item)).equals("\\u200d")){
                                    break;
                                }
                                if (i + 1 < paragraph.length()){
                                    next_item = paragraph.charAt(i + 1);
                                    if (isEmojiCharacter(next_item)){
                                        item_str.append(next_item);
                                        float t_char_width_1 = getPaintMeasureTextSize(item_str.toString(), vertical, paint)[0];
                                        item_str.deleteCharAt(item_str.length() - 1);
                                        if (t_char_width_1 != emoji_length_2 && !ConversionUtils.string2Unicode(String.valueOf(item)).equals("\\u200d")){
                                            item_str.deleteCharAt(item_str.length() - 1);
                                            pos--;
                                            break;
                                        }
                                    }else if (!ConversionUtils.string2Unicode(String.valueOf(next_item)).equals("\\u200d")){
                                        item_str.deleteCharAt(item_str.length() - 1);
                                        pos--;
                                        break;
                                    }
                                }
                            }
                            // pos advances with i but is capped at the last index, so a sequence
                            // running to the paragraph's end leaves pos on that index.
                            if (pos < paragraph.length() - 1){
                                pos++;
                            }
                            i++;
                        }
                        i = pos;
                        // The kept sequence is re-measured as a whole, because dropped peeks may
                        // have changed its content.
                        char_width = getPaintMeasureTextSize(item_str.toString(), vertical, paint)[0];
                        t_width = t_width + char_width;
                        if (t_width <= bounds_width + 1){
                            line.append(item_str.toString());
                        }else{
                            // A sequence wider than the bound on an empty line is emitted alone;
                            // bounds_width is then raised to its width for the rest of the call,
                            // including later paragraphs, and continue skips the end-of-paragraph
                            // flush.
                            if (line.length() < 1) {
                                lines.add(item_str.toString());
                                bounds_width = t_width;
                                t_width = 0;
                                continue;
                            }else{
                                lines.add(line.toString());
                                line = new StringBuilder();
                                line.append(item_str.toString());
                            }
                            t_width = char_width;
                        }
                        // Flushes the line when the sequence ends the paragraph; a line longer
                        // than the bound is flushed when the next unit overflows.
                        if (i == paragraph.length() - 1){
                            lines.add(line.toString());
                        }
                    }else{
                        // Characters are measured one at a time and summed, so the total may
                        // differ from measuring the string as a whole.
                        char_width = getPaintMeasureFontSize(item,vertical,paint)[0];
                        t_width = t_width + char_width;
                        if (t_width <= bounds_width + 1){
                            line.append(item);
                            if (i == paragraph.length() - 1){
                                lines.add(line.toString());
                            }
                        }else{
                            // A single character wider than the bound on an empty line becomes its
                            // own line and widens bounds_width, as in the emoji branch.
                            if (line.length() < 1){
                                lines.add(String.valueOf(item));
                                bounds_width = t_width;
                                t_width = 0;
                                continue;
                            }else{
                                lines.add(line.toString());
                                line = new StringBuilder();
                                // Stepping i back lets the overflowing character be measured again
                                // as the first of the new line. Example: bound 20, each char 8
                                // wide, "abcd": "ab" fills 16, 'c' would reach 24 > 21, so "ab" is
                                // emitted and "cd" follows.
                                i--;
                                t_width = 0;
                            }
                        }
                    }
                }
            }
        }
        return lines;
    }

    /**
     * 根据最大宽度对文本进行分段宽度测量
     * @param text 测量的文本
     * @param vertical 是否是竖向显示
     * @param textPaint 文本样式，测量文本依赖
     * @param max_width 最大宽度
     * @return int[0]==文本块宽度，int[1]==文本块高度
     */
    public static int[] getPaintMeasureTextSizeByMaxWidth(String text,boolean vertical, Paint textPaint, float max_width){
        // Returns {0,0} for null or empty text. Lines come from splitting on newline runs
        // (trailing empties dropped, empty lines skipped); width is the widest line, height the
        // sum of line heights.
        if (textPaint == null) {
            textPaint = new Paint();
        }
        float width = 0,height = 0;
        int[] size = {0,0};
        if (text == null || text.isEmpty()){
            return size;
        }
        try {
            String[] text_array = text.split("\\n+");
            for (String s : text_array) {
                if (!s.isEmpty()){
                    float[] size_tmp = getPaintMeasureTextSize(s,vertical,textPaint);
                    width = Math.max(size_tmp[0],width);
                    height = height + size_tmp[1];
                }
            }
            // Only width is clamped; no wrapping happens, so height stays that of the unwrapped
            // lines. Example: widths 30.4 and 50.6, heights 12 each, max 40 → {40, 24}.
            if (max_width > 0){
                width = Math.min(width,max_width);
            }
            size[0] = Integer.parseInt(new BigDecimal(String.valueOf(width)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            size[1] = Integer.parseInt(new BigDecimal(String.valueOf(height)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 文本块宽度测量，不是单个字体
     * @param text_group 按照换行符分隔的不同文本段，每个文本段之间有换行符
     * @param vertical 是否是竖向显示
     * @param textPaint 文本样式，测量文本依赖
     * @return float[0]==文本块宽度，float[1]=文本块高度
     */
    public static float[] getPaintMeasureTextSize(String[] text_group,boolean vertical, Paint textPaint){
        // Null array yields {0,0}. Width is the widest entry; height is the tallest entry times
        // the entry count, e.g. heights 10, 12, 12 give 36.
        if (textPaint == null) {
            textPaint = new Paint();
        }
        float[] size = new float[2];
        float[] size_temp;
        size[0] = 0;
        size[1] = 0;
        if (text_group == null) return size;
        float height = 0;
        for (String s : text_group) {
            size_temp = getPaintMeasureTextSize(s, vertical, textPaint);
            size[0] = Math.max(size[0], size_temp[0]);
            height = Math.max(size_temp[1], height);
        }
        size[1] = height * text_group.length;
        return size;
    }

    /**
     * 文本块宽度测量，不是单个字体
     * @param text 文本字符串
     * @param vertical 是否是竖向显示
     * @param textPaint 文本样式，测量文本依赖
     * @return float[0]==文本块宽度，float[1]=文本块高度
     */
    public static float[] getPaintMeasureTextSize(String text,boolean vertical, Paint textPaint) {
        if (textPaint == null) {
            textPaint = new Paint();
        }
        float[] size = new float[2];
        float height = 0, width = 0;
        boolean is_italic;
        //测量斜体
        is_italic = textPaint.getTextSkewX() == 0 ? false : true;
        if (vertical) {//单列
            // In vertical mode index 0 is the column length (font spacing per character) and index
            // 1 the widest single character, so autoSplit compares column lengths against the
            // bound.
            for (char c : text.toCharArray()) {
                height = Math.max(textPaint.measureText(String.valueOf(c)), height);//每一列的像素最大高为当前列的并长
            }
            width = textPaint.getFontSpacing() * (text.toCharArray().length);//每一列的宽为行间距*字的个数
            size[0] = width;
            size[1] = height;
            if (is_italic) {
                size[1] = (float) (size[1] + (height * Math.tan(Math.abs(textPaint.getTextSkewX()))));
            }
        } else {//全部一行
            // Horizontal mode measures the whole string in one call and uses one font spacing as
            // height.
            width = textPaint.measureText(text);
            height = textPaint.getFontSpacing();
            size[0] = width;
            size[1] = height;
            if(is_italic){
                size[0] = (float) (size[0] + (size[1]* Math.tan(Math.abs(textPaint.getTextSkewX()))));
            }
        }
        return size;
    }

    /**
     * 字符宽度测量 一个字
     * @param c 单个文本字符串
     * @param vertical 是否是竖向显示
     * @param textPaint 文本样式，测量文本依赖
     * @return float[0]==文本宽度，float[1]=文本行距
     */
    public static float[] getPaintMeasureFontSize(char c,boolean vertical, Paint textPaint) {
        // Single-character counterpart of getPaintMeasureTextSize(String, ...), using the same
        // index meanings and skew correction, so per-character sums in autoSplit are comparable
        // with whole-paragraph widths.
        if (textPaint == null) {
            textPaint = new Paint();
        }
        float[] size = new float[2];
        float height = 0,width = 0;
        boolean is_italic = false;
        //测量斜体
        is_italic = textPaint.getTextSkewX() == 0 ? false : true;
        if(vertical){//单列
            width = textPaint.getFontSpacing() ;//每一列的宽为行间距
            height = textPaint.measureText(String.valueOf(c));//每一列的像素最大高为当前列的并长
            if(is_italic){
                height = (float) (height + (width* Math.tan(Math.abs(textPaint.getTextSkewX()))));
            }
        }else{//全部一行
            width = textPaint.measureText(String.valueOf(c));
            height = textPaint.getFontSpacing();
            if(is_italic){
                width = (float) (width + (height* Math.tan(Math.abs(textPaint.getTextSkewX()))));
            }
        }
        size[0] = width;
        size[1] = height;
        return size;
    }

    /**
     * True for every UTF-16 surrogate half, so any supplementary-plane character, not only emoji,
     * qualifies, and for BMP characters of category OTHER_SYMBOL. The zero-width joiner is a
     * FORMAT character and returns false.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return Character.getType(codePoint) == Character.SURROGATE || Character.getType(codePoint) == Character.OTHER_SYMBOL;
    }

    /**
     * 是否是正常字符，不是某个字符
     * @param src 不允许的字符集合
     * @param des 判断的字符
     * @return des不在src中时为true
     */
    public static boolean isCorrectChar(char[] src,char des){
        // Null or empty src allows every character; otherwise a linear scan rejects des on its
        // first match.
        if (src != null && src.length > 0){
            for (char s : src) {
                if (s == des) return false;
            }
        }
        return true;
    }

    /**
     * 获取包里图片文件
     * @param path 包里图片文件路径
     * @return Drawable or null
     */
    public static Drawable getDrawableInPackageFile(String path){
        Drawable item = null;
        // Without a leading '/', the path is resolved relative to this class's package on the
        // classpath; a missing resource gives null and the method returns null.
        InputStream inputStream = CommonUtils.class.getResourceAsStream(path);
        if (inputStream != null) {
            // Decoding failures are caught so the method returns null instead of throwing; the
            // stream is closed in finally either way.
            try {
                item = Drawable.createFromStream(inputStream, null);
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                try{
                    inputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return item;
    }

    /**
     * 将图片设置为填充模式，自动填充图片，让图片适应自身的空间，不设置大小为包裹显示
     * @param imageView ImageView to use this style
     */
    public static void setImageMatchView(ImageView imageView){
        // Heights are capped at 500 px. The drawable must be a BitmapDrawable or null, since it is
        // cast without a check.
        int max_height = 500,height,width;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        if (bitmapDrawable == null){
            return;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null){
            return;
        }
        // Landscape: start from the view's width, or its max width when positive, scale height to
        // keep aspect ratio, cap it, then recompute width from the capped height. Example: bitmap
        // 2000×1600, max width 800 → height 640 → capped 500 → width 625.
        if (bitmap.getWidth() > bitmap.getHeight()){
            // Before layout getWidth() is 0; with no usable max width both sizes then come out 0.
            width = imageView.getWidth();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && imageView.getMaxWidth() > 0){
                    width = imageView.getMaxWidth();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            float scale = (float) width / (float)bitmap.getWidth();
            height = Math.round(bitmap.getHeight() * scale);
            if (height > max_height) {
                height = max_height;
            }
            scale = (float) height / (float) bitmap.getHeight();
            width = Math.round(bitmap.getWidth() * scale);
        }else{
            // Portrait or square: height comes from the view's height or max height, capped at
            // 500, and width follows the aspect ratio. Example: bitmap 300×600, view height 400 →
            // width 200.
            height = imageView.getHeight();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && imageView.getMaxHeight() > 0){
                    height = imageView.getMaxHeight();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            if(height > max_height){
                height = max_height;
            }
            float scale = (float) height / (float) bitmap.getHeight();
            width = Math.round(bitmap.getWidth() * scale);
        }
        ViewGroup.LayoutParams ll = imageView.getLayoutParams();
        // The existing layout params are updated in place and set again so the view picks up the
        // new size.
        ll.width = width;
        ll.height = height;
        imageView.setLayoutParams(ll);
    }
}
