/*
 * Collects the endpoint addresses and numeric type codes that the app's requests refer to. Most
 * addresses are built by joining a base constant with a path, so changing a base moves every entry
 * built on it. The discussion entries are full literals and do not follow the bases. Every field
 * is a static final compile-time constant, so callers inline the values and must be recompiled
 * when one changes.
 */
package com.prilatia.comic.mainpage.http;

public class HttpConstant {

	/**
	 * Base for the content entries. It ends in a slash, so paths joined to it start without one.
	 */
	public final static String URL="https://content.example/";

	/**
	 * Base for account actions such as login, register, profile setters and collect.
	 */
	public final static String URLS="https://account.example/";

	/**
	 * Same string as URLS.
	 */
	public final static String MF_URL="https://account.example/";

	public final static String LOGIN = URLS + "api/login";

	public final static String Register = URLS+"api/register";

	public final static String VERIFY = URLS+"api/getverify";


	public final static String setavatar = URLS+"api/setavatar";



	public final static String setgender = URLS+"api/setgender";



	public final static String setsignature = URLS+"api/setsignature";


	public final static String setbirthday = URLS+"api/setbirthday";


	public final static String USERNAME = URLS+"api/setname";

	public final static String logout = URLS+"api/logout";

	/**
	 * Built on URL like the content entries, but with an "index.php/" segment that the other
	 * URL-based entries lack.
	 */
	public final static String forgotpassword = URL+"index.php/api/forgotpassword";

	public final static String resetpassword = URL+"index.php/api/resetpassword";





	/**
	 * A trailing slash means the caller appends a further path segment. Entries without one, such
	 * as half_list, are used as they stand.
	 */
	public final static String fixed=URL+"api/recommend/fixed/";
	public final static String half_list = URL+"api/recommend/half_list";
	public final static String searchhot=URL+"api/search/hot/";
	public final static String  search=URL+"api/search/";
	public final static String MANLIST=URL+"api/article/list/";

	public final static String XINWEN=URL+"api/news/show/";
	public final static String NEWSLIST=URL+"api/news/list/";
	public final static String NEWSLISTTO=URL+"api/article/show/";

	public final static String MANTUIJIANFEN = URL+"api/recommend/index/list/";

	/**
	 * huan and gengduo hold the identical string.
	 */
	public final static String huan= URL+"api/recommend/list/";
	public final static String gengduo = URL+"api/recommend/list/";

	public final static String comic= URL+"api/comic/show/";
	public final static String doyoulike =URL+ "api/doyoulike/";
	public final static String relative = URL+ "api/relative/";
	public final static String sametype = URL+ "api/sametype/";
	public final static String chapters= URL+ "api/comic/chapters/";
	public final static String history= URL+ "api/user/history/add";
	public final static String historylist = URL+ "api/user/history/list";
	public final static String deletehistory = URL+ "api/user/history/delete";

	/**
	 * Built on URLS, while the neighbouring collectlist and switchs are built on URL.
	 */
	public final static String collect = URLS+ "api/user/collect";
	public final static String collectlist = URL+ "api/collects/list/";
	public final static String switchs = URL+ "api/collects/switch";

	/**
	 * Ends in a question mark, so whatever the caller appends is read as the query string.
	 */
	public final static String getchapterinfo= URL+ "api/getchapterinfo?";


	/**
	 * The discussion entries are full literals over plain http and are not built from any base
	 * constant.
	 */
	public final static String NEWS_TOTAL_PRAISE_COMMENT_COUNT = "http://discuss.example/api/total";

	public final static String NEWS_COMMENT_CONFIRM_PRAISE = "http://discuss.example/api/agree/comment/add";


	public final static String NEWS_COMMENT_CANCEL_PRAISE = "http://discuss.example/api/agree/comment/cancel";

	public final static String NEWS_COMMENT_LIST = "http://discuss.example/api/comment/news/list";

	public final static String NEWS_COMMENT_DELETE = "http://discuss.example/api/comment/news/delete";

	public final static String NEWS_POST_COMMENT = "http://discuss.example/api/comment/news/reply";

	public final static String NEWS_LOOK_CHAT_OR_REPLY = "http://discuss.example/api/comment/news/detail";

	/**
	 * Numeric type codes, kept apart from the address strings.
	 */
	public final static int NEWS_PRAISE_TYPE = 3;

