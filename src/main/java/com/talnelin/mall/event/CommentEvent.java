/*
 * Pairs an orderId with an isComment flag, both set by the constructor.
 */
package com.talnelin.mall.event;

public class CommentEvent {
    public boolean isComment;
    public String orderId;

    public CommentEvent(boolean isComment, String orderId) {
        this.isComment = isComment;
        this.orderId = orderId;
    }
}
