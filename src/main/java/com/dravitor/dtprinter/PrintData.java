/*
 * Builds label images for an LPAPI printer from rows of text read out of an XML tag object.
 * parseData reads the row's Type attribute and its Code and Text children into lists. getJobs
 * picks one drawing template from that type and, for some types, from a paper-format string. Each
 * template opens a job sized in millimetres, draws QR codes and text at fixed positions, ends the
 * job, and the api's pages are returned as bitmaps. getPrintJob caches those pages until
 * setModifyInfo replaces the second text line, while getPreviewJobs redraws every time and turns
 * each page by the print orientation.
 */
package com.dravitor.dtprinter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import com.dothantech.data.DzTagObject;
import com.dothantech.lpapi.LPAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印数据。
 *
 */
public class PrintData {

	public static final String TAG_PRINT = "row";
	/** 打印类型 */
	public static final String TAG_PRINT_TYPE = "Type";
	/** 条码内容 */
	public static final String TAG_PRINT_CODE = "Code";
	/** 文本内容 */
	public static final String TAG_PRINT_TEXT = "Text";

	/**
	 * Shared by every template: each one draws on this api between startJob and endJob, and
	 * getJobs then reads the pages from it, so two jobs must not be drawn on it at the same time.
	 */
	private LPAPI api;

	public String printType;

	/**
	 * 表签内容
	 */
	private List<String> codeList, textList;

	/**
	 * 解析打印数据的XML对象。
	 *
	 * @param api    打印机接口。
	 * @param xmlObj XML对象。
	 * @return 返回解析自XML对象的打印数据。
	 */
	public static PrintData parseData(LPAPI api, DzTagObject xmlObj) {
		// A row with no Type, or an empty one, gives null instead of a PrintData.
		String type = xmlObj.getProperty(TAG_PRINT_TYPE);
		if (TextUtils.isEmpty(type)) {
			return null;
		}

		PrintData ret = new PrintData(api, type);

		// Children are added in document order, and each one's position in the list is the index
		// the templates read.
		List<DzTagObject> list = xmlObj.getChildren(TAG_PRINT_CODE);
		for (DzTagObject item : list) {
			ret.addCode(item.getContent());
		}

		list = xmlObj.getChildren(TAG_PRINT_TEXT);
		for (DzTagObject item : list) {
			ret.addText(item.getContent());
		}

		return ret;
	}

	/** 打印数据中是否有修改 */
	public static int count = 1;

	/**
	 * 变化和计数
	 */
	public static void isChange() {
		count++;
		// Keeps count between 1 and 999999999: from 999999999 one more call goes to 1000000000,
		// which is over the limit, so it is reset to 1.
		if (count > 999999999) {
			count = 1;
		}
	}

	/** 调试模式下显示边框和坐标点。 */
	public static boolean DEBUG = false;

	/**
	 * 构造打印数据对象。
	 *
	 * @param api       打印机接口。
	 * @param printType 打印类型。
	 */
	public PrintData(LPAPI api, String printType) {
		this.api = api;
		this.printType = printType;
	}

	/**
	 * 打印数据内容中添加一个文本。
	 *
	 * @param text 要添加的文本。
	 */
	public void addText(String text) {
		// The list is created on first use, so a row with no Text children leaves textList null,
		// and every template then draws only its DEBUG frame.
		if (textList == null) {
			textList = new ArrayList<String>();
		}

		// Null or empty text is stored as "" and not skipped, so later items keep their indices,
		// which the templates read by position.
		if (TextUtils.isEmpty(text)) {
			textList.add("");
		} else {
			textList.add(text);
		}
	}

	/**
	 * 打印数据内容中添加一个条形码或二维码。
	 *
	 * @param code 要添加的条形码或二维码内容。
	 */
	public void addCode(String code) {
		if (codeList == null) {
			codeList = new ArrayList<String>();
		}

		// Same rule as addText: an empty code still takes its slot in the list.
		if (TextUtils.isEmpty(code)) {
			codeList.add("");
		} else {
			codeList.add(code);
		}
	}

	public String getModifyInfo() {
		// Index 1 is the second Text child; with fewer than two texts the result is "".
		if (textList != null && textList.size() > 1) {
			return textList.get(1);
		}
		return "";
	}

