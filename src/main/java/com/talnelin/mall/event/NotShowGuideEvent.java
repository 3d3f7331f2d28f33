/*
 * Carries one notShowGuide flag, set by its constructor.
 */
package com.talnelin.mall.event;

public class NotShowGuideEvent {
    public boolean notShowGuide;
    public NotShowGuideEvent(boolean notShowGuide){
        this.notShowGuide = notShowGuide;
    }
}