	public final static int NEWS_COMMENT_PRAISE_TYPE = 6;

	public final static int POST_COMMENT_PRAISE_TYPE = 8;

	public final static int CARTOON_DETAIL_POST_PRAISE_TYPE = 7;

	/**
	 * Same value as CARTOON_DETAIL_POST_PRAISE_TYPE, so the two cannot be told apart by value.
	 */
	public final static int POST_PRAISE_TYPE = 7;




	public final static int ARTICLE_PRAISE_TYPE = 1;

	public final static int ARTICEL_COMMENT_PRAISE_TYPE = 4;




	/**
	 * Built on URL like the other content entries, with no trailing slash.
	 */
	public final static String CARTOON_DETAIL_ALL = URL+"api/comicHeadData";

	public final static String CARTOON_DETAIL_RELATED = URL+"api/relatedContent";

	public final static String CARTOON_DETAIL_SEND_POST = "http://discuss.example/api/post/addPost";


	public final static String CARTOON_DETAIL_COMMON_POST = "http://discuss.example/api/post/postLatestComicList";

	public final static String CARTOON_DETAIL_HOT_POST = "http://discuss.example/api/post/postHotList";

	public final static String CARTOON_DETAIL_POST_PRAISE = "http://discuss.example/api/agree/add";

	public final static String CARTOON_DETAIL_POST_CANCEL_PRAISE = "http://discuss.example/api/agree/cancel";

	public final static String POST_DETAIL_POST_DELETED = "http://discuss.example/api/post/userDel";

	public final static String MY_DISCUSS_POST = "http://discuss.example/api/post/myPost";


	/**
	 * Same string as NEWS_TOTAL_PRAISE_COMMENT_COUNT and ARTICAL_TOTAL_PRAISE_COMMENT_COUNT.
	 */
	public final static String POST_TOTAL_PRAISE_COMMENT_COUNT = "http://discuss.example/api/total";

	public final static String POST_DETAIL_COMMENT_LIST = "http://discuss.example/api/comment/post/list";

	public final static String POST_DETAIL_COMMENT_SEND = "http://discuss.example/api/comment/post/reply";

	public final static String POST_DETAIL_COMMENT_DELETED = "http://discuss.example/api/comment/post/delete";

	/**
	 * Same strings as the NEWS and ARTICAL comment add and cancel entries; the comment kind is not
	 * part of these addresses.
	 */
	public final static String POST_DETAIL_COMMENT_PRAISE = "http://discuss.example/api/agree/comment/add";

	public final static String POST_DETAIL_COMMENT_CANCEL_PRAISE = "http://discuss.example/api/agree/comment/cancel";

	public final static String POST_LOOK_CHAT_OR_REPLY = "http://discuss.example/api/comment/post/detail";



	/**
	 * The MH_DICENG entries differ from the CARTOON_DETAIL post entries only by path.
	 */
	public final static String MH_DICENG_COMMON_POST = "http://discuss.example/api/post/chapterPostLatestList";

	public final static String MH_DICENG_HOT_POST = "http://discuss.example/api/post/chapterPostHotList";

	public final static String MH_DICENG_SEND_POST = "http://discuss.example/api/post/addChapterPost";





	public final static String ARTICAL_TOTAL_PRAISE_COMMENT_COUNT = "http://discuss.example/api/total";

	public final static String ARTICAL_COMMENT_CONFIRM_PRAISE = "http://discuss.example/api/agree/comment/add";


	public final static String ARTICAL_COMMENT_CANCEL_PRAISE = "http://discuss.example/api/agree/comment/cancel";

	/**
	 * List, delete, reply and detail here differ from the NEWS and POST versions only in the
	 * "article" path segment.
	 */
	public final static String ARTICAL_COMMENT_LIST = "http://discuss.example/api/comment/article/list";

	public final static String ARTICAL_COMMENT_DELETE = "http://discuss.example/api/comment/article/delete";

	public final static String ARTICAL_POST_COMMENT = "http://discuss.example/api/comment/article/reply";

	public final static String ARTICAL_LOOK_CHAT_OR_REPLY = "http://discuss.example/api/comment/article/detail";

	public final static String MORE_HOT_COMMENT = "http://discuss.example/api/comment/article/hotcomment";


}