	public void setModifyInfo(String info) {
		if (info == null)
			info = "";
		// Only an existing second line is replaced; nothing is appended. Setting mPrintJobs to
		// null makes the next getPrintJob draw the pages again with the new text.
		if (textList != null && textList.size() > 1) {
			textList.set(1, info);
			mPrintJobs = null;
		}
	}

	/** 打印方向，取值范围：0，90，180和270。 */
	private int rotation = 90;

	/**
	 * 获取打印方向。
	 *
	 * @return 返回打印方向，取值范围：0，90，180和270。
	 */
	public int getOrientation() {
		return rotation;
	}

	/** 当前打印数据对应的打印任务。 */
	private List<Bitmap> mPrintJobs;

	/** 打印预览图的背景。 */
	public Bitmap mBackground;
	private int mBackColor;

	/**
	 * 获取打印预览图。
	 *
	 * @return 返回当前打印内容的预览图列表。
	 */
	public List<Bitmap> getPreviewJobs(String otype) {
		// getBackground returns null in this class, so the branch that runs is the colour one:
		// mBackColor if it is positive, else white. The background has to be set before getJobs,
		// because the pages are drawn inside it.
		Bitmap background = getBackground();
		if (background != null) {
			api.setBackground(0);
		} else if (mBackColor > 0) {
			api.setBackground(mBackColor);
		} else {
			api.setBackground(Color.WHITE);
		}

		// Unlike getPrintJob, this does not use or fill the mPrintJobs cache, so every preview
		// draws the job again.
		List<Bitmap> pages = getJobs(otype);
		List<Bitmap> ret = new ArrayList<Bitmap>();
		if (pages == null || pages.size() <= 0) {
			return ret;
		}

		for (Bitmap bm : pages) {
			int w = bm.getWidth(), h = bm.getHeight();

			Bitmap result = null;
			int rotation = getOrientation();
			// At 90 or 270 degrees width and height swap: a page W pixels wide and H high gives a
			// result H wide and W high.
			if (rotation == 90 || rotation == 270) {
				result = Bitmap.createBitmap(h, w, android.graphics.Bitmap.Config.ARGB_8888);
			} else {
				result = Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_4444);
			}

			Canvas canvas = new Canvas(result);
			if (background != null) {
				Rect rc = new Rect(0, 0, result.getWidth(), result.getHeight());
				canvas.drawBitmap(background, null, rc, null);
			}

			Matrix matrix = new Matrix();
			// The page is turned by the negative of the orientation about its own centre; with the
			// swapped size, the rotated bitmap fills result exactly once it is drawn into rc.
			matrix.setRotate(-rotation, bm.getWidth() * 0.5f, bm.getHeight() * 0.5f);
			Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

			Rect rc = new Rect(0, 0, result.getWidth(), result.getHeight());
			canvas.drawBitmap(rotated, null, rc, null);
			ret.add(result);
		}

