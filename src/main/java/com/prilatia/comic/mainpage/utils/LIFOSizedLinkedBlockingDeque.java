/*
 * Works as a bounded stack: offer pushes onto the head and drops the tail entry when the deque is
 * full, and remove pops the head. The newest entry is taken first and the oldest is evicted.
 */
package com.prilatia.comic.mainpage.utils;

import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;

/**
 * 这是一个基于FIFO队列,实现类似LIFO效果的队列
 * 实现原理是重写offer方法来进行添加时的逻辑,
 * 使得添加数据时总是添加到队列的队头,而不是原始的添加到队尾.
 * @param <T>
 */
public class LIFOSizedLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {
    private static final long serialVersionUID = -4114786347960826192L;


    /**定义了队列的大小*/
    private int enqued_size = 0;


    /**
     * 创建一个指定大小的类fiflo队列
     * @param enqued_size
     */
    public LIFOSizedLinkedBlockingDeque(int enqued_size) {
        super();
        this.enqued_size = enqued_size;

    }

    /**
     * 进行添加操作
     */
    @Override
    public boolean offer(T object) {
        // With capacity 2, offering A then B gives [B, A], and offering C drops A to give [C, B].
        if (this.size() == enqued_size) {
            this.removeLast();
        }
        return super.offerFirst(object);
    }


    @Override
    public T remove() {
        return super.removeFirst();
    }
}
