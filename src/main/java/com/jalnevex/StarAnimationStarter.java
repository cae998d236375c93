/*
 * Posted after the first layout, it flies the handle icon to the last star and then starts the
 * star chain through NextStarRunner.
 */
package com.jalnevex;

/**
 * Special class to start RatingActivity star animation
 */
class StarAnimationStarter implements Runnable {
    final StarLayoutListener layoutListener;

    StarAnimationStarter(StarLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        layoutListener.activity.animateHandleToStar(layoutListener.handleIcon,
                layoutListener.lastStar, new NextStarRunner(this));
    }
}
