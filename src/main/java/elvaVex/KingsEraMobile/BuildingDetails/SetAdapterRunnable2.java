package elvaVex.KingsEraMobile.BuildingDetails;

class SetAdapterRunnable2 implements Runnable {

    final ExtrasLoadTask owner;

    SetAdapterRunnable2(ExtrasLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Builds a new adapter over screen.extras on every call. setAdapter touches the list, so
        // this runs on the UI thread.
        owner.screen.extrasList.setAdapter(
                new BuildingsAdapter(owner.screen, owner.screen.extras, owner.screen.buildingName));
    }
}
