/*
 * Holds a ConvenientBanner reference in a public field, unset until assigned.
 */
package com.talnelin.mall.event;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class BannerNotifyEvent {
    public ConvenientBanner banner;
}
