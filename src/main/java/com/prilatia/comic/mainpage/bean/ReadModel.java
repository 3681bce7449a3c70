/*
 * Describes one node in the comic reader's page list: its kind, owning book list, header node,
 * size and offsets, and its image source. That source is either a remote url or a page inside a
 * local archive held by LocalWrapper. enableHd splits a wide page into two HD_Wrapper halves that
 * point back at the same model. Models compare equal when getUri yields the same text, and clone
 * also clones the book list and header node.
 */
package com.prilatia.comic.mainpage.bean;

import android.graphics.Bitmap;

import com.prilatia.comic.base.BaseBean;
import com.prilatia.comic.mainpage.view.RangeDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

public class ReadModel extends BaseBean implements Cloneable{

    public enum N_TYPE {
        HEAD,BOOK_HEAD, BOOK_ITEM,TAIL, AD
    }

    public static final int TAG_LOAD_COMPLTE=0x90801;//加载是否完成标记
    public static final int TAG_RETRY_AMOUNT= 0x908;//重试次数
    public static final int MAX_RETRY_AMOUNT= 2;//最大重试次数

    /**
     * Seeds both tag keys in the tag store inherited from BaseBean, so code reading a fresh model
     * finds a Boolean false and an Integer 0 instead of an absent entry.
     */
    public ReadModel() {
        super();
        setTag(TAG_LOAD_COMPLTE, false);
        setTag(TAG_RETRY_AMOUNT,0);
    }

    private boolean  useful;
    private boolean  isRequest;
    public boolean isUseful() {
        return useful;
    }

    public void setUseful(boolean useful) {
        this.useful = useful;
    }

    public boolean isRequest() {
        return isRequest;
    }

    public void setRequest(boolean request) {
        isRequest = request;
    }
    /**
     * Locates a page inside a local archive by zip entry, archive file, chapter id and page path;
     * getUri uses pagepath as the identity of a local page.
     */
    public static class LocalWrapper extends BaseBean{
        private ZipEntry zipEntry;
        private String file;
        private String chapterid;
        private String pagepath;

        public ZipEntry getZipEntry() {
            return zipEntry;
        }

        public void setZipEntry(ZipEntry zipEntry) {
            this.zipEntry = zipEntry;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getChapterid() {
            return chapterid;
        }

        public void setChapterid(String chapterid) {
            this.chapterid = chapterid;
        }

        public String getPagepath() {
            return pagepath;
        }

        public void setPagepath(String pagepath) {
            this.pagepath = pagepath;
        }
    }

    private N_TYPE nType;
    private BookList mBookList;
    private ReadModel headerNode;
    private int size;
    private int offset;
    private int offset_local;

    // 远程使用
    private String url;

    // 阅读器自用

    private  boolean hd_splite;
    private int hd_current_pos;
    /**
     * One half of a split page: the model it belongs to plus which region of the image to show.
     */
    public static class HD_Wrapper extends BaseBean{

        private ReadModel readModel;
        private RangeDrawable.SHOW_REGION show_range;

        public RangeDrawable.SHOW_REGION getShow_range() {
            return show_range;
        }

        public void setShow_range(RangeDrawable.SHOW_REGION show_range) {
            this.show_range = show_range;
        }

        public ReadModel getReadModel() {
            return readModel;
        }

        public void setReadModel(ReadModel readModel) {
            this.readModel = readModel;
        }
    }
    // 本地cbz使用
    private LocalWrapper localWrapper;
    /**
     * Starts as an empty list so enableHd can test its size. enableHd fills it with exactly two
     * entries, and setHdWrappers can swap in another list.
     */
    private List<HD_Wrapper> hdWrappers =new ArrayList<>();
    /**
     * Width and height, and the default header size below, start at -1 until a caller sets them.
     */
    private  int width = -1;
    private  int height = -1;
    private  int def_header_width = -1;
    private  int def_header_height = -1;

