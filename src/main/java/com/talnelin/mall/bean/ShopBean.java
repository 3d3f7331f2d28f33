/*
 * Models a response made of an integer ret and one DataEntity payload that describes a product:
 * prices, stock, the shop, banners, categories, attribute sets and variants, share data, coupons,
 * a group-buy block and label rows. Every nested type only holds data. Setters store the argument
 * as given and getters return that same reference, with no validation, copying or derived value. A
 * caller either builds the tree top-down (ShopBean, then DataEntity, then the nested entities) or
 * receives it already filled, then reads it through getters or, for public fields, directly. Unset
 * object fields stay null, numbers stay 0 and booleans stay false.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ret and data are independent of each other, so code calling getData() must handle null when
 * setData was never called or was given null, whatever ret holds.
 */
public class ShopBean {

    /**
     * Stays 0 until setRet runs, and nothing in this class interprets the value, so its meaning
     * rests entirely with whoever reads getRet().
     */
    private int ret;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without a ShopBean instance. It mixes private fields
     * that have accessors with public fields that have none: label_details, label_details_head,
     * limitbuy, chat_url, subsidy_des and return_7days are read and written directly, so a search
     * for getter calls will miss their uses.
     */
    public static class DataEntity {

        private String id;
        private String site_id;
        private String name;
        private String image_id;
        private String desc;
        private String image;
        /**
         * price, market_price and rebate are strings rather than numbers, so any arithmetic or
         * comparison needs parsing by the caller, and a null or non-numeric string is stored as it
         * comes.
         */
        private String price;
        /**
         * An unset stock reads as 0, which cannot be told apart from a real zero stock.
         */
        private int stock;
        private String notice;
        private String market_price;
        /**
         * Kept apart from the int is_free_shipping below. The two are set through different
         * setters, and nothing here keeps them in agreement, so a reader must choose which one to
         * trust.
         */
        private boolean free_shipping;
        private String status;
        private String weight;
        /**
         * An int here, while the nested StoreEntity stores its own is_cross_border as a String, so
         * values cannot move between the two without conversion.
         */
        private int is_cross_border;
        /**
         * Typed Object, as is cross_border_tax, so any value can be stored. A reader must check
         * the runtime type before casting, and a wrong cast fails with ClassCastException at the
         * read site, not when the value is set.
         */
        private Object catalog_id;
        private String album;
        private boolean is_welfare;
        private String url;
        private String rebate;
        private Object cross_border_tax;
        private String title;
        private int sharecoins;
        private int is_oneyuan;
        /**
         * Null unless setOneyuanitem is called. The int is_oneyuan above is a separate field, and
         * setting one never changes the other.
         */
        private OneyuanitemEntity oneyuanitem;
        /**
         * Resolves to the nested DataEntity.StoreEntity, not the top-level StoreEntity in the same
         * package, because inside DataEntity the member class shadows the top-level one; code
         * outside must name DataEntity.StoreEntity to build a value for setStore.
         */
        private StoreEntity store;
        private int is_free_shipping;
        private String shipping_address;
        private int hasmsg;
        private String orgId;
        /**
         * Element type is BannersEntity, whose only state is the image field it inherits from
         * BannerBean.
         */
        private List<BannersEntity> banners;
        private List<CategoriesEntity> categories;
        /**
         * The wildcard element type means elements read back as Object, and through this reference
         * nothing but null can be added without a cast.
         */
        private List<?> tags;
        /**
         * Each AttributeSetEntity pairs one key with a list of string values, while
         * SkuEntity.attributes holds single key/value pairs; nothing in this class links the two
         * lists.
         */
        private List<AttributeSetEntity> attribute_set;
        private List<SkuEntity> sku;
        /**
         * Null until setShare_data runs. Inside it, friend_url is public and is assigned
         * separately from the private fields that have accessors.
         */
        private ShareDataEntity share_data;
        private boolean is_collect;
        /**
         * Null until setCoupop runs, unlike the sku and attribute_set lists in GroupbuyEntity,
         * which start empty.
         */
        private List<CoupopEntity> coupop;
        /**
         * Null when no group-buy data is set; once present, its own sku and attribute_set lists
         * are non-null from construction.
         */
        private GroupbuyEntity groupbuy;

