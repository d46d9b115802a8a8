/*
 * Maps a tapped operation row's action string to the screen it opens, adding the extras that
 * screen takes. Depending on the screen, these are the server name, the building name, the token
 * and S values, or the server name with the city id. onClick looks up the action, and
 * performAction walks a chain of exact, case-sensitive matches. An action that matches none opens
 * nothing.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Academy.AcademyResearchActivity;
import elvaVex.KingsEraMobile.Academy.AcademyResearchAttackEquipmentActivity;
import elvaVex.KingsEraMobile.Academy.AcademyResearchDefenseEquipmentActivity;
import elvaVex.KingsEraMobile.ArmyTrain.TrainingActivity;
import elvaVex.KingsEraMobile.Cermony.CermonyActivity;
import elvaVex.KingsEraMobile.Market.MarketOffersListOpratorActivity;
import elvaVex.KingsEraMobile.Market.MarketSendOfferOpratorActivity;
import elvaVex.KingsEraMobile.Market.TadilManabeMarketActivity;
import elvaVex.KingsEraMobile.SendTroops.CaptchaActivity;
import elvaVex.KingsEraMobile.SendTroops.LashgarKeshiEzamNiroActivity;

class OperationItemClickListener implements View.OnClickListener {
	final OperationItemAdapter owner;
	private final int position;
	
	OperationItemClickListener(OperationItemAdapter owner, int position){
		this.owner=owner;
		this.position=position;
	}
	
	/**
	 * A null action throws NullPointerException at the first equals. "Ceremony" and "Research"
	 * start with capitals while the other keys are lowercase, so callers must match that case.
	 */
	private void performAction(String action){
		// The two market offer screens start with no extras.
		if(action.equals("create_offer")){
			owner.activity.startActivity(new Intent(owner.activity,
					MarketSendOfferOpratorActivity.class));
		}else if (action.equals("offers")){
			owner.activity.startActivity(new Intent(owner.activity,
					MarketOffersListOpratorActivity.class));
		}
		else if (action.equals("distribute_resources")) {
			// distribute_resources, Ceremony and the three research actions each pass only
			// ServerName.
			final Intent showMarketActivity = new Intent(owner.activity,
					TadilManabeMarketActivity.class);

			showMarketActivity.putExtra("ServerName",owner.activity.serverName);
			owner.activity.startActivity(showMarketActivity);
		}else if (action.equals("Ceremony")) {
			final Intent showRitualList = new Intent(owner.activity,
					CermonyActivity.class);
				
			showRitualList.putExtra("ServerName",owner.activity.serverName);				
			owner.activity.startActivity(showRitualList);
		}else if (action.equals("Research")) {
			final Intent showRichArts = new Intent(owner.activity,
					AcademyResearchActivity.class);
			
			showRichArts.putExtra("ServerName",owner.activity.serverName);				
			owner.activity.startActivity(showRichArts);				
		}else if (action.equals("research_attack_equipment")) {
			final Intent researchAttackEquipment = new Intent(owner.activity,
					AcademyResearchAttackEquipmentActivity.class);
			
			researchAttackEquipment.putExtra("ServerName",owner.activity.serverName);				
			owner.activity.startActivity(researchAttackEquipment);				
		}else if (action.equals("research_defense_equipment")) {
			final Intent researchDefenseEquipment = new Intent(owner.activity,
					AcademyResearchDefenseEquipmentActivity.class);
			
			researchDefenseEquipment.putExtra("ServerName",owner.activity.serverName);				
			owner.activity.startActivity(researchDefenseEquipment);				
		}else if (action.equals("training")) {
			// training passes BuildingName instead of ServerName.
			final Intent showTrainingOpration = new Intent(owner.activity,
					TrainingActivity.class);
			
			showTrainingOpration.putExtra("BuildingName",owner.activity.buildingName);
			owner.activity.startActivity(showTrainingOpration);					
		}
		else if (action.equals("targets")){
			
			// targets opens CaptchaActivity with the activity's tokenValue and sValue and no
			// server name.
			Intent targetOpration = new Intent(owner.activity, CaptchaActivity.class);
			targetOpration.putExtra("tokenValue", owner.activity.tokenValue);
			targetOpration.putExtra("SValue", owner.activity.sValue);
			owner.activity.startActivity(targetOpration);	
		}
		else if (action.equals("send_troops")){
			// send_troops is the only action that passes both ServerName and CityID.
			final Intent britUlan = new Intent(owner.activity, LashgarKeshiEzamNiroActivity.class);
			britUlan.putExtra("ServerName", owner.activity.serverName);
			britUlan.putExtra("CityID", owner.activity.cityId);
			owner.activity.startActivity(britUlan);
		}
	}
	
	public void onClick(final View v) {				
		// The action is read from activity.buildingList at the row's position, not from
		// owner.items. ListHeightRunnable builds this adapter over that same buildingList, so the
		// two agree.
		String action=((OperationItem)owner.activity.buildingList.get(position)).getAction();
		
		performAction(action);
	}
}
