/*
 * Builds printable label models for several fixed paper layouts from a product code and a list of
 * text lines. Each print_ method creates a Label, sets its size, orientation and preview image
 * name, then places one or two text blocks and, in most layouts, a QR code block holding the
 * product code, all at fixed coordinates. How many lines go to each text block depends on the
 * layout. Blocks are gathered with insertElement, which returns a new array one longer each time,
 * so the finished array is assigned to the label only after the last block is appended.
 */
package cn.com.ixvodor.extapi.template;

import android.content.Context;

import cn.com.ixvodor.extapi.model.Block;
import cn.com.ixvodor.extapi.model.Label;
import cn.com.ixvodor.extapi.model.QrcodeBlock;
import cn.com.ixvodor.extapi.model.TextBlock;
import cn.com.ixvodor.extapi.universal.WwCommon;

import java.util.List;

public class Template {

    /**
     * A text block on the left and a square QR code on the right; every line of mDatas goes into
     * the single text block, which is vertically centred in its box.
     */
    public static Label print_p50_20(Context context, String productCode, List<String> mDatas) {
        Label label = new Label();

        label.labelWidth = 50;
        label.labelHeight = 25;

        label.previewGraphicName = "P50-25.png";

        Block[] blocks = {};

        // Each line is followed by a newline, so the text keeps a trailing break: ["A", "B"] gives
        // "A\nB\n", and an empty list gives an empty string.
        String text = "";
        for (int i = 0; i < mDatas.size(); i++) {
            text += mDatas.get(i) + "\n";
        }

        TextBlock text2_1Block = new TextBlock();
        text2_1Block.x = 1.5f;
        text2_1Block.y = 1.5f;
        text2_1Block.fontSize = 3f;
        text2_1Block.content = text;
        // The text box spans x 1.5 to 25 and y 1.5 to 23.5, leaving a gap of 1.5 before the QR
        // code that starts at x 26.5.
        text2_1Block.maxW = 23.5f;
        text2_1Block.maxH = 22f;
        text2_1Block.needResize = true;
        text2_1Block.verticalAlignment = WwCommon.VerticalAlignment.Center;

        // Passing blocks.length as the index appends, so the text block ends up first in the array
        // and the QR code second.
        blocks = insertElement(blocks, text2_1Block, blocks.length);
        QrcodeBlock qrcodeBlock = new QrcodeBlock();
        qrcodeBlock.x = 26.5f;
        qrcodeBlock.y = 1.5f;
        qrcodeBlock.content = productCode;
        qrcodeBlock.width = 22f;
        qrcodeBlock.needResize = true;
        blocks = insertElement(blocks, qrcodeBlock, blocks.length);
        label.blocks = blocks;

        return label;
    }

    /**
     * Tall layout: a 45-wide QR code at the top, covering y 2 to 47, and all text lines in one
     * block starting just below it at y 48, both at x 2.5.
     */
    public static Label print_p50_70(Context context, String productCode, List<String> mDatas) {
        Label label = new Label();

        label.labelWidth = 50;
        label.labelHeight = 70;

        label.previewGraphicName = "P50-70.png";

        Block[] blocks = {};

        String text = "";
        for (int i = 0; i < mDatas.size(); i++) {
            text += mDatas.get(i) + "\n";
        }

        TextBlock textblock = new TextBlock();
        textblock.x = 2.5f;
        textblock.y = 48f;
        textblock.fontSize = 4f;
        textblock.content = text;
        textblock.maxW = 45f;
        textblock.maxH = 20f;
        textblock.needResize = true;

        blocks = insertElement(blocks, textblock, blocks.length);

        QrcodeBlock qrcodeBlock = new QrcodeBlock();
        qrcodeBlock.x = 2.5f;
        qrcodeBlock.y = 2f;
        qrcodeBlock.content = productCode;
        qrcodeBlock.width = 45f;
        qrcodeBlock.needResize = true;
        blocks = insertElement(blocks, qrcodeBlock, blocks.length);

        label.blocks = blocks;

        return label;
    }

