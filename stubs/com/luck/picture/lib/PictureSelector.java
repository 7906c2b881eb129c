// Stand-in for PictureSelector (v2 API): picks a picture with the system picker, or shoots one
// with the camera app, through a headless fragment of the given Activity, and hands the result to
// the callback as files; previews open in the system viewer. Local files are shared through the
// app's FileProvider (authority: package name + ".fileprovider").
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;
    private String mimeType;
    private boolean camera;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery(String mimeType) {
        this.mimeType = mimeType;
        camera = false;
        return this;
    }

    public PictureSelector openCamera(String mimeType) {
        this.mimeType = mimeType;
        camera = true;
        return this;
    }

    /** Styles the library's own screens; the system ones used here keep theirs. */
    public PictureSelector themeStyle(int styleId) {
        return this;
    }

    /** The system viewer offers no download. */
    public PictureSelector isNotPreviewDownload(boolean notDownload) {
        return this;
    }

    public PictureSelector imageEngine(ImageEngine engine) {
        return this;
    }

    /**
     * The library opens its own picker screen here, while this stub hands off to the system picker
     * or the camera app, and each result carries only a file path, not the size, type and other
     * fields the library fills in.
     */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Intent intent;
        File shot = null;
        if (camera) {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            shot = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            dir.mkdirs();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, shot.getPath()))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE);
        }
        ResultFragment fragment = new ResultFragment();
        fragment.request = intent;
        fragment.shot = shot;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * Only the picture at position opens, in the system viewer, whereas the library's own preview
     * lets the user swipe through the whole list.
     */
    public void openExternalPreview(int position, List<LocalMedia> list) {
        view(list.get(position).getRealPath(), "image/*");
    }

    public void externalPictureVideo(String videoPath) {
        view(videoPath, "video/*");
    }

    private void view(String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uriOf(activity, path), type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /** A Uri the path already is (content:, http: …), else the FileProvider's Uri for the file. */
    private static Uri uriOf(Context context, String path) {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            return uri;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(uri.getScheme() == null ? path : uri.getPath()));
    }

    /** Starts the request for result, reports it to the listener, then removes itself. */
    public static final class ResultFragment extends Fragment {
        private Intent request;
        private File shot;
        private OnResultCallbackListener<LocalMedia> listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // recreated by the system: the request it belonged to is gone
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            startActivityForResult(request, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Context context = getActivity().getApplicationContext();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<LocalMedia> result = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK) {
                if (shot != null) {
                    if (shot.length() > 0) {
                        result.add(new LocalMedia(shot.getPath()));
                    }
                } else {
                    for (Uri uri : uris(data)) {
                        String path = copy(context, uri);
                        if (path != null) {
                            result.add(new LocalMedia(path));
                        }
                    }
                }
            }
            if (result.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onResult(result);
            }
        }

        private static List<Uri> uris(Intent data) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            return uris;
        }

        /** The picked content as a file in the cache; null when it cannot be read. */
        private static String copy(Context context, Uri uri) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            File dir = new File(context.getCacheDir(), "picture_selector");
            try {
                dir.mkdirs();
                File file = File.createTempFile("pick_", ".jpg", dir);
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return file.getPath();
            } catch (IOException | SecurityException e) {
                return null;
            }
        }
    }
}
