package com.welvitor.android.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.welvitor.android.R;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * @说明： 条码扫描
 *
 * @功能描述：the scanner the legacy screens start for a result. Its camera is a stand-in: the
 *              picture comes from the system (a camera app or the gallery); the QR code or
 *              barcode in it is decoded with ZXing and handed back with result code 1 and the
 *              extra "barcode". Without a code the screen closes with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	/** The result code of a decoded code. */
	public static final int RESULT_BARCODE = 1;
	private static final int PICK_IMAGE = 1;
	private static final int MAX_SIDE = 2048;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
					.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(pick, PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE) {
			return;
		}
		if (resultCode == RESULT_OK && data != null) {
			Bitmap picture = loadImage(data);
			((ImageView) findViewById(R.id.preview_view)).setImageBitmap(picture);
			String code = decode(picture);
			if (code != null) {
				setResult(RESULT_BARCODE, new Intent().putExtra("barcode", code));
			} else {
				Toast.makeText(this, "图片中没有识别到条码", Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}

	/** The picked picture, or the small one a camera app returns in the "data" extra. */
	private Bitmap loadImage(Intent data) {
		Uri uri = data.getData();
		if (uri == null) {
			Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
			return thumbnail instanceof Bitmap ? (Bitmap) thumbnail : null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/** The text of the first QR code or barcode in the picture, or null. */
	private static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(image, hints).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
