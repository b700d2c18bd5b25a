/*
 * Shows one full-size image in a pager page and, on a long press, looks for a QR code in it. When
 * the view is created, Glide fetches the URL stored in the arguments as a bitmap, hands it to
 * ImageLoader with matrix display options, and keeps it in obmp. A long press decodes obmp with
 * ZXing's QRCodeReader. When text is found, a dialog offers to open it as an intent's data. The
 * moving-listener callbacks do nothing here, and drag events of the image view go to the pager
 * instead.
 */
package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.view.AlbumViewPager;
import com.zalranex.hengqin.view.DisplayImageOptions;
import com.zalranex.hengqin.view.ImageLoader;
import com.zalranex.hengqin.view.MatrixBitmapDisplayer;
import com.zalranex.hengqin.view.MatrixImageView;

public class DaTuFrament extends Fragment implements
        MatrixImageView.OnMovingListener {
    /**
     * Replaced by the argument "url" in onCreateView; the empty default is only seen before that.
     */
    private String url = "";
    private Activity activity;
    private MatrixImageView dragImageView;
    private ImageLoader mImageLoader;
    private ImageLoader loader;
    private DisplayImageOptions mOptions;
    private Intent mIntent;
    /**
     * Last bitmap Glide delivered; it stays null until loading completes, so a long press before
     * then does nothing.
     */
    Bitmap obmp;
    AlbumViewPager mAlbumViewPager;

    public DaTuFrament(){
    }

    /**
     * The image URL is kept in the arguments, so a fragment the system recreates after a
     * configuration change gets it back; the pager is not.
     */
    public DaTuFrament(String imageUrl,AlbumViewPager albumViewPager){
        this.mAlbumViewPager = albumViewPager;
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        setArguments(args);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the layout's root are not resolved
        // against the container.
        View server_view = inflater.inflate(R.layout.activity_datu, null);
        url = getArguments().getString("url");
        mImageLoader = ImageLoader.getInstance(activity);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Loading and failure show the same drawable; images are cached in memory only.
        mOptions = builder.showImageOnLoading(R.drawable.anjian_m)
                .showImageOnFail(R.drawable.anjian_m)
                .cacheInMemory(true).cacheOnDisk(false)
                .displayer(new MatrixBitmapDisplayer())
                .build();
        // Must run after mImageLoader and mOptions are set, because the Glide callback started in
        // initview reads both.
        initview(server_view);
        return server_view;
    }


    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initview(View view) {
        dragImageView = (MatrixImageView) view.findViewById(R.id.big_img);
        // Drag events of the image view go to the pager given to the constructor; a fragment made
        // with the empty constructor passes null here.
        dragImageView.setOnMovingListener(mAlbumViewPager);
        Glide.with(activity)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        mImageLoader.loadImage(resource, dragImageView, mOptions);
                        obmp = resource;
                    }
                });

        //长按识别图中二维码
        dragImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (obmp != null) {
                    int width = obmp.getWidth();
                    int height = obmp.getHeight();
                    // One ARGB int per pixel, read row by row with stride width; a 1000 by 800
                    // bitmap needs 800000 ints, about 3.2 MB.
                    int[] pixels = new int[width * height];
                    obmp.getPixels(pixels, 0, width, 0, 0, width, height);
                    RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                    // RGBLuminanceSource turns the pixels into luminance values and
                    // HybridBinarizer thresholds them into black and white for the reader.
                    BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
                    QRCodeReader reader = new QRCodeReader();
                    Result re = null;
                    try {
                        // Each of the three decode exceptions is only printed; re then stays null
                        // and no dialog appears.
                        re = reader.decode(bitmap1);
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    } catch (ChecksumException e) {
                        e.printStackTrace();
                    } catch (FormatException e) {
                        e.printStackTrace();
                    }
                    if (re != null) {
                        erwei(activity, re.getText());
                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }


    @Override
    public void startDrag() {

    }

    @Override
    public void stopDrag() {
    }

    @Override
    public void changan() {

    }


    /**
     * The parameter url shadows the field of the same name, so the button opens the decoded text,
     * not the image address.
     */
    private void erwei(Context con, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);

        builder.setPositiveButton("识别图中二维码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // The decoded text is used as-is as the intent data, with no action set and
                // nothing checking that it is a URL; text that no app opens is ignored.
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        // The dialog has only the positive button, with no title or message.
        AlertDialog dialog = builder.create();
        dialog.show();

    }

}