		return ret;
	}

	/**
	 * 获取打印数据的打印任务。
	 *
	 * @return 返回当前打印内容的打印任务对应的图片列表，一个位图对应打印任务的一页。
	 */
	public List<Bitmap> getPrintJob(String otype) {
		// Pages are drawn once and reused until setModifyInfo clears the cache. The otype of later
		// calls is ignored while the cache is filled.
		if (mPrintJobs == null) {
			// 重新生成打印任务前先设置背景为白色。
			api.setBackground(Color.WHITE);
			mPrintJobs = getJobs(otype);
		}

		return mPrintJobs;
	}

	/**
	 * 生成打印任务
	 *
	 * @return 返回生成的打印任务数组，每个元素都是一个打印任务对应的位图。
	 */
	private List<Bitmap> getJobs(String otype) {
		if (TextUtils.isEmpty(printType)) {
			return null;
		}

		// String.matches must match the whole string, so "1" does not match "10" or "11", and each
		// type picks one branch.
		if (printType.matches("1")) {
			printTemplate_50_70(api, codeList, textList);
		} else if (printType.matches("2")) {
			printTemplate_50_70_1(api, codeList, textList);
		} else if (printType.matches("3")) {
			// For types 3, 4, 7, 8, 10 and 11, an otype that fits neither format draws no job, yet
			// the method still goes on to call getJobPages.
			if ("45-30-50".equals(otype)) {
				printTemplate_45_30_50_GL1(api, codeList, textList);
			} else if ("LF32-64-35".equals(otype)) {
				printTemplate_32_64_35_GL1(api, codeList, textList);
			}
		} else if (printType.matches("4")) {
			if ("45-30-50".equals(otype)) {
				printTemplate_45_30_50_GL2(api, codeList, textList);
			} else if ("LF32-64-35".equals(otype)) {
				printTemplate_32_64_35_GL2(api, codeList, textList);
			}
		} else if (printType.matches("6")) {
			printTemplate_150_35(api, codeList, textList);
		} else if (printType.matches("7")) {
			if ("45-30-50".equals(otype)) {
				printTemplate_45_30_50_DL1(api, codeList, textList);
			} else if ("LF32-64-35".equals(otype)) {
				printTemplate_32_64_35_DL1(api, codeList, textList);
			}
		} else if (printType.matches("8")) {
			if ("45-30-50".equals(otype)) {
				printTemplate_45_30_50_DL2(api, codeList, textList);
			} else if ("LF32-64-35".equals(otype)) {
				printTemplate_32_64_35_DL2(api, codeList, textList);
			}
		} else if (printType.matches("9")) {
			printTemplate_50_25_WY(api, codeList, textList);

		} else if (printType.matches("10")) {
			if ("45-30-35".equals(otype)) {
				printTemplate_45_30_35_ZJ1(api, codeList, textList);
			} else if ("LF25-38-40".equals(otype)) {
				printTemplate_25_38_40_ZJ1(api, codeList, textList);
			}

		} else if (printType.matches("11")) {
			if ("45-30-35".equals(otype)) {
				printTemplate_45_30_35_ZJ2(api, codeList, textList);
			} else if ("LF25-38-40".equals(otype)) {
				printTemplate_25_38_40_ZJ2(api, codeList, textList);
			}
		} else {
			return null;
		}

		// Gives the pages of the job drawn just above.
		return api.getJobPages();
	}

	/** 打印内容(x)向右的偏移量(mm)。 */
	private double offsetX = 0.0;
	/** 打印内容(y)向下的偏移量(mm)。 */
	private double offsetY = 0.0;

	// 标准50*70二维码模板
	protected void printTemplate_50_70(LPAPI api, List<String> mCodes, List<String> content) {
		api.startJob(50 + offsetX, 70 + offsetY, 0);

		if (DEBUG) {
			api.drawRoundRectangle(offsetX, offsetY, 50, 70, 1.5, 1.5, 0.5);
		}

		if (content != null && content.size() > 0) {
			String name = "";
			if (content.size() > 0) {
				name = content.get(0);
			}
			// Joins text 0 with every later line that is not empty, each on its own line: ["A",
			// "", "C"] gives "A\nC".
			for (int i = 1; i < content.size(); i++) {
				String line = content.get(i);
				name += (TextUtils.isEmpty(line) ? "" : ("\n" + line));
			}

			api.setItemHorizontalAlignment(0);
			api.setItemVerticalAlignment(1);// 垂直居中

			// The QR code holds only text 0: a 45 mm square 2.5 mm in from the top-left corner,
			// with the text block under it starting at y = 50.
			api.draw2DQRCode(content.get(0), offsetX + 2.5, offsetY + 2.5, 45);

			api.drawTextRegular(name, offsetX + 5, offsetY + 45 + 5, 40, 17.5, 5, 0, 0.0f);
		}

		api.endJob();
	}

	protected void printTemplate_50_70_1(LPAPI api, List<String> mCodes, List<String> content) {
		api.startJob(50 + offsetX, 70 + offsetY, 0);

		if (DEBUG) {
			api.drawRoundRectangle(offsetX, offsetY, 50, 70, 1.5, 1.5,
					0.5);
		}

		if (content != null && content.size() > 0) {
			String code = content.get(0);
			// Unlike the first 50*70 template, empty lines stay in: ["A", "", "C"] gives "A\n\nC".
			String name = TextUtils.join("\n", content);
			api.draw2DQRCode(code, offsetX + 5, offsetY + 5, 40);
			api.drawTextRegular(name, offsetX + 5, offsetY + 40 + 5, 40, 20, 5,
					0, 0.0f);
		}
		api.endJob();
	}

	// 标准45*30纸张格式二维码
	protected void printTemplate_45_30_50_GL1(LPAPI api, List<String> mCodes, List<String> content) {
		printTemplate_GL1(45, 30, mCodes, content);
	}

	protected void printTemplate_32_64_35_GL1(LPAPI api, List<String> mCodes, List<String> content) {
		printTemplate_GL1(64, 32, mCodes, content);
	}

	protected void printTemplate_GL1(double w, double h, List<String> mCodes, List<String> content) {

		// h1 splits the label into a top and a bottom half. For 45*30: h1 = 15, the 12 mm QR code
		// starts at (15 - 12) / 2 = 1.5, h2 = 11, and the text right of the code starts at x = 16
		// with width 41 - 14 = 27.
		double h1 = h / 2;
		api.startJob(w + offsetX, h + offsetY, 90);

		if (DEBUG) {
			api.drawRoundRectangle(offsetX, offsetY, w, h, 1.5, 1.5, 0.5);
			api.drawDashLine2(offsetX, offsetY + h1, offsetX + w, offsetY + h1, 0.5, 1, 0.5);
		}

		// h2 leaves 2 mm above and below the text in each half. w3 leaves 2 mm at each side.
		double h2 = h1 - 4;
		double w3 = w - 4;

		if (content != null && content.size() > 0) {
			api.setItemHorizontalAlignment(0);
			api.setItemVerticalAlignment(0);

			// 0 id
			api.draw2DQRCode(content.get(0), offsetX + 2, offsetY + (h1 - 12) / 2, 12);

			// 1 MATERIAL_NAME+WORKSHOPNAME 材料名称+实行单位
			if (content.size() > 1) {
				api.drawTextRegular(content.get(1), offsetX + 4 + 12, offsetY + 2, w3 - 2 - 12, h2, 3, 0, 0.0f);
			}

			// 2 ResponsibleUser 责任人
			if (content.size() > 2) {
				api.drawTextRegular(content.get(2), offsetX + 2, offsetY + h1 + 2, w3, h2, 3, 0, 0.0f);
			}
		}
		api.endJob();
	}

	protected void printTemplate_45_30_50_GL2(LPAPI api, List<String> mCodes, List<String> content) {
		printTemplate_GL2(45, 30, mCodes, content);
	}

	protected void printTemplate_32_64_35_GL2(LPAPI api, List<String> mCodes, List<String> content) {
		printTemplate_GL2(64, 32, mCodes, content);
	}

	protected void printTemplate_GL2(double w, double h, List<String> mCodes, List<String> content) {

		double h1 = h / 2;
		api.startJob(w + offsetX, h + offsetY, 90);

		if (DEBUG) {
			api.drawRoundRectangle(offsetX, offsetY, w, h, 1.5, 1.5, 0.5);
			api.drawDashLine2(offsetX, offsetY + h1, offsetX + w, offsetY + h1, 0.5, 1, 0.5);
		}

		double h2 = h1 - 4;
		double w3 = w - 4;
		api.setItemHorizontalAlignment(0);
		api.setItemVerticalAlignment(0);

		if (content != null && content.size() > 0) {
			// 0 id
			api.draw2DQRCode(content.get(0), offsetX + 2, offsetY + (h1 - 12) / 2, 12);

			// 1 MATERIAL_NAME 材料名称
			// 2 MATERIAL_SPEC 材料规格
			// 3 WORKSHOPNAME 车间
			// 4 CLASSES 班组
			// 5 ResponsibleUser 责任人

			String name = "";
			// The bottom half shows text 2, with text 5 after it only when there are at least six
			// lines, so with exactly five lines only text 2 is shown.
			if (content.size() > 5) {
				name = content.get(2) + "\n" + content.get(5);
			} else if (content.size() > 2) {
				name = content.get(2);
			}
			api.drawTextRegular(name, offsetX + 2, offsetY + h1 + 2, w3, h2, 3, 0, 0.0f);

			name = "";
			// The top half, right of the QR code, shows texts 1, 3 and 4 when all are there, texts
			// 1 and 3 when there are four lines, and text 1 alone when there are two or three.
			if (content.size() > 4) {
				name = content.get(1) + "\n" + content.get(3) + "\n" + content.get(4);
			} else if (content.size() > 3) {
				name = content.get(1) + "\n" + content.get(3);
			} else if (content.size() > 1) {
				name = content.get(1);
			}
			api.drawTextRegular(name, offsetX + 4 + 12, offsetY + 2, w3 - 2 - 12, h2, 3, 0, 0.0f);
		}
		api.endJob();
	}

	// 标准150*35纸张模板
	protected void printTemplate_150_35(LPAPI api, List<String> mCodes, List<String> content) {
		api.startJob(150 + offsetX, 35 + offsetY, 90);

		if (DEBUG) {
			api.drawRoundRectangle(offsetX, offsetY, 150, 35, 1.5, 1.5, 0.5);
			// In debug mode these dashed lines mark a 38*13 mm area at the top-left corner, where
			// no item is drawn.
			api.drawDashLine2(offsetX, offsetY + 13, offsetX + 38, offsetY + 13, 0.5, 1, 0.5);
			api.drawDashLine2(offsetX + 38, offsetY, offsetX + 38, offsetY + 13, 0.5, 1, 0.5);
		}

		// Here both alignments are centred, while the other 90-degree templates use 0 for both.
		api.setItemHorizontalAlignment(1);// 水平居中
		api.setItemVerticalAlignment(1);// 上下居中

		if (content != null && content.size() > 0) {
			// 0 id
			api.draw2DQRCode(content.get(0), offsetX + 150 - 5 - 30, offsetY + 2.5, 30);

			// 1 MATERIAL_NAME+MATERIAL_SPEC 材料名称
			if (content.size() > 1) {
				// Text 1 goes in a box 105 mm wide and 16 mm high, starting 3 mm under the 13 mm
				// line, with size 12.
				api.drawTextRegular(content.get(1), offsetX + 5, offsetY + 13 + 3, 105, 16, 12, 0, 0.0f);
			}

		}
		api.endJob();
	}

	// 标准45*30分纸张反转格式二维码
	protected void printTemplate_45_30_50_DL1(LPAPI api, List<String> mCodes, List<String> content) {
		printTemplate_DL1(45, 30, mCodes, content);
	}

	protected void printTemplate_32_64_35_DL1(LPAPI api, List<String> mCodes, List<String> content) {
		printTemplate_DL1(64, 32, mCodes, content);
	}

	protected void printTemplate_DL1(double w, double h, List<String> mCodes, List<String> content) {

		double h1 = h / 2;
		api.startJob(w + offsetX, h + offsetY, 90);

		if (DEBUG) {
			api.drawRoundRectangle(offsetX, offsetY, w, h, 1.5, 1.5, 0.5);
			api.drawDashLine2(offsetX, offsetY + h1, offsetX + w, offsetY + h1, 0.5, 1, 0.5);
		}

		double h2 = h1 - 4;
		double w3 = w - 4;
		api.setItemHorizontalAlignment(0);
		api.setItemVerticalAlignment(0);

		if (content != null && content.size() > 0) {
			// 0 id
			api.draw2DQRCode(content.get(0), offsetX + 2, offsetY + (h1 - 12) / 2, 12);

			// 1 MATERIAL_NAME 材料名称
			// 2 MATERIAL_SPEC 材料规格
			// 3 WORKSHOPNAME 车间
			// 4 CLASSES 班组
			// 5 ResponsibleUser 责任人

			String name = "";
			// The top half takes text 1, plus text 4 when there are at least five lines.
			if (content.size() > 4) {
				name = content.get(1) + "\n" + content.get(4);
			} else if (content.size() > 1) {
				name = content.get(1);
			}

			api.drawTextRegular(name, offsetX + 4 + 12, offsetY + 2, w3 - 2 - 12, h2, 3, 0, 0.0f);
			// Set after the top text is drawn and before the bottom text, so in this order only
			// the bottom half is drawn turned by 180 degrees.
			api.setItemOrientation(180);
			name = "";
			// The bottom half takes texts 2, 3 and 5 when there are six lines, else texts 2 and 3
			// when there are at least four, else text 2 alone.
			if (content.size() > 5) {
				name = content.get(2) + "\n" + content.get(3) + "\n" + content.get(5);
			} else if (content.size() > 3) {
				name = content.get(2) + "\n" + content.get(3);
			} else if (content.size() > 2) {
				name = content.get(2);
			}
			api.drawTextRegular(name, offsetX + 2, offsetY + h1 + 2, w3, h2, 3, 0, 0.0f);
		}
		api.endJob();
	}

	// 标准45*30纸张反转格式二维码
	protected void printTemplate_45_30_50_DL2(LPAPI api, List<String> mCodes, List<String> content) {
		printTemplate_DL2(45, 30, mCodes, content);
	}

	protected void printTemplate_32_64_35_DL2(LPAPI api, List<String> mCodes, List<String> content) {
		printTemplate_DL2(64, 32, mCodes, content);
	}

	protected void printTemplate_DL2(double w, double h, List<String> mCodes, List<String> content) {

		double h1 = h / 2;
		api.startJob(w + offsetX, h + offsetY, 90);

		if (DEBUG) {
			api.drawRoundRectangle(offsetX, offsetY, w, h, 1.5, 1.5, 0.5);
			api.drawDashLine2(offsetX, offsetY + h1, offsetX + w, offsetY + h1, 0.5, 1, 0.5);
		}

		double h2 = h1 - 4;
		double w3 = w - 4;
		api.setItemHorizontalAlignment(0);
		api.setItemVerticalAlignment(0);

		if (content != null && content.size() > 0) {
			// 0 id
			api.draw2DQRCode(content.get(0), offsetX + 2, offsetY + (h1 - 12) / 2, 12);

			// 1 MATERIAL_NAME 材料名称
			// 2 MATERIAL_SPEC 材料规格
			// 3 CLASSES 班组

			String name = "";
			// The top half shows text 1, with text 3 added when there are at least four lines.
			// Only text 2 goes in the bottom half, drawn after the 180-degree setting.
			if (content.size() > 3) {
				name = content.get(1) + "\n" + content.get(3);
			} else if (content.size() > 1) {
				name = content.get(1);
			}
			api.drawTextRegular(name, offsetX + 4 + 12, offsetY + 2, w3 - 2 - 12, h2, 3, 0, 0.0f);
			api.setItemOrientation(180);
			if (content.size() > 2) {
				api.drawTextRegular(content.get(2), offsetX + 2, offsetY + h1 + 2, w3, h2, 3, 0, 0.0f);
			}
		}
		api.endJob();
	}

	// 标准50*25纸张模板(5030WY)object
	protected void printTemplate_50_25_WY(LPAPI api, List<String> mCodes, List<String> content) {
		api.startJob(50 + offsetX, 25 + offsetY, 0);

		if (DEBUG) {
			api.drawRoundRectangle(offsetX, offsetY, 50, 25, 1.5, 1.5, 0.5);
		}

		if (content != null && content.size() > 0) {
			String name = "";
			// Text 1 starts the block. Text 2 is kept for the QR code.
			if (content.size() > 1) {
				name = content.get(1);
			}
			// The loop runs from index 3 up to the next-to-last line, so the last line is never
			// shown. With six lines, texts 3 and 4 are added and text 5 is left out; empty lines
			// are skipped.
			for (int i = 3; i < content.size()-1; i++) {
				String line = content.get(i);
				name += (TextUtils.isEmpty(line) ? "" : ("\n" + line));
			}

			api.setItemVerticalAlignment(1);// 上下居中
			api.setItemHorizontalAlignment(0);
			if (content.size() > 2) {
				// 第2个元素为二维码内容，显示在标签右侧
 				api.draw2DQRCode(content.get(2), offsetX + 50 - 22 - 2, offsetY+1.5, 22);
			}
			api.drawTextRegular(name, offsetX + 2, offsetY + 2, 50 - 28, 25 - 4, 3, 0, 0.0f);
		}

		api.endJob();
	}
	
	// 纸张格式二维码
	protected void printTemplate_45_30_35_ZJ1(LPAPI api, List<String> mCodes, List<String> content) {
		// noteSize is the top margin in each half and is taken off twice from the text height: for
		// 45*30 with noteSize 1, h1 = 15 and h2 = 13.
		printTemplate_ZJ1(45, 30, 1, mCodes, content);
	}

	protected void printTemplate_25_38_40_ZJ1(LPAPI api, List<String> mCodes, List<String> content) {
		// Width 38 and height 25 with noteSize 2 give h1 = 12.5 and h2 = 8.5.
		printTemplate_ZJ1(38, 25, 2, mCodes, content);
	}

	protected void printTemplate_ZJ1(double w, double h, double noteSize, List<String> mCodes, List<String> content) {

		double h1 = h / 2;
		api.startJob(w + offsetX, h + offsetY, 90);

		if (DEBUG) {
			api.drawRoundRectangle(offsetX, offsetY, w, h, 1.5, 1.5, 0.5);
			api.drawDashLine2(offsetX, offsetY + h1, offsetX + w, offsetY + h1, 0.5, 1, 0.5);
		}

		// With no QR code, the text uses the full width less 2 mm at each side.
		double h2 = h1 - noteSize*2;
		double w2 = w - 4;
		api.setItemHorizontalAlignment(0);
		api.setItemVerticalAlignment(0);

		if (content != null && content.size() > 0) {
			String name = "";
			// The top half joins texts 1 and 2. After the 180-degree setting, the bottom half
			// shows text 0, the value the other templates put in the QR code.
			if (content.size() > 2) {
				name = content.get(1) + "\n" + content.get(2);
			} else if (content.size() > 1) {
				name = content.get(1);
			}

			api.drawTextRegular(name, offsetX + 2, offsetY + noteSize, w2, h2, 3, 0, 0.0f);
			api.setItemOrientation(180);
			name = content.get(0);
			api.drawTextRegular(name, offsetX + 2, offsetY + h1 + noteSize , w2, h2, 3, 0, 0.0f);
		}
		api.endJob();
	}

	protected void printTemplate_45_30_35_ZJ2(LPAPI api, List<String> mCodes, List<String> content) {
		printTemplate_ZJ2(45, 30, 2, mCodes, content);
	}

	protected void printTemplate_25_38_40_ZJ2(LPAPI api, List<String> mCodes, List<String> content) {
		printTemplate_ZJ2(38, 25, 1, mCodes, content);
	}

	protected void printTemplate_ZJ2(double w, double h, double noteSize, List<String> mCodes, List<String> content) {

		double h1 = h / 2;
		api.startJob(w + offsetX, h + offsetY, 90);

		if (DEBUG) {
			api.drawRoundRectangle(offsetX, offsetY, w, h, 1.5, 1.5, 0.5);
			api.drawDashLine2(offsetX, offsetY + h1, offsetX + w, offsetY + h1, 0.5, 1, 0.5);
		}

		// For 45*30 with noteSize 2: h1 = 15 and h2 = 11. For 38*25 with noteSize 1: h1 = 12.5 and
		// h2 = 10.5.
		double h2 = h1 - noteSize*2;
		double w2 = w - 4;
		api.setItemHorizontalAlignment(0);
		api.setItemVerticalAlignment(0);

		if (content != null && content.size() > 0) {
			// Text 1 goes in the top half when it is there. Text 0 is always drawn in the bottom
			// half, turned by 180 degrees.
			if (content.size() > 1) {
				api.drawTextRegular(content.get(1), offsetX + 2, offsetY + noteSize, w2, h2, 3, 0, 0.0f);
			}
			api.setItemOrientation(180);
			api.drawTextRegular(content.get(0), offsetX + 2, offsetY + h1 + noteSize, w2, h2, 3, 0, 0.0f);
		}
		api.endJob();
	}

	/**
	 * Always null here, which makes getPreviewJobs skip drawing a background image and set a
	 * colour on the api.
	 */
	public Bitmap getBackground() {
		return null;
	}
}
