/*
 * Turns a bitmap into a circular drawable with a white ring. The bitmap is centred on a square
 * canvas 20 px wider than its shorter side, a white circle is stroked over it, and the result is
 * wrapped in a RoundedBitmapDrawable set to circular.
 */
package com.prilatia.comic.mainpage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.Gravity;

public class ImageYuanUtils {
    /**
     * @param context 非空
     * @param bitmap  非空
     * @return Drawable 有边框的圆形图像
     */
    public static Drawable createRoundImageWithBorder(Context context, Bitmap bitmap) {
        int bitW = bitmap.getWidth();//原始图像width
        int bitH = bitmap.getHeight(); //原始图像height
        // The shorter side sets the diameter and the longer side is cropped. For example, a
        // 200x300 bitmap gives a 220 px canvas and is drawn at (10, -40).
        int bitmpDiameter = Math.min(bitW, bitH);
        int strokeThickness = 20;// 圆形框厚度 单位是px
        final int canvasDiameter = bitmpDiameter + strokeThickness; //装图像的canvas 的边长  原始图像diameter + 边框strokeThickness
        // 创建一个 canvasDiameter x canvasDiameter 的画板
        Bitmap output = Bitmap.createBitmap(canvasDiameter,
                canvasDiameter, Bitmap.Config.ARGB_8888);
        // 把画板渲染成位图
        Canvas canvas = new Canvas(output);
        //为了让原始图片位于 画布的中心
        //画原始图片
        canvas.drawBitmap(bitmap, (canvasDiameter - bitW) / 2, (canvasDiameter - bitH) / 2, null);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeThickness);//边框厚度
        paint.setColor(Color.WHITE);//边框颜色
        //画 圆形边框
        canvas.drawCircle(canvas.getWidth()/2, canvas.getWidth()/2, (canvasDiameter - strokeThickness)/2, paint);
        RoundedBitmapDrawable roundedBitmapDrawable =
                RoundedBitmapDrawableFactory.create(context.getResources(), output);
        roundedBitmapDrawable.setGravity(Gravity.CENTER);
        // Clips the drawable to the circle inscribed in the square canvas.
        roundedBitmapDrawable.setCircular(true);
        return roundedBitmapDrawable;
    }
}
