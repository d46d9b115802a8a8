/*
 * Handles a click on one ceremony row and opens TadilManabeActivity with the session values and
 * that row's four resource prices. The item is read from the adapter's list at click time, so the
 * stored position must still be a valid index if the list has changed since binding.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Market.TadilManabeActivity;

final class OpenDetailListener implements View.OnClickListener {
    final CeremonyAdapter owner;
    private final int position;

    OpenDetailListener(CeremonyAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, TadilManabeActivity.class);
        // The receiving activity looks extras up by key, so these spellings, including the
        // capitals in SValue, CityID and ServerURL, must match there.
        intent.putExtra("tokenValue", owner.activity.tValue);
        intent.putExtra("SValue", owner.activity.sValue);
        intent.putExtra("CityID", owner.activity.cityId);
        intent.putExtra("ServerURL", owner.activity.serverUrl);
        intent.putExtra("iron_price", ((CeremonyItem) owner.items.get(position)).getIronPrice());
        intent.putExtra("wood_price", ((CeremonyItem) owner.items.get(position)).getWoodPrice());
        intent.putExtra("stone_price", ((CeremonyItem) owner.items.get(position)).getStonePrice());
        intent.putExtra("crop_price", ((CeremonyItem) owner.items.get(position)).getCropPrice());
        owner.activity.startActivity(intent);
    }
}
