package com.talnelor.upet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide. A model is a URL or path string or a drawable resource id. Loads
 * for a finishing or destroyed activity are skipped, since Glide throws for those.
 */
public class GlideUtils {

    public static void loadNormal(Context context, Object model, ImageView imageView) {
        if (isDestroy(context)) {
            return;
        }
        Glide.with(context).load(model).into(imageView);
    }

    public static void loadCircle(Context context, Object model, ImageView imageView) {
        if (isDestroy(context)) {
            return;
        }
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Loads at the given size in pixels.
     */
    public static void loadOverride(Context context, Object model, ImageView imageView, int width, int height) {
        if (isDestroy(context)) {
            return;
        }
        Glide.with(context).load(model).override(width, height).into(imageView);
    }

    /**
     * True when the context is, or wraps, an activity that is finishing or destroyed.
     */
    public static boolean isDestroy(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return context == null;
    }
}
