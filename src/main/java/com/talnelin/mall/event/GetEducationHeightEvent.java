/*
 * Carries one educationHeight int, set by its constructor.
 */
package com.talnelin.mall.event;

public class GetEducationHeightEvent {
    public int educationHeight;
    public GetEducationHeightEvent(int educationHeight){
        this.educationHeight=educationHeight;
    }
}
