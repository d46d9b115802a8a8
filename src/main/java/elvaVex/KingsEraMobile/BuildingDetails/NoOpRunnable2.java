/*
 * run has an empty body. ExtrasLoadTask posts it after parsing, and it changes nothing on screen.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

class NoOpRunnable2 implements Runnable {

    final ExtrasLoadTask owner;

    NoOpRunnable2(ExtrasLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

    }
}