    /**
     * Wide 150 by 35 layout turned by Oritention90; all lines go into one text block centred both
     * ways in a 110 by 20 box, with the QR code at the right end.
     */
    public static Label print_ct35_150(Context context, String productCode, List<String> mDatas) {
        Label label = new Label();
        label.labelWidth = 150;
        label.labelHeight = 35;
        label.oritention = WwCommon.Oritention.Oritention90;

        label.previewGraphicName = "CT35-150.png";

        Block[] blocks = {};

        String text2_1 = "";
        for (int i = 0; i < mDatas.size(); i++) {
            text2_1 += mDatas.get(i) + "\n";
        }
        TextBlock text2_1Block = new TextBlock();
        text2_1Block.x = 3f;
        text2_1Block.y = 14f;
        text2_1Block.fontSize = 10f;
        text2_1Block.content = text2_1;
        text2_1Block.maxW = 110;
        text2_1Block.maxH = 20;
        text2_1Block.needResize = true;
        text2_1Block.verticalAlignment = WwCommon.VerticalAlignment.Center;
        text2_1Block.horizontalAlignment = WwCommon.HorizontalAlignment.Center;
        blocks = insertElement(blocks, text2_1Block, blocks.length);

        QrcodeBlock qrcodeBlock = new QrcodeBlock();
        // The QR code spans x 115 to 147, starting 2 past the text box's right edge at 113.
        qrcodeBlock.x = 115f;
        qrcodeBlock.y = 1.5f;
        qrcodeBlock.content = productCode;
        qrcodeBlock.width = 32f;
        qrcodeBlock.needResize = true;
        blocks = insertElement(blocks, qrcodeBlock, blocks.length);
        label.blocks = blocks;

        return label;
    }

    /**
     * Three blocks: an upper text block and a small QR code, both turned by Oritention180, and a
     * lower text block in normal orientation across the width of the label.
     */
    public static Label print_qs_03f(Context context, String productCode, List<String> mDatas) {
        Label label = new Label();
        label.labelWidth = 45;
        label.labelHeight = 30;
        label.oritention = WwCommon.Oritention.Oritention90;

        label.previewGraphicName = "QS-03F.png";

        Block[] blocks = {};

        String text2_1 = "";
        String text2_2 = "";
        // Lines are split by count: with exactly two, one goes to each block; with more than two,
        // the first two form the upper block and the rest go to the lower one, each followed by a
        // newline, so ["A","B","C","D"] gives "A\nB" and "C\nD\n". With zero or one line both
        // blocks stay empty.
        if (mDatas.size() == 2) {
            text2_1 = mDatas.get(0);
            text2_2 = mDatas.get(1);
        }
        if (mDatas.size() > 2) {
            text2_1 = mDatas.get(0) + "\n" + mDatas.get(1);
            for (int i = 2; i < mDatas.size(); i++) {
                text2_2 += mDatas.get(i) + "\n";
            }
        }
        TextBlock text2_1Block = new TextBlock();
        // The upper text starts at x 16, right of the QR code covering x 2 to 14, and both fill
        // the top band ending at y 14.
        text2_1Block.x = 16f;
        text2_1Block.y = 1.5f;
        text2_1Block.fontSize = 3.5f;
        text2_1Block.content = text2_1;
        text2_1Block.maxW = 28f;
        text2_1Block.maxH = 12.5f;
        text2_1Block.needResize = true;
        text2_1Block.oritention = WwCommon.Oritention.Oritention180;

        blocks = insertElement(blocks, text2_1Block, blocks.length);

        TextBlock text2_2Block = new TextBlock();
        text2_2Block.x = 2f;
        text2_2Block.y = 16.5f;
        text2_2Block.fontSize = 3.5f;
        text2_2Block.content = text2_2;
        text2_2Block.maxW = 41f;
        text2_2Block.maxH = 12.5f;
        text2_2Block.needResize = true;
        text2_2Block.oritention = WwCommon.Oritention.Oritention0;
        blocks = insertElement(blocks, text2_2Block, blocks.length);
        QrcodeBlock qrcodeBlock = new QrcodeBlock();
        qrcodeBlock.x = 2.0f;
        qrcodeBlock.y = 2.0f;
        qrcodeBlock.content = productCode;
        qrcodeBlock.width = 12f;
        qrcodeBlock.needResize = true;
        qrcodeBlock.oritention = WwCommon.Oritention.Oritention180;
        blocks = insertElement(blocks, qrcodeBlock, blocks.length);

        label.blocks = blocks;


        return label;
    }

