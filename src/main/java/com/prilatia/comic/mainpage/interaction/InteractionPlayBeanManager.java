/*
 * Keeps a queue of interaction beans for the current comic chapter and places the unplayed ones on
 * free lines of an InteractionView, each wrapped in a pooled InteractionPlayPacker. A chapter's
 * beans are fetched through InteractionViewsHelper, and requstChapter records that fetch so later
 * rounds for the same chapter read the held list instead. Each placed packer calls back twice: at
 * its next point it frees its line and starts another round, and when it finishes its bean is
 * marked played and the packer leaves drawBeans. Changing chapter clears the held beans, and
 * pausePlay and resumePlay pause and resume every on-screen packer's time counter.
 */
package com.prilatia.comic.mainpage.interaction;

import android.content.Context;

import com.prilatia.comic.mainpage.bean.UserModel;
import com.prilatia.comic.mainpage.bean.UserModelTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionPlayBeanManager {

    private Context mContext;
    private InteractionView mInteractionView;
    private InteractionViewsHelper mInteractionViewsHelper;
    private List<InteractionPlayBean> mInteractionPlayBeans;
    /**
     * Chapter id to the number of beans its fetch returned; a key here means the chapter has
     * already been fetched.
     */
    private Map<String, Integer> requstChapter;
    private Map<String, List<InteractionPlayBean>> requstChapterPool;
    /**
     * These three hold the latest requested comic, chapter and page; onNextPointRe reuses the
     * first two, and a result is drawn only if its page still equals page.
     */
    private String commic_id;
    private String chapter_id;
    private int page;
    /**
     * Set while packers are paused, so repeated pause or resume calls leave the counters alone.
     */
    private boolean playPause;
    /**
     * Packers currently on screen, at most one per bean id because addDrawInteractions replaces
     * older entries.
     */
    private List<InteractionPlayPacker> drawBeans;
    private InteractonPlayPackerPool mInteractonPlayPackerPool;

    public static final String TAG = "InteractionPlayBeanManager";

    private OnInteractionViewAttachedListener mOnInteractionViewAttachedListener;


    public InteractionPlayBeanManager(Context mContext, InteractionViewsHelper mInteractionViewsHelper, InteractionView mInteractionView) {
        this.requstChapterPool = new HashMap<>();
        this.mInteractionPlayBeans = new ArrayList<InteractionPlayBean>();
        this.mContext = mContext;
        this.requstChapter = new HashMap<String, Integer>();
        this.playPause = false;
        this.drawBeans = new ArrayList<InteractionPlayPacker>();
        this.mInteractionViewsHelper = mInteractionViewsHelper;
        this.mInteractionView = mInteractionView;
        mInteractonPlayPackerPool = new InteractonPlayPackerPool();
    }

    public List<InteractionPlayBean> getInteractionPlayBeans() {

        return mInteractionPlayBeans;
    }

    /**
     * Puts the bean just before the first unplayed one, so it plays next among queued beans and
     * waits for the next round; if every bean is played or the list is empty it is appended and a
     * round starts at once with 0 as the page.
     */
    public void insertMyInteractionView(InteractionPlayBean interactionPlayBean) {

        boolean insert = false;
        for (int i = 0; i < mInteractionPlayBeans.size(); i++) {

            if (!mInteractionPlayBeans.get(i).isPlayed()) {

                mInteractionPlayBeans.add(i, interactionPlayBean);
                insert = true;
                break;
            }
        }

        if (!insert) {

            mInteractionPlayBeans.add(interactionPlayBean);
            this.onNextPointRe(0);
        }
    }

    /**
     * Returns beans of the given chapter and page that are neither played nor playing, followed by
     * waiting page -1 beans of any chapter. Example: A on page 3, B on page -1 and C on page 3,
     * asked for page 3, give A, C, B.
     */
    public List<InteractionPlayBean> getUnPlayedBeans(String chapter_id, int page) {


        List<InteractionPlayBean> interactionPlayBeans0 = new ArrayList<InteractionPlayBean>();
        List<InteractionPlayBean> interactionPlayBeans1 = new ArrayList<InteractionPlayBean>();
        for (int i = 0; i < mInteractionPlayBeans.size(); i++) {

            InteractionPlayBean interactionPlayBean = mInteractionPlayBeans.get(i);
            if (interactionPlayBean.getChapter_id().equals(chapter_id) && interactionPlayBean.getPage() == page && !interactionPlayBean.isPlayed() && !interactionPlayBean.isPlaying())
                interactionPlayBeans0.add(interactionPlayBean);
            if (interactionPlayBean.getPage() == -1 && !interactionPlayBean.isPlayed() && !interactionPlayBean.isPlaying())
                interactionPlayBeans1.add(interactionPlayBean);
        }
        interactionPlayBeans0.addAll(interactionPlayBeans1);
        return interactionPlayBeans0;
    }

    /**
     * Adds each chapter bean's num, counting 0 as 1: nums 0 and 3 give 4.
     */
    private int getPraiseCount(String chapterNo) {

        int result = 0;
        for (int i = 0; i < mInteractionPlayBeans.size(); i++) {

            InteractionPlayBean interactionPlayBean = mInteractionPlayBeans.get(i);
            if (interactionPlayBean.getChapter_id().equals(chapterNo)) {

                result += interactionPlayBean.getNum() == 0 ? 1 : interactionPlayBean.getNum();
            }
        }

        return result;
    }

    /**
     * Counts each bean as one plus its num, or 1 when num is 0: nums 0 and 3 give 1 + 4 = 5.
     */
    public static int getPraiseCount(List<InteractionPlayBean> interactionPlayBeans) {

        int result = 0;
        for (int i = 0; i < interactionPlayBeans.size(); i++) {

            InteractionPlayBean interactionPlayBean = interactionPlayBeans.get(i);
            result += interactionPlayBean.getNum() == 0 ? 1 : (1 + interactionPlayBean.getNum());
        }

        return result;
    }

    /**
     * Appends without checking for beans already held.
     */
    public void addInteractionPlayBeans(List<InteractionPlayBean> interactionPlayBeans) {

        mInteractionPlayBeans.addAll(interactionPlayBeans);
    }

    public void getInteractionPlayBeanTransParent(final String commic_id, final String chapter_id, final int page) {

        // A new chapter empties the held beans and the fetch record, so the call below fetches
        // again.
        if (!chapter_id.equals(this.chapter_id)) {
            requstChapter.clear();
            mInteractionPlayBeans.clear();
        }
        this.commic_id = commic_id;
        this.chapter_id = chapter_id;
        this.page = page;

        getInteractionPlayBeanTransParent(commic_id, chapter_id, page, new OnGetCommicChapterPageDataListener() {
            @Override
            public void onGet(List<InteractionPlayBean> interactionPlayBeans, String commic_id1, String chapter_id1, int page1) {

                // A result for a page other than the latest requested one is not drawn; only its
                // beans not yet held are stored.
                if (interactionPlayBeans.size() > 0 && page1 == InteractionPlayBeanManager.this.page) {

                    final List<Integer> allFreeLine = mInteractionView.getAllFreeLine();
                    int compared = 0;
                    // compared is the smaller of free lines and beans: 3 free lines and 5 beans
                    // place 3, and the other 2 stay unplayed for later rounds.
                    if (allFreeLine.size() < interactionPlayBeans.size()) {

                        compared = allFreeLine.size();
                    } else {

                        compared = interactionPlayBeans.size();
                    }

                    UserModel userModel = UserModelTable.getInstance(mContext).getActivityUser();

                    for (int i = 0; i < compared; i++) {

                        final InteractionPlayBean interactionPlayBean = interactionPlayBeans.get(i);
                        // Marked playing before placement so later rounds skip it while it is on
                        // screen.
                        interactionPlayBean.setPlaying(true);
                        final InteractionPlayPacker interactionPlayPacker = mInteractonPlayPackerPool.getFreePacker(mContext, interactionPlayBean, mInteractionView, allFreeLine.get(i));

                        // Owner only when an active user exists and its uid equals the bean's uid.
                        if (userModel != null && userModel.getUid().equals(interactionPlayBean.getUid())) {

                            interactionPlayPacker.setIsOwner(true);
                        } else {

                            interactionPlayPacker.setIsOwner(false);
                        }

                        // The line stays busy until the packer reaches its next point.
                        mInteractionView.setLineFree(allFreeLine.get(i), false);
                        interactionPlayPacker.setOnPlayFinishedListener(new InteractionPlayPacker.OnPlayFinishedListener() {

                            @Override
                            public void onplayfinished(int line, InteractionPlayBean interactionPlayBean) {

                                recycleViewPlayFinished(interactionPlayBean);
                            }
                        });

                        interactionPlayPacker.setOnProgressed2InvokeNextPointListener(new InteractionPlayPacker.OnProgressed2InvokeNextPointListener() {

                            @Override
                            public void onNextPoint(int line, InteractionPlayBean interactionPlayBean) {

                                // Frees the line and starts another round, passing the line number
                                // on as the page.
                                mInteractionView.setLineFree(line, true);
                                onNextPointRe(line);
                            }
                        });
                        addDrawInteractions(interactionPlayPacker);
                    }
                } else if (interactionPlayBeans.size() > 0) {

                    List<InteractionPlayBean> newBeans = new ArrayList<InteractionPlayBean>(interactionPlayBeans);
                    // removeAll drops beans already held, as judged by the bean's equals.
                    newBeans.removeAll(mInteractionPlayBeans);
                    addInteractionPlayBeans(newBeans);
                }

                // postInvalidate asks for a redraw on the UI thread even when called from another
                // thread.
                mInteractionView.postInvalidate();
            }
        });
    }

    /**
     * Beans of that chapter in queue order, played ones included.
     */
    public ArrayList<InteractionPlayBean> getChapterInteractionPlayBeans(String chapter_no) {

        ArrayList<InteractionPlayBean> interactionPlayBeans = new ArrayList<InteractionPlayBean>();
        for (int i = 0; i < mInteractionPlayBeans.size(); i++) {

            if (mInteractionPlayBeans.get(i).getChapter_id().equals(chapter_no))
                interactionPlayBeans.add(mInteractionPlayBeans.get(i));
        }

        return interactionPlayBeans;
    }


    private void onNextPointRe(int line) {
        getInteractionPlayBeanTransParent(commic_id, chapter_id, line);
    }


    /**
     * The first argument is stored as the comic id. Reads the held list when it is non-empty and
     * the chapter has been fetched, answering listener at once; otherwise fetches the chapter,
     * records its size, appends the beans and then answers. Either way listener gets the unplayed
     * beans with page -1 ones last, then the attached listener gets the chapter, the fetched count
     * and the chapter's praise count.
     */
    public void getInteractionPlayBeanTransParent(final String user_id, final String chapter_no, final int page, final OnGetCommicChapterPageDataListener listener) {

        this.commic_id = user_id;
        this.chapter_id = chapter_no;
        this.page = page;

        if (mInteractionPlayBeans.size() > 0 && requstChapter.containsKey(chapter_no)) {

            List<InteractionPlayBean> unPlayedBeans = getUnPlayedBeans(chapter_no, page);
            List<InteractionPlayBean> results = seprateGets(unPlayedBeans);

            listener.onGet(results, user_id, chapter_no, page);

            if (mOnInteractionViewAttachedListener != null) {

                mOnInteractionViewAttachedListener.onAttach(chapter_no, requstChapter.get(chapter_no), this.getPraiseCount(chapter_no));
            }
        } else {

            mInteractionViewsHelper.getInterViews(user_id, chapter_no, new InteractionViewsHelper.OnGetInterViewsSuccessListener() {


                @Override
                public void onSuccess(List<InteractionPlayBean> interactionPlayBeans) {
                    {

                        requstChapter.put(chapter_no, interactionPlayBeans.size());
                        addInteractionPlayBeans(interactionPlayBeans);

                        List<InteractionPlayBean> unPlayedBeans = getUnPlayedBeans(chapter_no, page);
                        listener.onGet(seprateGets(unPlayedBeans), user_id, chapter_no, page);

                        if (mOnInteractionViewAttachedListener != null) {

                            mOnInteractionViewAttachedListener.onAttach(chapter_no, interactionPlayBeans.size(), getPraiseCount(chapter_no));
                        }
                    }
                }
            });
        }
    }

    public void setOnInteractionViewAttachedListener(OnInteractionViewAttachedListener listener) {

        mOnInteractionViewAttachedListener = listener;
    }

    /**
     * Stable split: entries keep their order, with every page -1 entry moved after the rest.
     */
    public List<InteractionPlayBean> seprateGets(List<InteractionPlayBean> raws) {

        List<InteractionPlayBean> results = new ArrayList<InteractionPlayBean>();
        List<InteractionPlayBean> latter = new ArrayList<InteractionPlayBean>();
        for (int i = 0; i < raws.size(); i++) {

            if (raws.get(i).getPage() == -1)
                latter.add(raws.get(i));
            else
                results.add(raws.get(i));
        }
        results.addAll(latter);
        return results;
    }

    public List<InteractionPlayPacker> getDrawInteractions() {

        return drawBeans;
    }

    /**
     * Removes every packer for the same bean id before appending, so the newest packer replaces
     * older ones.
     */
    public void addDrawInteractions(InteractionPlayPacker interactionPlayPacker) {

        List<InteractionPlayPacker> interactionPlayPackers = new ArrayList<InteractionPlayPacker>();
        for (int i = 0; i < drawBeans.size(); i++) {

            if (drawBeans.get(i).getInteractionPlayBean().getId().equals(interactionPlayPacker.getInteractionPlayBean().getId()))
                interactionPlayPackers.add(drawBeans.get(i));
        }
        drawBeans.removeAll(interactionPlayPackers);
        drawBeans.add(interactionPlayPacker);

    }

    public void recycleViewPlayFinished(InteractionPlayBean interactionPlayBean) {

        // Marks every held bean with that id as played.
        for (int i = 0; i < mInteractionPlayBeans.size(); i++) {

            InteractionPlayBean interactionPlayBean0 = mInteractionPlayBeans.get(i);
            if (interactionPlayBean0.getId().equals(interactionPlayBean.getId())) {

                interactionPlayBean0.setPlayed(true);
            }
        }

        // Only the first matching packer is removed, which is enough since addDrawInteractions
        // keeps one per id.
        for (int i = 0; i < drawBeans.size(); i++) {

            if (drawBeans.get(i).getInteractionPlayBean().getId().equals(interactionPlayBean.getId())) {

                drawBeans.remove(i);
                break;
            }
        }
    }

    /**
     * 用途:暂停所有正在播放的互动
     */
    public void pausePlay() {

        // Input is blocked on every call, before the guard, even when already paused.
        mInteractionView.preventEvent(true);
        if (playPause)
            return;
        for (int i = 0; i < drawBeans.size(); i++) {

            final InteractionPlayPacker interactionPlayPacker = drawBeans.get(i);
            interactionPlayPacker.getTimeCounter().pause();
        }

        playPause = true;
    }

    public void resumePlay() {

        // Input is re-enabled on every call, before the guard, even when not paused.
        mInteractionView.preventEvent(false);
        if (!playPause)
            return;
        for (int i = 0; i < drawBeans.size(); i++) {

            final InteractionPlayPacker interactionPlayPacker = drawBeans.get(i);
            interactionPlayPacker.getTimeCounter().resume();
        }

        playPause = false;
    }

    /**
     * Receives the unplayed beans for one round, page -1 ones last, with the comic, chapter and
     * page that were requested.
     */
    public interface OnGetCommicChapterPageDataListener {

        public void onGet(List<InteractionPlayBean> interactionPlayBeans, String user_id, String chapter_no, int page);
    }

    /**
     * The first argument carries the chapter id, followed by the count from the chapter's fetch
     * and its praise count.
     */
    public interface OnInteractionViewAttachedListener {

        public void onAttach(String user_id, int requsetCount, int praisedCount);
    }
}
