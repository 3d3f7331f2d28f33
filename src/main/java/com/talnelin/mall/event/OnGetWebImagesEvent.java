/*
 * Carries a list of webImages objects, stored by reference as given to the constructor.
 */
package com.talnelin.mall.event;

import java.util.List;

public class OnGetWebImagesEvent {
    public List<Object> webImages;

    public OnGetWebImagesEvent(List<Object> webImages) {
        this.webImages = webImages;
    }
}