        /**
         * goods_unicoin and user_unicoin are independent ints that default to 0. SkuEntity
         * declares its own goods_unicoin, and nothing copies values between the two.
         */
        private int goods_unicoin;
        private int user_unicoin;
        /**
         * Public and not initialised here, so it and label_details_head are null until assigned,
         * and readers must check for null before iterating.
         */
        public List<LabelEntity> label_details;
        public List<LabelHeadEntity> label_details_head;
        public String limitbuy;
        public String chat_url;
        //限时特惠补贴说明
        public String subsidy_des;
        //7天无理由退货
        public boolean return_7days;

        /**
         * Inner (non-static) class, so each instance holds a reference to an enclosing DataEntity
         * and is created as dataEntity.new LabelEntity(). It has the same five fields as
         * LabelHeadEntity, but the two types are not interchangeable.
         */
        public class LabelEntity {
            public String image;
            public String label;
            public String color;
            public String align;
            public int keyNum;
        }

        /**
         * Also an inner class bound to an enclosing DataEntity. It is the element type of
         * label_details_head, while LabelEntity is the element type of label_details.
         */
        public class LabelHeadEntity {
            public int keyNum;
            public String image;
            public String label;
            public String color;
            public String align;

        }

        /**
         * The getter is named is_collect(), not isIs_collect() like the other boolean getters in
         * this class, so callers must use this exact name; setIs_collect writes the same field.
         */
        public boolean is_collect() {
            return is_collect;
        }

