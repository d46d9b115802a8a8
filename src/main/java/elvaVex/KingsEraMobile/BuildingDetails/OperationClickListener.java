/*
 * Turns a tap on a building operation row into the matching screen. onClick looks up the
 * OperationItem at the captured position in the fragment's operationItems and passes its action
 * string to openOperation. openOperation compares that string against fixed action names and
 * starts the matching activity, together with the extras that activity receives. An action that
 * matches none of the names starts nothing.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Academy.AcademyResearchActivity;
import elvaVex.KingsEraMobile.Academy.AcademyResearchAttackEquipmentActivity;
import elvaVex.KingsEraMobile.Academy.AcademyResearchDefenseEquipmentActivity;
import elvaVex.KingsEraMobile.ArmyTrain.TrainingActivity;
import elvaVex.KingsEraMobile.Building.OperationItem;
import elvaVex.KingsEraMobile.Cermony.CermonyActivity;
import elvaVex.KingsEraMobile.Market.MarketOffersListOpratorActivity;
import elvaVex.KingsEraMobile.Market.MarketSendOfferOpratorActivity;
import elvaVex.KingsEraMobile.Market.TadilManabeMarketActivity;
import elvaVex.KingsEraMobile.SendTroops.CaptchaActivity;
import elvaVex.KingsEraMobile.SendTroops.LashgarKeshiEzamNiroActivity;

class OperationClickListener implements View.OnClickListener {

        /**
         * adapter.activity is the BuildingDetailFragment; intents are built from its host activity
         * and started through the fragment.
         */
        final OperationsAdapter adapter;

        /**
         * The row index is fixed when the row is bound and is read against the fragment's
         * operationItems list.
         */
        private final int position;

        OperationClickListener(OperationsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        /**
         * Action names are matched case-sensitively, and the set mixes cases: Ceremony and
         * Research start with capitals while the rest are lower snake case. A value that differs
         * only in case therefore starts nothing.
         */
        private void openOperation(String opName) {
            if (opName.equals("create_offer")) {
                // The market offer screens take no extras.
                adapter.activity.startActivity(new Intent(adapter.activity.getActivity(), MarketSendOfferOpratorActivity.class));
            } else if (opName.equals("offers")) {
                adapter.activity.startActivity(new Intent(adapter.activity.getActivity(), MarketOffersListOpratorActivity.class));
            } else if (opName.equals("distribute_resources")) {
                // The distribution, ceremony, research and equipment screens each receive only the
                // server name, under ServerName.
                Intent intent = new Intent(adapter.activity.getActivity(), TadilManabeMarketActivity.class);
                intent.putExtra("ServerName", adapter.activity.serverName);
                adapter.activity.startActivity(intent);
            } else if (opName.equals("Ceremony")) {
                Intent intent = new Intent(adapter.activity.getActivity(), CermonyActivity.class);
                intent.putExtra("ServerName", adapter.activity.serverName);
                adapter.activity.startActivity(intent);
            } else if (opName.equals("Research")) {
                Intent intent = new Intent(adapter.activity.getActivity(), AcademyResearchActivity.class);
                intent.putExtra("ServerName", adapter.activity.serverName);
                adapter.activity.startActivity(intent);
            } else if (opName.equals("research_attack_equipment")) {
                Intent intent = new Intent(adapter.activity.getActivity(), AcademyResearchAttackEquipmentActivity.class);
                intent.putExtra("ServerName", adapter.activity.serverName);
                adapter.activity.startActivity(intent);
            } else if (opName.equals("research_defense_equipment")) {
                Intent intent = new Intent(adapter.activity.getActivity(), AcademyResearchDefenseEquipmentActivity.class);
                intent.putExtra("ServerName", adapter.activity.serverName);
                adapter.activity.startActivity(intent);
            } else if (opName.equals("training")) {
                // Training gets the building name instead of the server name.
                Intent intent = new Intent(adapter.activity.getActivity(), TrainingActivity.class);
                intent.putExtra("BuildingName", adapter.activity.buildingName);
                adapter.activity.startActivity(intent);
            } else if (opName.equals("targets")) {
                // The targets action opens CaptchaActivity, passing tValue and sValue under
                // tokenValue and SValue.
                Intent intent = new Intent(adapter.activity.getActivity(), CaptchaActivity.class);
                intent.putExtra("tokenValue", adapter.activity.tValue);
                intent.putExtra("SValue", adapter.activity.sValue);
                adapter.activity.startActivity(intent);
            } else if (opName.equals("send_troops")) {
                // Sending troops passes both the server name and the city id.
                Intent intent = new Intent(adapter.activity.getActivity(), LashgarKeshiEzamNiroActivity.class);
                intent.putExtra("ServerName", adapter.activity.serverName);
                intent.putExtra("CityID", adapter.activity.cityId);
                adapter.activity.startActivity(intent);
            }
        }

        @Override
        public void onClick(View view) {
            // The position is resolved at tap time, so the item read is whatever operationItems
            // holds at that moment.
            openOperation(((OperationItem) adapter.activity.operationItems.get(position)).getAction());
        }
}
