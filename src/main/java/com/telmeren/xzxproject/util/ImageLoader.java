/*
 * Wraps Glide loads into ImageViews with placeholder and error drawables and full disk caching, in
 * plain, rounded-corner and circular forms, plus a download that hands a Bitmap to a listener.
 * Each family has one full method that the shorter overloads call, filling in missing drawables
 * with R.mipmap.img_empty. The rounded-corner loads and the short circular overload use the
 * application context held in a static field instead of a caller's context.
 */
package com.telmeren.xzxproject.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telmeren.xzxproject.R;
import com.telmeren.xzxproject.XzxApplication;
import com.telmeren.xzxproject.ui.activity.CustomerShareActivity;

public class ImageLoader {
    /**
     * Read once when the class is initialised, so XzxApplication.context must already be set by
     * then; Glide requests made with it follow the application lifecycle rather than an
     * Activity's.
     */
    private static Context context = XzxApplication.context;

   /**
    *Glide加载真实图片
    */
    public static void glideLoader(Context mContext, String url, int errorImg, int placeholderImg,
                                   ImageView img) {

       /*
       *情况一:如果该控件在开始的时候需要设置一个占位的图片，
       *就是在请求图片还未下载好的时候，给它设置一个本地的图片，可以这么做：
       */
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderImg)//等待时的图片
                .error(errorImg)//失败的时候显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
        Glide.with(mContext).load(url).apply(options).into(img);

    }

    public static void glideLoader(Context mContext, String url, int placeholderImg, ImageView img) {
        glideLoader(mContext, url, R.mipmap.img_empty, placeholderImg, img);
    }
    public static void glideLoader(Context mContext, String url, ImageView img) {
        glideLoader(mContext, url, R.mipmap.img_empty, R.mipmap.img_empty, img);
    }
    /**
     * 加载圆角图片
     */
    public static void radiusLoader(String url, int errorImg, int placeholderImg, ImageView img,int radius){
        // A radius of 0 falls back to 10; any other value, including a negative one, passes to
        // GlideRoundTransform unchanged.
        if(radius ==0){
            radius =10;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderImg)//等待时的图片
                .error(errorImg)//失败的时候显示的图片
                .transform(new GlideRoundTransform(context,radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url).apply(options).into(img);
    }

    public static void radiusLoader(String url,  int placeholderImg, ImageView img,int radius){
        if(radius ==0){
            radius =10;
        }
        // The zero check is repeated in each overload, so a 0 passed here already reaches the full
        // method as 10.
        radiusLoader(url,  R.mipmap.img_empty, placeholderImg, img,radius);

    }

    public static void radiusLoader(String url, ImageView img,int radius){
        if(radius ==0){
            radius =10;
        }
        radiusLoader(url,  R.mipmap.img_empty, R.mipmap.img_empty, img,radius);

    }
    /**
     * 加载圆形图片
     */
    public static void loaderRounded(Context mContext, String url, int errorImg, int placeholderImg,
                                     ImageView img) {

        RequestOptions options = new RequestOptions()
                .placeholder(placeholderImg)//等待时的图片
                .error(errorImg)//失败的时候显示的图片
                .transform(new GlideCircleTransform(mContext)).diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(mContext).load(url).apply(options).into(img);

    }

    /**
     * Uses the same drawable for both the placeholder and the error image.
     */
    public static void loaderRounded(String url, int placeholderImg, ImageView img) {
        loaderRounded(context, url, placeholderImg, placeholderImg, img);
    }

    public static void loaderRounded(Context context, String url, int placeholderImg, ImageView img) {
        loaderRounded(context, url, placeholderImg, placeholderImg, img);
    }

    public static void loaderRounded(Context context, String url, ImageView img) {
        loaderRounded(context, url, R.mipmap.img_empty, R.mipmap.img_empty, img);
    }

    public static void downloadImage(Context mContext, String url,
                                     final CustomerShareActivity.LoadImageListener loadImageListener) {
        // The target does not override the failure callback, so the listener is called only when a
        // Drawable arrives and never on a failed load.
        Glide.with(mContext).load(url).into(new SimpleTarget<Drawable>() {


            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // UIUtils.DrawableToBitmap converts the loaded Drawable before it reaches the
                // listener.
                Bitmap bitmap = UIUtils.DrawableToBitmap(resource);
                loadImageListener.loadImage(bitmap);
            }
        });
    }
}
