// Stand-in for the PictureSelector fork of uCrop: no crop screen; the image is kept whole and copied to the
// destination, and the result reaches the fragment's onActivityResult as the crop screen's result would.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    private static final int RESULT_ERROR = 96;
    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination, null);
    }

    /** dataSource: every image of a multiple selection; each is "cropped" in turn. */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    /** Kept for the caller; with no crop screen nothing is drawn. */
    public void setImageEngine(UCropImageEngine engine) {
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void start(Activity activity, Fragment fragment, int requestCode) {
        deliver(activity, fragment, requestCode, dataSource != null && dataSource.size() > 1);
    }

    public void startEdit(Activity activity, Fragment fragment, int requestCode) {
        deliver(activity, fragment, requestCode, false);
    }

    /**
     * Copies the source (or each image of the selection, into the output dir) and then, on the main
     * looper, hands RESULT_OK with the output Uri (or a JSON array of outPutPath for a selection) to
     * the fragment, or the error under RESULT_ERROR.
     */
    private void deliver(Activity activity, Fragment fragment, int requestCode, boolean multiple) {
        Intent result = new Intent();
        int resultCode = Activity.RESULT_OK;
        try {
            if (multiple) {
                File dir = options.outputDir != null ? new File(options.outputDir)
                        : new File(destination.getPath()).getParentFile();
                JSONArray outputs = new JSONArray();
                for (int i = 0; i < dataSource.size(); i++) {
                    String path = dataSource.get(i);
                    Uri in = path.startsWith("content:") || path.startsWith("file:") || path.startsWith("http")
                            ? Uri.parse(path) : Uri.fromFile(new File(path));
                    File out = new File(dir, "CROP_" + i + "_" + new File(destination.getPath()).getName());
                    copy(activity, in, out);
                    outputs.put(new JSONObject().put("outPutPath", out.getAbsolutePath()));
                }
                result.putExtra(EXTRA_OUTPUT_URI, outputs.toString());
            } else {
                copy(activity, source, new File(destination.getPath()));
                result.putExtra(EXTRA_OUTPUT_URI, destination);
            }
        } catch (Exception e) {
            resultCode = RESULT_ERROR;
            result = new Intent().putExtra(EXTRA_ERROR, e);
        }
        final int code = resultCode;
        final Intent data = result;
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode, code, data));
    }

    private static void copy(Activity activity, Uri from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = activity.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            if (in == null) {
                throw new IOException("cannot open " + from);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** The crop screen's settings; only the output dir matters here, the rest are accepted. */
    public static class Options {
        String outputDir;

        public void setHideBottomControls(boolean hide) {
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setShowCropFrame(boolean show) {
        }

        public void setShowCropGrid(boolean show) {
        }

        public void setCircleDimmedLayer(boolean isCircle) {
        }

        public void withAspectRatio(float x, float y) {
        }

        public void setCropOutputPathDir(String dir) {
            outputDir = dir;
        }

        public void isCropDragSmoothToCenter(boolean isCropDragSmoothToCenter) {
        }

        public void isUseCustomLoaderBitmap(boolean isUseCustomLoaderBitmap) {
        }

        public void setSkipCropMimeType(String... mimeTypes) {
        }

        public void isForbidCropGifWebp(boolean isForbid) {
        }

        public void isForbidSkipMultipleCrop(boolean isForbid) {
        }

        public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setToolbarColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
        }
    }
}
