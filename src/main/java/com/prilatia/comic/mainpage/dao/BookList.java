/*
 * Data bean for a book list, holding its title, author details, cover, description and counts,
 * which can be passed between Android components as a Parcelable. writeToParcel writes the ten
 * fields in a fixed order and CREATOR reads them back in the same order. A parcel holds no field
 * names, so the two must always change together.
 */
package com.prilatia.comic.mainpage.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.prilatia.comic.base.BaseBean;

public class BookList extends BaseBean implements Parcelable{

	public static final int TAG_TYPE = 257;
	public static final int TAG_OWNER_TYPE = 257;

	public static final String TYPE_CARTOON = "0";
	public static final String TYPE_NOVEL = "1";
	
	public static final String OWNERTYPE_OTHER = "1";
	public static final String OWNERTYPE_OWN = "0";


	private String id;
	private String title;
	private String author_uid;
	private int novel_amount;
	private int subscribe_amount;
	private String author_name;
	private String author_cover;
	private String cover;
	private String description;
	private int amount;


	/**
	 * The two counts start at 0; amount is left at the int default, which is also 0.
	 */
	public BookList(){
		novel_amount = 0;
		subscribe_amount = 0;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor_uid() {
		return author_uid;
	}
	public void setAuthor_uid(String author_uid) {
		this.author_uid = author_uid;
	}
	public int getNovel_amount() {
		return novel_amount;
	}
	public void setNovel_amount(int novel_amount) {
		this.novel_amount = novel_amount;
	}
	public int getSubscribe_amount() {
		return subscribe_amount;
	}
	public void setSubscribe_amount(int subscribe_amount) {
		this.subscribe_amount = subscribe_amount;
	}
	public String getAuthor_name() {
		return author_name;
	}
	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}
	public String getAuthor_cover() {
		return author_cover;
	}
	public void setAuthor_cover(String author_cover) {
		this.author_cover = author_cover;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override 
	public void writeToParcel(Parcel dest, int flags) {  
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(author_uid);
		dest.writeInt(novel_amount);
		dest.writeInt(subscribe_amount);
		dest.writeString(author_name);
		dest.writeString(author_cover);
		dest.writeString(cover);
		dest.writeString(description);
		dest.writeInt(amount);
	}  
	/**
	 * Returns the same CREATOR instance each time.
	 */
	public  static  Parcelable.Creator<BookList> getCreator()  
	{  
		return CREATOR;  
	}  

	public static final Parcelable.Creator<BookList> CREATOR = new Parcelable.Creator<BookList>()  
	{  
		@Override 
		public BookList createFromParcel(Parcel source)  
		{  
			// Reads the fields in exactly the order writeToParcel wrote them; any other order
			// would put values into the wrong fields. The fields are assigned directly, without
			// the setters.
			BookList book = new BookList();
			book.id 				= source.readString();
			book.title 				= source.readString();
			book.author_uid 		= source.readString();
			book.novel_amount 		= source.readInt();
			book.subscribe_amount 	= source.readInt();
			book.author_name 		= source.readString();
			book.author_cover 		= source.readString();
			book.cover 				= source.readString();
			book.description 		= source.readString();
			book.amount 			= source.readInt();
			return book;  
		}

		@Override 
		public BookList[] newArray(int size)  
		{  
			// Returns an array of the requested size filled with nulls, as Parcelable.Creator
			// expects.
			return new BookList[size];  
		}  
	};  

}