    /**
     * Same paper and preview image as print_qs_03f, but with two full-width text blocks and no QR
     * code block; here the lower block is turned by Oritention180 instead of the upper one.
     */
    public static Label print_qs_03f_10(Context context, String productCode, List<String> mDatas) {
        Label label = new Label();
        label.labelWidth = 45;
        label.labelHeight = 30;
        label.oritention = WwCommon.Oritention.Oritention90;

        label.previewGraphicName = "QS-03F.png";

        Block[] blocks = {};

        String text2_1 = "";
        String text2_2 = "";
        // Split differs from print_qs_03f: with more than two lines only the first goes to the
        // upper block and all others to the lower, so ["A","B","C"] gives "A" and "B\nC\n"; fewer
        // than two lines leave both empty.
        if (mDatas.size() == 2) {
            text2_1 = mDatas.get(0);
            text2_2 = mDatas.get(1);
        }
        if (mDatas.size() > 2) {
            text2_1 = mDatas.get(0);
            for (int i = 1; i < mDatas.size(); i++) {
                text2_2 += mDatas.get(i) + "\n";
            }
        }
        TextBlock text2_1Block = new TextBlock();
        text2_1Block.x = 2f;
        text2_1Block.y = 1.5f;
        text2_1Block.fontSize = 3.5f;
        text2_1Block.content = text2_1;
        text2_1Block.maxW = 41f;
        text2_1Block.maxH = 12.5f;
        text2_1Block.needResize = true;
        blocks = insertElement(blocks, text2_1Block, blocks.length);

        TextBlock text2_2Block = new TextBlock();
        text2_2Block.x = 2.5f;
        text2_2Block.y = 16.75f;
        text2_2Block.fontSize = 3.5f;
        text2_2Block.content = text2_2;
        text2_2Block.maxW = 41f;
        text2_2Block.maxH = 12.5f;
        text2_2Block.needResize = true;
        text2_2Block.oritention = WwCommon.Oritention.Oritention180;
        blocks = insertElement(blocks, text2_2Block, blocks.length);

        label.blocks = blocks;


        return label;
    }

    /**
     * Smaller 38 by 25 paper using the same split as print_qs_03f_10; both blocks are 34 by 10.5,
     * the upper at y 1.5 and the lower, turned by Oritention180, at y 14.
     */
    public static Label print_qs_02f(Context context, String productCode, List<String> mDatas) {
        Label label = new Label();
        label.labelWidth = 38;
        label.labelHeight = 25;
        label.oritention = WwCommon.Oritention.Oritention90;

        label.previewGraphicName = "QS-02F.png";

        Block[] blocks = {};

        String text2_1 = "";
        String text2_2 = "";
        if (mDatas.size() == 2) {
            text2_1 = mDatas.get(0);
            text2_2 = mDatas.get(1);
        }
        if (mDatas.size() > 2) {
            text2_1 = mDatas.get(0);
            for (int i = 1; i < mDatas.size(); i++) {
                text2_2 += mDatas.get(i) + "\n";
            }
        }
        TextBlock text2_1Block = new TextBlock();
        text2_1Block.x = 2f;
        text2_1Block.y = 1.5f;
        text2_1Block.fontSize = 3.5f;
        text2_1Block.content = text2_1;
        text2_1Block.maxW = 34f;
        text2_1Block.maxH = 10.5f;
        text2_1Block.needResize = true;
        blocks = insertElement(blocks, text2_1Block, blocks.length);

        TextBlock text2_2Block = new TextBlock();
        text2_2Block.x = 2f;
        text2_2Block.y = 14f;
        text2_2Block.fontSize = 3.5f;
        text2_2Block.content = text2_2;
        text2_2Block.maxW = 34f;
        text2_2Block.maxH = 10.5f;
        text2_2Block.needResize = true;
        text2_2Block.oritention = WwCommon.Oritention.Oritention180;
        blocks = insertElement(blocks, text2_2Block, blocks.length);

        label.blocks = blocks;


        return label;
    }

