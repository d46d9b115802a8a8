/*
 * Posted to the UI thread by ExtraDetailTask, it starts a countdown that ticks each second until
 * the server's built_time, which is given in seconds since the epoch.
 */
package elvaVex.KingsEraMobile.Building;

class BuildTimerStartRunnable implements Runnable {
        final ExtraDetailTask task;
        private final long builtTime;

        BuildTimerStartRunnable(ExtraDetailTask task, long builtTime) {
            this.task = task;
            this.builtTime = builtTime;
        }

        @Override
        public void run() {
            // A built_time already in the past gives a non-positive span, and CountDownTimer then
            // calls onFinish at once.
            new BuildCountdownTimer(this, builtTime * 1000 - System.currentTimeMillis(), 1000).start();
        }
    }
