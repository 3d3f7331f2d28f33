/*
 * Suggestion words arrive as a plain string array at data.words, and Gson yields null rather than
 * an empty list when the array is absent.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 搜索联想词返回
 */
public class SearchKeyWordBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> words;

        public List<String> getWords() {
            return words;
        }
    }
}
