/*
 * Carries one discussion post from the list and detail replies, and between screens as a
 * Parcelable; the nested BelongComic and AssociatedComic parcel themselves inside the post's
 * parcel. equals and hashCode depend on id alone, so lists and sets treat two copies with the same
 * id as one post even when their like counts or praise differ. writeToParcel and CREATOR handle
 * the twenty fields in one shared order, and each nested class keeps its own matching pair.
 */
package com.prilatia.comic.second.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A discussion post. created_at is in epoch seconds. The linked comic comes under two keys that
 * different screens read: belong_comic (an object, PostAdapter) and associated_comic (a list,
 * PostDetailActivity). Posts are equal by id, so a parceled copy removes the original from a list.
 */
public class PostModel implements Parcelable {

    /**
     * This is the only field that equals and hashCode read. Changing it on a post already held in
     * a HashSet or used as a HashMap key loses track of that post, because its bucket was chosen
     * from the old id.
     */
    private long id;
    private int comic_id;
    private long uid;
    private long user_id;
    private String name;
    private String avatar;
    private String title;
    private String content;
    /**
     * May be null. writeStringList and createStringArrayList both carry null through, so a null
     * list is still null after parceling.
     */
    private List<String> images;
    private long like_amount;
    private int comment_number;
    /**
     * Epoch seconds; multiply by 1000 for millisecond APIs, so 60 becomes 60000.
     */
    private long created_at;
    private int deleted;
    private int board_id;
    private String board;
    private int red;
    private int top;
    /**
     * equals does not read this field, so toggling it does not change how the post matches inside
     * a list.
     */
    private int praise;
    /**
     * Has no setter: createFromParcel assigns it directly, and any other filling has to go through
     * reflection, such as a JSON parser.
     */
    private BelongComic belong_comic;
    /**
     * Either this key or belong_comic may be absent from a reply, so a screen reading one of them
     * should expect null.
     */
    private List<AssociatedComic> associated_comic;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public long getLike_amount() {
        return like_amount;
    }

    public void setLike_amount(long like_amount) {
        this.like_amount = like_amount;
    }

    public int getComment_number() {
        return comment_number;
    }

    public void setComment_number(int comment_number) {
        this.comment_number = comment_number;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getBoard_id() {
        return board_id;
    }

    public void setBoard_id(int board_id) {
        this.board_id = board_id;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public BelongComic getBelong_comic() {
        return belong_comic;
    }

    public List<AssociatedComic> getAssociated_comic() {
        return associated_comic;
    }

    public void setAssociated_comic(List<AssociatedComic> associated_comic) {
        this.associated_comic = associated_comic;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids as primitives, so two posts with id 5 are equal whatever their other fields
        // hold. A null argument fails instanceof and gives false, while a subclass instance with
        // the same id still matches.
        return o instanceof PostModel && ((PostModel) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, so equal ids give
        // equal hashes. For example, id 5 gives 5, and id 4294967296 (1L << 32) gives 1 after the
        // XOR and the cast.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout that createFromParcel reads. Inserting a field in only
        // one of the two methods shifts every later read.
        dest.writeLong(id);
        dest.writeInt(comic_id);
        dest.writeLong(uid);
        dest.writeLong(user_id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeStringList(images);
        dest.writeLong(like_amount);
        dest.writeInt(comment_number);
        dest.writeLong(created_at);
        dest.writeInt(deleted);
        dest.writeInt(board_id);
        dest.writeString(board);
        dest.writeInt(red);
        dest.writeInt(top);
        dest.writeInt(praise);
        // writeParcelable stores the class name before the fields, so null is allowed here, and
        // the read side needs a class loader to find BelongComic again.
        dest.writeParcelable(belong_comic, flags);
        // writeTypedList writes the size and then each item without class names, so the read side
        // must name AssociatedComic.CREATOR; a null list comes back as null.
        dest.writeTypedList(associated_comic);
    }

    /**
     * The platform rebuilds posts through this public static field named CREATOR, and newArray
     * serves arrays of PostModel.
     */
    public static final Creator<PostModel> CREATOR = new Creator<PostModel>() {
        @Override
        public PostModel createFromParcel(Parcel in) {
            // Same order as writeToParcel.
            PostModel m = new PostModel();
            m.id = in.readLong();
            m.comic_id = in.readInt();
            m.uid = in.readLong();
            m.user_id = in.readLong();
            m.name = in.readString();
            m.avatar = in.readString();
            m.title = in.readString();
            m.content = in.readString();
            // Pairs with writeStringList: a list of n strings comes back as a new ArrayList of n
            // strings.
            m.images = in.createStringArrayList();
            m.like_amount = in.readLong();
            m.comment_number = in.readInt();
            m.created_at = in.readLong();
            m.deleted = in.readInt();
            m.board_id = in.readInt();
            m.board = in.readString();
            m.red = in.readInt();
            m.top = in.readInt();
            m.praise = in.readInt();
            // readParcelable must load the class named in the parcel, hence BelongComic's class
            // loader; a null written earlier reads back as null.
            m.belong_comic = in.readParcelable(BelongComic.class.getClassLoader());
            m.associated_comic = in.createTypedArrayList(AssociatedComic.CREATOR);
            return m;
        }

        @Override
        public PostModel[] newArray(int size) {
            return new PostModel[size];
        }
    };

    /**
     * belong_comic: {id, cover, title, subject} with subject as one string.
     */
    public static class BelongComic implements Parcelable {

        /**
         * Only getters exist. CREATOR sits inside the class, so it can assign these private fields
         * directly.
         */
        private int id;
        private String cover;
        private String title;
        /**
         * A single string here, while AssociatedComic holds subject as a list, so the same key has
         * a different Java type in the two shapes.
         */
        private String subject;

        public int getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getSubject() {
            return subject;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes four values in the order id, cover, title, subject, which createFromParcel
            // reads back in the same order.
            dest.writeInt(id);
            dest.writeString(cover);
            dest.writeString(title);
            dest.writeString(subject);
        }

        public static final Creator<BelongComic> CREATOR = new Creator<BelongComic>() {
            @Override
            public BelongComic createFromParcel(Parcel in) {
                // Built with the implicit no-arg constructor and then filled field by field in
                // write order.
                BelongComic c = new BelongComic();
                c.id = in.readInt();
                c.cover = in.readString();
                c.title = in.readString();
                c.subject = in.readString();
                return c;
            }

            @Override
            public BelongComic[] newArray(int size) {
                return new BelongComic[size];
            }
        };
    }

    /**
     * An associated_comic entry: {cover, title, subject} with subject as a list of strings.
     */
    public static class AssociatedComic implements Parcelable {

        /**
         * Read-only from outside like BelongComic: fields are set by reflection or by CREATOR.
         */
        private String cover;
        private String title;
        private List<String> subject;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getSubject() {
            return subject;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cover);
            dest.writeString(title);
            // A null subject list is written as a marker and read back as null by
            // createStringArrayList.
            dest.writeStringList(subject);
        }

        /**
         * PostModel's CREATOR passes this to createTypedArrayList, which calls createFromParcel
         * once for each list entry.
         */
        public static final Creator<AssociatedComic> CREATOR = new Creator<AssociatedComic>() {
            @Override
            public AssociatedComic createFromParcel(Parcel in) {
                AssociatedComic c = new AssociatedComic();
                c.cover = in.readString();
                c.title = in.readString();
                c.subject = in.createStringArrayList();
                return c;
            }

            @Override
            public AssociatedComic[] newArray(int size) {
                return new AssociatedComic[size];
            }
        };
    }
}
