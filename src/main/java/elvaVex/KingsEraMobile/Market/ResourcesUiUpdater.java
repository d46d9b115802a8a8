/*
 * Runnable posted by CityResourcesLoadTask after a complete load. It shows the current city's four
 * rates in the origin labels, sets autoDisturbEnabled and closes the loading dialog.
 */
package elvaVex.KingsEraMobile.Market;

class ResourcesUiUpdater implements Runnable {
    final CityResourcesLoadTask owner;

    ResourcesUiUpdater(CityResourcesLoadTask owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.activity.woodOriginLabel.setText(this.owner.activity.woodRate);
        this.owner.activity.ironOriginLabel.setText(this.owner.activity.ironRate);
        this.owner.activity.stoneOriginLabel.setText(this.owner.activity.stoneRate);
        this.owner.activity.cropOriginLabel.setText(this.owner.activity.cropRate);
        // Set only here, after the rates have been loaded.
        this.owner.activity.autoDisturbEnabled = true;
        if (this.owner.activity.loadingDialog != null) {
            this.owner.activity.loadingDialog.dismiss();
        }
    }
}
