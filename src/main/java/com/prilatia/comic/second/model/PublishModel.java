/*
 * Holds one private imagePath string and declares no accessors for it.
 */
package com.prilatia.comic.second.model;

public class PublishModel {

    /**
     * 图片路径
     */
    private String imagePath;
}
