/*
 * Runs a once-a-second tick. It lowers getQueueFreeTime by one for each in-progress item in
 * activity.upgradeList and refreshes the adapter. It then reposts activity.ticker on
 * activity.handler after 1000 ms.
 */
package elvaVex.KingsEraMobile.Academy;

class ResearchTimerTask implements Runnable {
	AcademyResearchAttackEquipmentActivity activity;
	 ResearchTimerTask(AcademyResearchAttackEquipmentActivity activity){
		 this.activity = activity;
	 }
	 private void tickTimers(){
			for(int i=0;i<activity.upgradeList.size();i++){
				if(activity.upgradeList.get(i).getInProgress()){
					activity.upgradeList.get(i).setQueueFreeTime(activity.upgradeList.get(i).getQueueFreeTime()-1);
				}
				activity.adapter.notifyDataSetChanged();
			}		 
	 }
public void run() {
	tickTimers();
	// Reposting keeps the tick loop running for as long as the handler still holds
	// activity.ticker.
	activity.handler.postDelayed(activity.ticker, 1000);
}

}
