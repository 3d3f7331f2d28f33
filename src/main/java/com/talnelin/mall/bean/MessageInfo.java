package com.talnelin.mall.bean;

/**
 * 消息详情item
 */
public class MessageInfo {

    public String message_id; //消息ID
    public String title; //标题
    public String created_at; //创建时间
    public String content; //内容
    /**
     * url opens a web link; list means there is no link.
     */
    public String url_type; //外链网页：url 无：list
    public String url; //链接地址
    public String bonus_msg; //优惠券奖励消息
    public String bonus_type; //优惠券类型 可用于细分类型的对应操作
    /**
     * 1 is unread and 2 is read.
     */
    public int status; //消息状态1:未读 2:已读
    /**
     * Values 1 to 7 are listed below; code that reads this should handle other values too.
     */
    public int type; //消息类型,1:运营消息中的活动消息 2:运营消息中的通知消息
    // 3: 订单状态消息(包括发货中、已发货、已拆分、已完成)
    // 4: 售后单状态消息 （包括拒绝消息、通过消息）
    // 5: 资产变动消息 （包括点赞拼图收赞消息、邀请好友点赞收赞消息、抽奖消息）
    // 6: 优惠券消息 （优惠券发放）
    // 7: 朋友/关注消息 (好友新加入、好友关注)
}
