/*
 * Feeds a RecyclerView with comic page images plus caller-supplied header, middle and footer
 * views. Positions run headers, then one item per list entry, then middle views, then footers;
 * getItemViewType returns NORMAL_ITEM_TYPE or the fixed view's stored type, and onCreateViewHolder
 * maps a type back to its view by range. A data item's getName() value is loaded through Glide as
 * a bitmap and shown as one scaled image, or as strips when taller than the maximum GL texture
 * size. The add and remove methods edit the fixed lists and call notifyDataSetChanged, so
 * positions shift at once.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES10;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.ImagePiece;
import com.prilatia.comic.mainpage.view.EventImageView;
import com.prilatia.comic.second.model.DayCommicImageList;
import com.prilatia.comic.second.view.FixedInfo;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class CartoonPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<DayCommicImageList> list;

    /**
     * Width in pixels that single-image items are stretched to; given by the caller instead of
     * read from the context.
     */
    private int screenWidth;

    /**
     * Stays null until setOnCartoonClickListener is called; item clicks check for that.
     */
    private OnCartoonClickListener onCartoonClickListener;

    /**
     * Holds only the most recently created single-image view; each bind that takes the unsplit
     * path replaces it.
     */
    private ImageView imageViews;


    /**
     * ---------------------------------添加多种item------------------------------------------
     */

    private List<FixedInfo> headerInfo = new ArrayList<>();// adapter的头部集合

    private List<FixedInfo> middlerInfo = new ArrayList<>();// adapter的中间集合

    private List<FixedInfo> footerInfo = new ArrayList<>();// adapter的底部集合

    /**
     * These counters only grow, also after removals, so a view added later never gets a type that
     * an earlier view in its section had.
     */
    private int headerTypeCount;

    private int middlerTypeCount;

    private int footerTypeCount;

    /**
     * onCreateViewHolder separates sections by range, so header types stay headers only while
     * fewer than 400 headers have been added, and middle types stay middles only while fewer than
     * 500 middle views have.
     */
    private final int HEADER_ITEM_TYPE = 100; //头部itemView的面板类型

    private final int MIDDLER_ITEM_TYPE = 500; //中间itemView的面板类型

    private final int FOOTER_ITEM_TYPE = 1000; //底部itemView的面板类型

    /**
     * Lies below every fixed-view range, so onCreateViewHolder reaches its equality check only
     * after the three range checks fail.
     */
    private final int NORMAL_ITEM_TYPE = 1; // 中间正常itemView的面板类型

    /**
     * The list is stored as passed; getNormalCount and onBindViewHolder read it on each call.
     */
    public CartoonPreviewAdapter(Context context,List<DayCommicImageList> list,int screenWidth){
        this.context = context;
        this.list = list;
        this.screenWidth = screenWidth;
    }

    public void addHeader(View headerView) {
        // Views are compared by reference, so a view already registered, or a null view, is
        // ignored and does not advance the type counter.
        boolean flag = false;
        for (FixedInfo headerInfo : headerInfo) {
            if (headerView == headerInfo.getView()) {
                flag = true;
                break;
            }
        }
        if (!flag && headerView != null) {
            FixedInfo info = new FixedInfo();
            info.setView(headerView);
            // The view type counts the headers added before it, so none is reused, and
            // onCreateViewHolder looks it up. E.g. the third header added gets 100 + 2 = 102.
            info.setItemType(HEADER_ITEM_TYPE + headerTypeCount++);
            headerInfo.add(info);
            notifyDataSetChanged();
        }
    }

    public void addMiddler(View rootView) {
        boolean flag = false;
        for (FixedInfo headerInfo : middlerInfo) {
            if (rootView == headerInfo.getView()) {
                flag = true;
                break;
            }
        }
        if (!flag && rootView != null) {
            FixedInfo info = new FixedInfo();
            info.setView(rootView);
            // Middle views take types upward from 500 the same way headers do from 100.
            info.setItemType(MIDDLER_ITEM_TYPE + middlerTypeCount++);
            middlerInfo.add(info);
            notifyDataSetChanged();
        }
    }

    public void addFooter(View footerView) {
        boolean flag = false;
        for (FixedInfo headerInfo : footerInfo) {
            if (footerView == headerInfo.getView()) {
                flag = true;
                break;
            }
        }
        if (!flag && footerView != null) {
            FixedInfo info = new FixedInfo();
            info.setView(footerView);
            // Footer types run upward from 1000.
            info.setItemType(FOOTER_ITEM_TYPE + footerTypeCount++);
            footerInfo.add(info);
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by reference and stops at the first match; breaking right after remove keeps the
     * for-each iterator from stepping over the changed list, which would throw.
     */
    public void removeHeader(View headerView) {
        if (headerView == null) return;
        if (headerInfo == null) return;
        for (FixedInfo headerInfo : headerInfo) {
            if (headerInfo.getView() == headerView) {
                // this. is needed because the loop variable shadows the field of the same name.
                this.headerInfo.remove(headerInfo);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same lookup and early break as removeHeader, over the middle list.
     */
    public void removeMiddler(View rootView) {
        if (rootView == null) return;
        if (middlerInfo == null) return;
        for (FixedInfo headerInfo : middlerInfo) {
            if (headerInfo.getView() == rootView) {
                middlerInfo.remove(headerInfo);
                notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Same lookup and early break as removeHeader, over the footer list.
     */
    public void removeFooter(View footerView) {
        if (footerView == null) return;
        if (footerInfo == null) return;
        for (FixedInfo headerInfo : footerInfo) {
            if (headerInfo.getView() == footerView) {
                footerInfo.remove(headerInfo);
                notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * These four counts give getItemCount and the position offsets in getItemViewType; each treats
     * a null list as empty.
     */
    public int getHeaderCount() {
        return headerInfo == null ? 0 : headerInfo.size();
    }

    public int getFooterCount() {
        return footerInfo == null ? 0 : footerInfo.size();
    }

    public int getMiddlerCount() {
        return middlerInfo == null ? 0 : middlerInfo.size();
    }

    public int getNormalCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * new 一个可用的ViewHolder
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer range is tested first because footer types also pass the lower bounds; e.g.
        // 1003 would satisfy >= 500 and >= 100 as well.
        if (viewType >= FOOTER_ITEM_TYPE) {
            return new OtherHolder(getFixedView(footerInfo, viewType));
        } else if (viewType >= MIDDLER_ITEM_TYPE) {
            return new OtherHolder(getFixedView(middlerInfo, viewType));
        } else if (viewType >= HEADER_ITEM_TYPE) {
            return new OtherHolder(getFixedView(headerInfo, viewType));
        } else if (viewType == NORMAL_ITEM_TYPE) {
            View view = LayoutInflater.from(context).
                    inflate(R.layout.cartoon_preview_item_layout, parent, false);
            return new CartoonPreviewHolder(view);
        }
        return null;
    }

    /**
     * Linear search by type; returns null when no view in the list carries that type.
     */
    private View getFixedView(List<FixedInfo> fixedInfos, int viewType) {
        for (FixedInfo info : fixedInfos) {
            if (info.getItemType() == viewType) {
                return info.getView();
            }
        }
        return null;
    }


    /**
     * 最主要的方法，将dataList的对象放进ViewHolder显示出来
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CartoonPreviewHolder) {
            // Data items follow the headers, so with 2 headers position 2 reads entry 0; the URL
            // is set as the container's tag before the asynchronous load starts so the callback
            // can tell whether the holder was rebound meanwhile.
            final String url = list.get(position - getHeaderCount()).getName();
            ((CartoonPreviewHolder) holder).linearss.setTag(url);
            // Loading as a Bitmap into a SimpleTarget hands the decoded bitmap to onResourceReady,
            // which builds the item's image views itself.
            Glide.with(context).load(list.get(position - getHeaderCount()).getName()).asBitmap()
                    .placeholder(R.drawable.zhanwei).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // If the tag now holds another URL, the recycled holder shows a different
                    // entry and this bitmap is dropped.
                    if (TextUtils.equals(url, (String) ((CartoonPreviewHolder) holder).linearss.getTag())) {
                        ((CartoonPreviewHolder)holder).linearss.removeAllViews();
                        // Views from an earlier bind are cleared first and the height set to wrap
                        // its new children; the cast assumes linearss is the item's root view,
                        // whose params RecyclerView supplies.
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)
                                ((CartoonPreviewHolder) holder).linearss.getLayoutParams();
                        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        ((CartoonPreviewHolder) holder).linearss.setLayoutParams(lp);
                        // Lollipop and later read the limit through a temporary EGL context,
                        // earlier versions through GLES10; either query runs again for each loaded
                        // image.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // 超过纹理上限时切成多段显示
                            int limit = getGLESTextureLimitEqualAboveLollipop();
                            // A bitmap taller than the limit is cut into strips, each placed in
                            // its own EventImageView and added to the container in top-to-bottom
                            // order.
                            if (resource.getHeight() > limit) {
                                // Strip count is the height divided by 2000, raised so no strip
                                // exceeds the limit. E.g. an 8200 px bitmap gives 4 strips of 2050 px.
                                int split = stripCount(resource.getHeight(), limit);
                                List<ImagePiece> imagePieces = split(resource, split);
                                for (int i = 0; i < imagePieces.size(); i++) {
                                    EventImageView imageView = new EventImageView(context);

                                    LinearLayout.LayoutParams params = new LinearLayout.
                                            LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    imageView.setLayoutParams(params);
                                    imageView.setAdjustViewBounds(true);
                                    Drawable drawable = new BitmapDrawable(imagePieces.get(i).bitmap);
                                    imageView.setImageDrawable(drawable);
                                    ((CartoonPreviewHolder)holder).linearss.addView(imageView);
                                }
                            } else {
                                // Otherwise the whole bitmap goes into one ImageView scaled to
                                // screenWidth with its aspect ratio kept; e.g. a 720 × 1280 bitmap
                                // on a 1080 px screen gets a 1080 × 1920 view.
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                imageViews = new ImageView(context);
                                LinearLayout.LayoutParams params = new LinearLayout.
                                        LayoutParams(screenWidth,
                                        (int)(screenWidth*height*1.0f/width));
                                imageViews.setLayoutParams(params);
                                imageViews.setImageBitmap(resource);
                                ((CartoonPreviewHolder)holder).linearss.addView(imageViews);
                            }
                        } else {
                            // Same split-or-single choice as the branch above, with the limit read
                            // through GLES10 and a toast showing it.
                            int limit = getGLESTextureLimitBelowLollipop();
                            if (resource.getHeight() > limit) {
                                int split = stripCount(resource.getHeight(), limit);
                                List<ImagePiece> imagePieces = split(resource, split);
                                for (int i = 0; i < imagePieces.size(); i++) {
                                    EventImageView imageView = new EventImageView(context);

                                    LinearLayout.LayoutParams params = new LinearLayout.
                                            LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    imageView.setLayoutParams(params);
                                    imageView.setAdjustViewBounds(true);
                                    Drawable drawable = new BitmapDrawable(imagePieces.get(i).bitmap);
                                    imageView.setImageDrawable(drawable);
                                    ((CartoonPreviewHolder)holder).linearss.addView(imageView);
                                }
                            } else {
                                if (TextUtils.equals(url, (String) ((CartoonPreviewHolder) holder).linearss.getTag())) {
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    imageViews = new ImageView(context);
                                    LinearLayout.LayoutParams params = new LinearLayout.
                                            LayoutParams(screenWidth,
                                            (int)(screenWidth*height*1.0f/width));
                                    imageViews.setLayoutParams(params);
                                    imageViews.setImageBitmap(resource);
                                    ((CartoonPreviewHolder)holder).linearss.addView(imageViews);
                                }
                            }
                        }
                    }
                }
            });
            // Taps anywhere on the item go to the registered listener with the item view; nothing
            // happens while none is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onCartoonClickListener != null){
                        onCartoonClickListener.onCartoonClick(view);
                    }
                }
            });
        } else if (holder instanceof OtherHolder) {
            // Deliberately left blank
        }
    }

    /**
     * 返回头部、中间、数据和底部的总数
     */
    @Override
    public int getItemCount() {
        // Sum of the four sections, e.g. 2 headers + 5 entries + 1 middle view + 1 footer = 9.
        return getHeaderCount() + getMiddlerCount() + getNormalCount()+ getFooterCount();
    }


    /**
     * 返回这个item的类型，根据不同的类型new不同的ViewHolder
     */
    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 5 entries, 1 middle view and 1 footer, positions 0–1 return the header
        // types, 2–6 NORMAL_ITEM_TYPE, 7 the middle view's type and 8 the footer's.
        int headerCount = getHeaderCount();
        int dataSize = getNormalCount();
        if (position < headerCount) {
            return headerInfo.get(position).getItemType();
        } else if (position >= headerCount && position < dataSize + headerCount) {
            return NORMAL_ITEM_TYPE;
        } else if (position < headerCount + dataSize + getMiddlerCount()) {
            // Middle views sit after the data entries, so their index subtracts both the header
            // count and the data size; footers below also subtract the middle count.
            return middlerInfo.get(position - headerCount - dataSize).getItemType();
        } else if (position >= headerCount + dataSize) {
            return footerInfo.get(position - headerCount - dataSize - getMiddlerCount()).getItemType();
        } else {
            return NORMAL_ITEM_TYPE;
        }

    }


//--------------------扩展添加item类型-----------------------------------------------------------
    public class CartoonPreviewHolder extends RecyclerView.ViewHolder {

        /**
         * Container the loaded bitmap is placed into; its tag holds the URL of the entry last
         * bound to this holder.
         */
        public LinearLayout linearss;
        public CartoonPreviewHolder(View itemView) {
            super(itemView);
            linearss = itemView.findViewById(R.id.linearss);
        }

    }
//--------------------------------------------end----------------------------------------------

    public void setOnCartoonClickListener(OnCartoonClickListener onCartoonClickListener){
        this.onCartoonClickListener = onCartoonClickListener;
    }

    /**
     * Callback for taps on a data item; it receives the tapped item view.
     */
    public interface OnCartoonClickListener{
        void onCartoonClick(View view);
    }

    /**
     * Wraps a header, middle or footer view exactly as given; onBindViewHolder puts nothing into
     * it.
     */
    public class OtherHolder extends RecyclerView.ViewHolder {

        public OtherHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Cuts the bitmap into xPiece full-width strips of height / xPiece rows each, from the top
     * down; with 8201 rows and 4 pieces each strip is 2050 rows and they cover rows 0 to 8199.
     * xPiece must be at least 1, or the integer division throws.
     */
    public static List<ImagePiece> split(Bitmap bitmap, int xPiece) {
        List<ImagePiece> pieces = new ArrayList<ImagePiece>(xPiece * xPiece);
        int width = bitmap.getWidth();

        int height = bitmap.getHeight();
        Log.e("TAG", "bitmap Width = " + width + " , height = " + height);
        int pieceHeight = height / xPiece;
        for (int i = 0; i < xPiece; i++) {
            ImagePiece imagePiece = new ImagePiece();

            android.graphics.Matrix m = new android.graphics.Matrix();
            // Both scale factors are 1, so each strip keeps the source's pixel size.
            float sx = (float) 1 / 1;//计算缩放比例
            float sy = (float) 1 / 1;
            m.setScale(sx, sy);

            imagePiece.bitmap = Bitmap.createBitmap(bitmap, 0, i * pieceHeight, width, pieceHeight, m, true);
            pieces.add(imagePiece);
        }
        return pieces;
    }

    /**
     * Always returns at least 1; when limit is 0 or less only the height / 2000 rule applies. With
     * height 5000 and limit 2048 the rules give 2 and (5000 + 2047) / 2048 = 3, so 3 strips of
     * 1666 rows.
     */
    private static int stripCount(int height, int limit) {
        int split = Math.max(1, height / 2000);
        if (limit > 0) {
            split = Math.max(split, (height + limit - 1) / limit);
        }
        return split;
    }

    /**
     * Reads GL_MAX_TEXTURE_SIZE from whatever GL context is current on the calling thread, and
     * shows the value in a long toast.
     */
    private int getGLESTextureLimitBelowLollipop() {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        Toast.makeText(context, " "+maxTextureSize[0], Toast.LENGTH_LONG).show();
        return maxTextureSize[0];
    }

    /**
     * Sets up a throwaway EGL display, config, 64 × 64 pbuffer surface and OpenGL ES 1 context
     * only to read GL_MAX_TEXTURE_SIZE, then releases all of them.
     */
    private int getGLESTextureLimitEqualAboveLollipop() {
        int[] maxTextureSize = new int[1];
        EGL10 egl = (EGL10)EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] vers = new int[2];
        egl.eglInitialize(display, vers);

        int[] configAttribs = {
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        egl.eglChooseConfig(display, configAttribs, configs, configs.length, numConfig);

        int configsNum = numConfig[0];
        // Only one config slot is requested, and its first entry is used for both the surface and
        // the context.
        EGLConfig config = configs[0];

        int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int[] contextAttribs = {
                EGL_CONTEXT_CLIENT_VERSION, 1,
                EGL10.EGL_NONE
        };
        int[] attrib = {EGL10.EGL_WIDTH,
                64,
                EGL10.EGL_HEIGHT,
                64,
                EGL10.EGL_NONE
        };
        EGLSurface eglSurface = egl.eglCreatePbufferSurface(display, config, attrib);
        EGLContext eglContext =  egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);

        // The query on the next line reads from the context made current here, so it must follow
        // this call.
        egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

        // Unbinds the surface and context before destroying them, then terminates the display.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, eglSurface);
        egl.eglDestroyContext(display, eglContext);
        egl.eglTerminate(display);

        // A returned 0 sends every bitmap to the strip path, where stripCount falls back to height
        // / 2000.
        return maxTextureSize[0];
    }

}