    /**
     * Runs only while the list is empty, so calls after the first add nothing. The first wrapper
     * gets the side named by needRight and the second the opposite: with needRight true the order
     * is RIGHT then LEFT, and with false it is LEFT then RIGHT. Both wrappers point at this model.
     */
    public void enableHd(Bitmap b,boolean needRight){
        if(hdWrappers.size()==0) {
            this.hd_splite = true;
            ReadModel.HD_Wrapper hd_wrapper = new ReadModel.HD_Wrapper();
            hd_wrapper.setShow_range(needRight ? RangeDrawable.SHOW_REGION.RIGHT : RangeDrawable.SHOW_REGION.LEFT);
            hd_wrapper.setReadModel(this);

            ReadModel.HD_Wrapper hd_wrapper2 = new ReadModel.HD_Wrapper();
            hd_wrapper2.setShow_range(needRight ? RangeDrawable.SHOW_REGION.LEFT : RangeDrawable.SHOW_REGION.RIGHT);
            hd_wrapper2.setReadModel(this);

            hdWrappers.add(hd_wrapper);
            hdWrappers.add(hd_wrapper2);
        }
    }
    /**
     * True only for landscape bitmaps: 1200x800 gives true, while 800x1200 or a square 1000x1000
     * gives false.
     */
    public static boolean ifSpliteImg(Bitmap b) {
        if(b.getWidth()>b.getHeight())
            return true;
        return false;
    }

    public N_TYPE getnType() {
        return nType;
    }

    public void setnType(N_TYPE nType) {
        this.nType = nType;
    }

    public BookList getBookList() {
        return mBookList;
    }

    public void setBookList(BookList mBookList) {
        this.mBookList = mBookList;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset_local() {
        return offset_local;
    }

    public void setOffset_local(int offset_local) {
        this.offset_local = offset_local;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public LocalWrapper getLocalWrapper() {
        return localWrapper;
    }

    public void setLocalWrapper(LocalWrapper localWrapper) {
        this.localWrapper = localWrapper;
    }

    public ReadModel getHeaderNode() {
        return headerNode;
    }

    public void setHeaderNode(ReadModel headerNode) {
        this.headerNode = headerNode;
    }

    public boolean isHd_splite() {
        return hd_splite;
    }

    public void setHd_splite(boolean hd_splite) {
        this.hd_splite = hd_splite;
    }

    public int getHd_current_pos() {
        return hd_current_pos;
    }

    public void setHd_current_pos(int hd_current_pos) {
        this.hd_current_pos = hd_current_pos;
    }

    public List<HD_Wrapper> getHdWrappers() {
        return hdWrappers;
    }

    public void setHdWrappers(List<HD_Wrapper> hdWrappers) {
        this.hdWrappers = hdWrappers;
    }

    public int getDef_header_width() {
        return def_header_width;
    }

    public void setDef_header_width(int def_header_width) {
        this.def_header_width = def_header_width;
    }

    public int getDef_header_height() {
        return def_header_height;
    }

    public void setDef_header_height(int def_header_height) {
        this.def_header_height = def_header_height;
    }

    /**
     * 判双List相等 首先会去根据 分属于cbz or online 中获取其对应的uri
     * 最后判斷path
     * 前提是bean模式是根据uri唯一区分的
     */
    @Override
    public boolean equals(Object obj) {
        ReadModel hp= (ReadModel) obj;
        // Both sides go through getUri, which maps a null model or a model with no source to an
        // empty string, so two models with neither a local wrapper nor a url compare equal.
        String a = ReadModel.getUri(this);
        String b = ReadModel.getUri(hp);
        // Reference check first, then text comparison; since getUri never returns null, equal text
        // on both sides decides the result.
        if(a==b)return true;
        if(a!=null&&a.equals(b))
            return true;

        return false;
    }




    @Override
    public Object clone() {
        ReadModel stu = null;
        try{
            // Field values come across as super.clone leaves them; if it throws, the trace is
            // printed and null is returned.
            stu = (ReadModel)super.clone();   //Object 中的clone()识别出你要复制的是哪一个对象。
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // When present, the book list and header node are replaced with what their clone methods
        // return; cloning the header node repeats this for that header's own book list and header.
        if(stu!=null&&mBookList!=null)
            stu.setBookList((BookList) mBookList.clone());
        if(stu!=null&&headerNode!=null)
            stu.setHeaderNode((ReadModel) headerNode.clone());
        return stu;
    }

    @Override
    public String toString() {
        return "ReadModel [nType=" + nType +", mBookList= ["+(mBookList==null?" null":mBookList.toString())+"]"
            + ", size=" + size + ", offset=" + offset + ", offset_local="
            + offset_local + ", url=" + url + ", width=" + width + ", height="
            + height
            + ", headerNode=]";
    }

    /**
     * A local wrapper wins over the url. With a wrapper present, its pagepath is used even when
     * null, which gives an empty string although a url may be set. The url counts only when there
     * is no wrapper.
     */
    public static String getUri(ReadModel hp){

        String a = null;

        if(hp != null ){
            if(hp.getLocalWrapper() != null ){
                a =   hp.getLocalWrapper().getPagepath();
            }else if(hp.getUrl() != null ){
                a  = hp.getUrl();
            }
        }
        return a == null?"":a;

    }
}
