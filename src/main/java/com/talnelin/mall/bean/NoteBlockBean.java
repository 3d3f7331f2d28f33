/*
 * One block of a note: a type, text content, a size and a list of items, each of which can carry
 * its own links.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记bean
 */

public class NoteBlockBean {
    public String type;
    public String content;
    public int width;
    public int height;
    /**
     * item and noteBlockLinks start empty, so they can be looped over without a null check unless
     * a null is assigned.
     */
    public List<NoteBlockItem> item = new ArrayList<>();

    /**
     * These non-static inner classes need an enclosing NoteBlockBean to be created.
     */
    public class NoteBlockItem {
        public String image; //图片
        public String url;
        public String coordinate; //坐标
        public int height;
        public int width;
        public int start;
        public int length;
        public String title;
        public String price; //价格
        public int number; //人数
        public String videoId; //视频id
        public String videoUrl; //视频链接
        public int videoHeight; //视频高度
        public int videoWidth; //视频宽度
        public List<NoteBlockLink> noteBlockLinks = new ArrayList<>();
    }

    public class NoteBlockLink {
        public String url;
        public String coordinate; //坐标
        public int start;
        public int length;
    }
}
