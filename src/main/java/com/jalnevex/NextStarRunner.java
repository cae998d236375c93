/*
 * Callback for the handle flight that starts the activity's star chain, reached through the
 * starter's layout listener.
 */
package com.jalnevex;

class NextStarRunner implements Runnable {
    final StarAnimationStarter starter;

    NextStarRunner(StarAnimationStarter starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        starter.layoutListener.activity.animateNextStar();
    }
}