        public void setIs_collect(boolean is_collect) {
            this.is_collect = is_collect;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSite_id(String site_id) {
            this.site_id = site_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImage_id(String image_id) {
            this.image_id = image_id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public void setFree_shipping(boolean free_shipping) {
            this.free_shipping = free_shipping;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setIs_cross_border(int is_cross_border) {
            this.is_cross_border = is_cross_border;
        }

        /**
         * Accepts any object, including null, with no type check, so the stored value's type is
         * fixed only by what the caller passes.
         */
        public void setCatalog_id(Object catalog_id) {
            this.catalog_id = catalog_id;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public void setIs_welfare(boolean is_welfare) {
            this.is_welfare = is_welfare;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setRebate(String rebate) {
            this.rebate = rebate;
        }

        public void setCross_border_tax(Object cross_border_tax) {
            this.cross_border_tax = cross_border_tax;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSharecoins(int sharecoins) {
            this.sharecoins = sharecoins;
        }

        public void setIs_oneyuan(int is_oneyuan) {
            this.is_oneyuan = is_oneyuan;
        }

        public void setOneyuanitem(OneyuanitemEntity oneyuanitem) {
            this.oneyuanitem = oneyuanitem;
        }

        public void setStore(StoreEntity store) {
            this.store = store;
        }

        public void setIs_free_shipping(int is_free_shipping) {
            this.is_free_shipping = is_free_shipping;
        }

        public void setShipping_address(String shipping_address) {
            this.shipping_address = shipping_address;
        }

        public void setHasmsg(int hasmsg) {
            this.hasmsg = hasmsg;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setBanners(List<BannersEntity> banners) {
            this.banners = banners;
        }

        public void setCategories(List<CategoriesEntity> categories) {
            this.categories = categories;
        }

        public void setTags(List<?> tags) {
            this.tags = tags;
        }

        public void setAttribute_set(List<AttributeSetEntity> attribute_set) {
            this.attribute_set = attribute_set;
        }

        /**
         * Stores the given list reference; passing null makes getSku() return null, and no element
         * is checked.
         */
        public void setSku(List<SkuEntity> sku) {
            this.sku = sku;
        }

        public String getId() {
            return id;
        }

        public String getSite_id() {
            return site_id;
        }

        public String getName() {
            return name;
        }

        public String getImage_id() {
            return image_id;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public String getNotice() {
            return notice;
        }

        public String getMarket_price() {
            return market_price;
        }

        public boolean isFree_shipping() {
            return free_shipping;
        }

        public String getStatus() {
            return status;
        }

        public String getWeight() {
            return weight;
        }

        public int getIs_cross_border() {
            return is_cross_border;
        }

        public Object getCatalog_id() {
            return catalog_id;
        }

        public String getAlbum() {
            return album;
        }

        public boolean isIs_welfare() {
            return is_welfare;
        }

        public String getUrl() {
            return url;
        }

        public String getRebate() {
            return rebate;
        }

        public Object getCross_border_tax() {
            return cross_border_tax;
        }

        public String getTitle() {
            return title;
        }

        public int getSharecoins() {
            return sharecoins;
        }

        public int getIs_oneyuan() {
            return is_oneyuan;
        }

        public OneyuanitemEntity getOneyuanitem() {
            return oneyuanitem;
        }

        public StoreEntity getStore() {
            return store;
        }

        public int getIs_free_shipping() {
            return is_free_shipping;
        }

        public String getShipping_address() {
            return shipping_address;
        }

        public int getHasmsg() {
            return hasmsg;
        }

        public String getOrgId() {
            return orgId;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
         * every other holder of this DataEntity.
         */
        public List<BannersEntity> getBanners() {
            return banners;
        }

        public List<CategoriesEntity> getCategories() {
            return categories;
        }

        public List<?> getTags() {
            return tags;
        }

        public List<AttributeSetEntity> getAttribute_set() {
            return attribute_set;
        }

        public List<SkuEntity> getSku() {
            return sku;
        }

        public void setShare_data(ShareDataEntity share_data) {
            this.share_data = share_data;
        }

        public ShareDataEntity getShare_data() {
            return share_data;
        }

        public void setCoupop(List<CoupopEntity> coupop) {
            this.coupop = coupop;
        }

        public List<CoupopEntity> getCoupop() {
            return coupop;
        }

        public void setGroupbuy(GroupbuyEntity groupbuy) {
            this.groupbuy = groupbuy;
        }

        public GroupbuyEntity getGroupbuy() {
            return groupbuy;
        }


        /**
         * Reads only the DataEntity-level field; a SkuEntity's goods_unicoin is separate and has
         * to be read from that variant.
         */
        public int getGoods_unicoin() {
            return goods_unicoin;
        }

        public void setGoods_unicoin(int goods_unicoin) {
            this.goods_unicoin = goods_unicoin;
        }

        public int getUser_unicoin() {
            return user_unicoin;
        }

        public void setUser_unicoin(int user_unicoin) {
            this.user_unicoin = user_unicoin;
        }

        /**
         * Holds started_at, expired_at and now_time as longs, with no unit fixed here, plus the
         * unicoin and consume counts. Nothing in this class compares the three times, so any check
         * on them is made by the caller.
         */
        public static class OneyuanitemEntity {

            private long started_at;
            private long expired_at;

            private long unicoin;
            private long consume;
            private long now_time;

            private String title;
            private String url;


            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setStarted_at(long started_at) {
                this.started_at = started_at;
            }

            public void setExpired_at(long expired_at) {
                this.expired_at = expired_at;
            }

            public void setNow_time(long now_time) {
                this.now_time = now_time;
            }

            public void setUnicoin(long unicoin) {
                this.unicoin = unicoin;
            }

            /**
             * Takes an int and widens it into the long field, so a value set through this setter
             * lies between Integer.MIN_VALUE and Integer.MAX_VALUE, while getConsume returns it as
             * a long.
             */
            public void setConsume(int consume) {
                this.consume = consume;
            }

            public long getStarted_at() {
                return started_at;
            }

            public long getExpired_at() {
                return expired_at;
            }

            public long getNow_time() {
                return now_time;
            }

            public long getUnicoin() {
                return unicoin;
            }

            public long getConsume() {
                return consume;
            }
        }

        /**
         * This nested type differs from the top-level com.talnelin.mall.bean.StoreEntity; the one
         * imported or referenced decides which fields exist.
         */
        public static class StoreEntity {

            private String id;
            private String status;
            private String name;
            private String intro;
            private String detail;
            private String is_cross_border;
            private String image;
            private String url;
            /**
             * is_subscribed defaults to false, and product_count and subscribed_count default to
             * 0, until set; none of them is recomputed from the store's other fields.
             */
            private boolean is_subscribed;
            private int product_count;
            private int subscribed_count;

            public void setId(String id) {
                this.id = id;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setIs_cross_border(String is_cross_border) {
                this.is_cross_border = is_cross_border;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setIs_subscribed(boolean is_subscribed) {
                this.is_subscribed = is_subscribed;
            }

            public void setProduct_count(int product_count) {
                this.product_count = product_count;
            }

            public void setSubscribed_count(int subscribed_count) {
                this.subscribed_count = subscribed_count;
            }

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            public String getName() {
                return name;
            }

            public String getIntro() {
                return intro;
            }

            public String getDetail() {
                return detail;
            }

            public String getIs_cross_border() {
                return is_cross_border;
            }

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }

            public boolean isIs_subscribed() {
                return is_subscribed;
            }

            public int getProduct_count() {
                return product_count;
            }

            public int getSubscribed_count() {
                return subscribed_count;
            }
        }

        /**
         * Declares no fields of its own. Its setter and getter work on the image field inherited
         * from BannerBean, so any other state comes from that superclass.
         */
        public static class BannersEntity extends BannerBean {

            public void setImage(String image) {
                this.image = image;
            }

            public String getImage() {
                return image;
            }
        }

        /**
         * A name and id pair of strings, both stored unparsed and unchecked.
         */
        public static class CategoriesEntity {

            private String name;
            private String id;

            public void setName(String name) {
                this.name = name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * setValue keeps the caller's list reference, so later edits to that list show through
         * getValue. A null list and an empty list are both possible and are not told apart.
         */
        public static class AttributeSetEntity {

            private String key;
            private List<String> value;

            public void setKey(String key) {
                this.key = key;
            }

            public void setValue(List<String> value) {
                this.value = value;
            }

            public String getKey() {
                return key;
            }

            public List<String> getValue() {
                return value;
            }
        }

        /**
         * One variant record: id, weight, price and stock, the text attr_desc, and attributes as a
         * list of key/value pairs. price has accessors, while now_price is a separate public
         * string with none.
         */
        public static class SkuEntity {

            private String id;
            private String weight;
            private String price;
            private int stock;
            private String attr_desc;
            private List<AttributesEntity> attributes;

            private int goods_unicoin;

            public String now_price;

            /**
             * Starts as an empty HashMap, so callers can put into it without a null check. Nothing
             * in this class fills it from attributes, so it stays empty until a caller copies
             * pairs in; a second put with the same key, for example "color" → "red" and then
             * "color" → "blue", keeps only "blue".
             */
            public Map<String, String> attributesMap = new HashMap<>();


            public void setId(String id) {
                this.id = id;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public void setAttr_desc(String attr_desc) {
                this.attr_desc = attr_desc;
            }

            public void setAttributes(List<AttributesEntity> attributes) {
                this.attributes = attributes;
            }

            public int getGoods_unicoin() {
                return goods_unicoin;
            }

            public void setGoods_unicoin(int goods_unicoin) {
                this.goods_unicoin = goods_unicoin;
            }

            public String getId() {
                return id;
            }

            public String getWeight() {
                return weight;
            }

            public String getPrice() {
                return price;
            }

            public int getStock() {
                return stock;
            }

            public String getAttr_desc() {
                return attr_desc;
            }

            public List<AttributesEntity> getAttributes() {
                return attributes;
            }

            /**
             * A single key with one string value, unlike AttributeSetEntity, whose value is a
             * list.
             */
            public static class AttributesEntity {

                private String key;
                private String value;

                public void setKey(String key) {
                    this.key = key;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }
            }
        }

        public static class ShareDataEntity {

            private String type;
            private String url;
            private String title;
            private String content;
            private String image;

            /**
             * Public with no accessors and independent of the private url, so setting one never
             * changes the other.
             */
            public String friend_url;

            public void setType(String type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }
        }

        public static class CoupopEntity {

            private String id;
            private String money_full_name;
            /**
             * started_at and expired_at are strings here, whereas OneyuanitemEntity keeps its
             * times as longs, so a caller comparing them must parse these first.
             */
            private String started_at;
            private String expired_at;
            private String money;

            public void setId(String id) {
                this.id = id;
            }

            public void setMoney_full_name(String money_full_name) {
                this.money_full_name = money_full_name;
            }

            public void setStarted_at(String started_at) {
                this.started_at = started_at;
            }

            public void setExpired_at(String expired_at) {
                this.expired_at = expired_at;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getId() {
                return id;
            }

            public String getMoney_full_name() {
                return money_full_name;
            }

            public String getStarted_at() {
                return started_at;
            }

            public String getExpired_at() {
                return expired_at;
            }

            public String getMoney() {
                return money;
            }
        }


        /**
         * Groups ids, titles, an image, link strings, now_price, an is_buy int and two
         * price_config lists. It also has its own attribute_set and sku lists that reuse
         * AttributeSetEntity and SkuEntity, so a group-buy variant has the same shape as a product
         * variant.
         */
        public static class GroupbuyEntity {

            private String name;
            private String id;
            private String goods_id;
            private String title;

            private String expired_name;
            private String groupbuy_goods_id;
            /**
             * Defaults to 0 until setIs_buy runs, and is not derived from any other field.
             */
            private int is_buy;


            private String img;
            private String groupbuy_url;

            private String groupbuy_rule_url;
            private String now_price;
            private String title_long;
            private String title_short;

            /**
             * Two separate lists; nothing here ties their lengths or order together, so a caller
             * pairing them by index should check both sizes.
             */
            private List<String> price_config;
            private List<String> price_config_title;

            private String share_url;


            public void setExpired_name(String expired_name) {
                this.expired_name = expired_name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setGroupbuy_goods_id(String groupbuy_goods_id) {
                this.groupbuy_goods_id = groupbuy_goods_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIs_buy(int is_buy) {
                this.is_buy = is_buy;
            }


            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setGroupbuy_url(String groupbuy_url) {
                this.groupbuy_url = groupbuy_url;
            }

            public void setGroupbuy_rule_url(String groupbuy_rule_url) {
                this.groupbuy_rule_url = groupbuy_rule_url;
            }

            public void setNow_price(String now_price) {
                this.now_price = now_price;
            }

            public void setTitle_long(String title_long) {
                this.title_long = title_long;
            }

            public void setTitle_short(String title_short) {
                this.title_short = title_short;
            }

            public void setPrice_config(List<String> price_config) {
                this.price_config = price_config;
            }

            public void setPrice_config_title(List<String> price_config_title) {
                this.price_config_title = price_config_title;
            }

            public String getExpired_name() {
                return expired_name;
            }

            public String getId() {
                return id;
            }

            public String getGroupbuy_goods_id() {
                return groupbuy_goods_id;
            }

            public String getTitle() {
                return title;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getName() {
                return name;
            }

            public int getIs_buy() {
                return is_buy;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getImg() {
                return img;
            }

            public String getGroupbuy_url() {
                return groupbuy_url;
            }

            public String getGroupbuy_rule_url() {
                return groupbuy_rule_url;
            }

            public String getNow_price() {
                return now_price;
            }

            public String getTitle_long() {
                return title_long;
            }

            public String getTitle_short() {
                return title_short;
            }

            public List<String> getPrice_config() {
                return price_config;
            }

            public List<String> getPrice_config_title() {
                return price_config_title;
            }


            /**
             * Public and set to empty ArrayLists at construction, so they are non-null unless
             * reassigned, unlike DataEntity's sku and attribute_set, which stay null until set.
             */
            public List<AttributeSetEntity> attribute_set = new ArrayList<>();
            public List<SkuEntity> sku = new ArrayList<>();

            //倒计时毫秒 0停止
            public long remainder_time;
        }
    }
}