    /**
     * Larger 64 by 32 version of print_qs_03f with the same line split: a 13-wide QR code and an
     * upper text box, both turned by Oritention180, above a 60-wide lower block.
     */
    public static Label print_qs_05f(Context context, String productCode, List<String> mDatas) {
        Label label = new Label();
        label.labelWidth = 64;
        label.labelHeight = 32;
        label.oritention = WwCommon.Oritention.Oritention90;

        label.previewGraphicName = "QS-05F.png";

        Block[] blocks = {};

        String text2_1 = "";
        String text2_2 = "";
        if (mDatas.size() == 2) {
            text2_1 = mDatas.get(0);
            text2_2 = mDatas.get(1);
        }
        if (mDatas.size() > 2) {
            text2_1 = mDatas.get(0) + "\n" + mDatas.get(1);
            for (int i = 2; i < mDatas.size(); i++) {
                text2_2 += mDatas.get(i) + "\n";
            }
        }
        TextBlock text2_1Block = new TextBlock();
        // The text starts at x 17, just past the QR code's right edge at 15, and reaches x 62.5.
        text2_1Block.x = 17f;
        text2_1Block.y = 1.75f;
        text2_1Block.fontSize = 4f;
        text2_1Block.content = text2_1;
        text2_1Block.maxW = 45.5f;
        text2_1Block.maxH = 13.5f;
        text2_1Block.needResize = true;
        text2_1Block.oritention = WwCommon.Oritention.Oritention180;

        blocks = insertElement(blocks, text2_1Block, blocks.length);

        TextBlock text2_2Block = new TextBlock();
        text2_2Block.x = 2f;
        text2_2Block.y = 17.5f;
        text2_2Block.fontSize = 4f;
        text2_2Block.content = text2_2;
        text2_2Block.maxW = 60f;
        text2_2Block.maxH = 13.5f;
        text2_2Block.needResize = true;
        text2_2Block.oritention = WwCommon.Oritention.Oritention0;
        blocks = insertElement(blocks, text2_2Block, blocks.length);
        QrcodeBlock qrcodeBlock = new QrcodeBlock();
        qrcodeBlock.x = 2.0f;
        qrcodeBlock.y = 2.0f;
        qrcodeBlock.content = productCode;
        qrcodeBlock.width = 13f;
        qrcodeBlock.needResize = true;
        qrcodeBlock.oritention = WwCommon.Oritention.Oritention180;
        blocks = insertElement(blocks, qrcodeBlock, blocks.length);
        label.blocks = blocks;

        return label;
    }

    /**
     * Returns a new array one longer than original, with element at index and later entries
     * shifted right by one; original is left unchanged. index must be from 0 to original.length
     * inclusive, or System.arraycopy throws IndexOutOfBoundsException. Example: inserting c into
     * [a, b] at 1 gives [a, c, b], and at 2 gives [a, b, c].
     */
    public static Block[] insertElement(Block original[], Block element, int index) {
        int length = original.length;
        Block destination[] = new Block[length + 1];
        System.arraycopy(original, 0, destination, 0, index);
        destination[index] = element;
        System.arraycopy(original, index, destination, index + 1, length - index);
        return destination;
    }
}
