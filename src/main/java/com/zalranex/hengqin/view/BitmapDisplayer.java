package com.zalranex.hengqin.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapDisplayer {

    /**
     * 通过Bitmap直接加载图片
     *
     * @param bitmap
     * @param iv
     */
    void display(Bitmap bitmap, ImageView iv);

    /**
     * 通过drawable直接加载图片
     *
     * @param res
     * @param iv
     */
    void display(int res, ImageView iv);

}
