// Stand-in for Matisse: the options of one pick request. It starts the system picker (with the
// camera offered when capture is on) or the camera alone, and turns the result into file paths:
// picked content is copied into the cache, and with crop on each picture is cut to the output
// size's proportions around its centre and scaled to that size. Grid and theme options only
// style Matisse's own screen, which the system picker replaces, so they are accepted and unused.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.ui.widget.CropImageView;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    private boolean capture;
    private boolean justTakePhoto;
    private CaptureStrategy captureStrategy;
    private MediaStoreCompat camera;
    private int maxSelectable = 1;
    private boolean crop;
    private int cropOutPutX;
    private int cropOutPutY;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator capture(boolean capture) {
        this.capture = capture;
        return this;
    }

    public SelectionCreator justTakePhoto(boolean justTakePhoto) {
        this.justTakePhoto = justTakePhoto;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator isCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public SelectionCreator cropOutPutX(int width) {
        cropOutPutX = width;
        return this;
    }

    public SelectionCreator cropOutPutY(int height) {
        cropOutPutY = height;
        return this;
    }

    // ---- options of Matisse's own screen: no effect on the system picker ----

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    /** Same frame as the output size here. */
    public SelectionCreator isCropMaxSquare(boolean cropMaxSquare) {
        return this;
    }

    public SelectionCreator cropFocusWidth(int width) {
        return this;
    }

    public SelectionCreator cropFocusHeight(int height) {
        return this;
    }

    public SelectionCreator cropStyle(CropImageView.Style style) {
        return this;
    }

    public SelectionCreator isCropSaveRectangle(boolean saveRectangle) {
        return this;
    }

    // ---- start and result ----

    public void forResult(int requestCode) {
        Matisse.pending = this;
        Intent cameraIntent = null;
        if ((capture || justTakePhoto) && captureStrategy != null) {
            camera = new MediaStoreCompat(activity);
            camera.setCaptureStrategy(captureStrategy);
            cameraIntent = camera.createCaptureIntent();
        }
        if (justTakePhoto) {
            if (cameraIntent != null) {
                activity.startActivityForResult(cameraIntent, requestCode);
            }
            return;
        }
        List<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            types.add(type.mimeType);
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        if (cameraIntent != null) {
            pick = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }
        activity.startActivityForResult(pick, requestCode);
    }

    List<String> paths(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        if (uris.isEmpty() && camera != null && camera.getCurrentPhotoPath() != null) {
            // the camera wrote its shot to the file it was given
            paths.add(camera.getCurrentPhotoPath());
        }
        Context context = activity.getApplicationContext();
        File dir = new File(context.getCacheDir(), "matisse");
        dir.mkdirs();
        for (Uri uri : uris.subList(0, Math.min(uris.size(), Math.max(1, maxSelectable)))) {
            try {
                paths.add(copy(context, uri, dir));
            } catch (IOException | SecurityException e) {
                // a picture that cannot be read is left out
            }
        }
        if (crop && cropOutPutX > 0 && cropOutPutY > 0) {
            for (int i = 0; i < paths.size(); i++) {
                paths.set(i, crop(paths.get(i), dir));
            }
        }
        return paths;
    }

    private static String copy(Context context, Uri uri, File dir) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = File.createTempFile("pick_", "." + (extension == null ? "jpg" : extension), dir);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    /** The centred part with the output's proportions, scaled to the output size, as a JPEG. */
    private String crop(String path, File dir) {
        Bitmap source;
        try (InputStream in = new FileInputStream(path)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return path;
        }
        if (source == null) {
            return path;
        }
        float aspect = cropOutPutX / (float) cropOutPutY;
        int width = Math.min(source.getWidth(), Math.round(source.getHeight() * aspect));
        int height = Math.min(source.getHeight(), Math.round(width / aspect));
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                Math.max(1, width), Math.max(1, height));
        Bitmap scaled = Bitmap.createScaledBitmap(cut, cropOutPutX, cropOutPutY, true);
        try {
            File file = File.createTempFile("crop_", ".jpg", dir);
            try (OutputStream out = new FileOutputStream(file)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getPath();
        } catch (IOException e) {
            return path;
        }
    }
}
