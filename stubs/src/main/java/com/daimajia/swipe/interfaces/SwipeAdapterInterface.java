// Stand-in for AndroidSwipeLayout 1.1.x's com.daimajia.swipe.interfaces.SwipeAdapterInterface.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
