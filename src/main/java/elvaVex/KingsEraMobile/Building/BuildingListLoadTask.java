/*
 * Works entirely offline, from the response saved for this server and city. It decrypts that JSON
 * with the activity's cipher value, copies five campaign counters onto the activity, builds the
 * static resource and army list, and posts it to the UI thread. It then converts every
 * buildingInfo entry into a BuildingInfo with build, demolish, upgrade and prerequisite flags, and
 * posts that list in a second runnable. Any exception stops parsing where it occurs and is only
 * printed, so the later steps never run.
 */
package elvaVex.KingsEraMobile.Building;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.RequestTemplates;
import elvaVex.KingsEraMobile.support.RequestCipher;

/**
 *Reads the cached last response from shared preferences and
 *fills the resource list and the building list from it.
 */
class BuildingListLoadTask extends AsyncTask<Void, Void, Void>{

	/**
	 * Screen whose cache, key parts, cipher value, list views and progress dialog this task uses,
	 * and whose fields it fills.
	 */
	final BuildingListActivity activity;
	BuildingListLoadTask(BuildingListActivity buildingList) {
		activity=buildingList;
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Called from doInBackground. It returns null on every path, so outcomes show only through the
	 * runnables it posts or a printed stack trace.
	 */
	@SuppressLint("DefaultLocale")
	protected Void loadBuildings(Void... params) {
		try {	
			// Each server and city pair has its own cached entry; when none exists, the lookup
			// yields the empty default.
			String response=activity.cachePrefs.getString(activity.serverName+activity.cityId+"LastResponse", "");
			String decryptedRes=RequestCipher.decrypt(response, activity.sValue);
			JSONObject resonseJ =new JSONObject(decryptedRes);
			// The payload lies under result.result; if either level is missing, the call throws
			// and the catch below ends the load.
			JSONObject resultData =resonseJ.getJSONObject("result").getJSONObject("result");
			// All five campaignDetail keys must exist, or getString throws before either list is
			// built. The strings are stored unparsed.
			activity.cachedKey=resultData.getJSONObject("campaignDetail").getString("attacks");
			activity.cachedValue=resultData.getJSONObject("campaignDetail").getString("protect");
			activity.unusedText2=resultData.getJSONObject("campaignDetail").getString("return");
			activity.unusedText3=resultData.getJSONObject("campaignDetail").getString("attacks_to_this_city");
			activity.unusedText4=resultData.getJSONObject("campaignDetail").getString("protects_to_this_city");
			// A new list replaces the static one, and its positions match unitNames index for
			// index.
			BuildingListActivity.buildings = new ArrayList<BuildingItem>();
			for(int i=0;i<RequestTemplates.unitNames.length;i++){
				JSONObject node = null;
				BuildingItem item=new BuildingItem();
				// Indices 0 and 6 read no node and stay blank items, indices 1 to 5 come from
				// resources, and 7 onward come from armyCount. For example, with ten names there
				// are blanks at 0 and 6 and eight filled rows.
				if (i<=5&&i!=0) {
					node=resultData.getJSONObject("resources").getJSONObject(RequestTemplates.unitNames[i].toString());
				}
				if(i>=7){
					node=resultData.getJSONObject("armyCount").getJSONObject(RequestTemplates.unitNames[i].toString());
				}
				if(i!=6&&i!=0){
					String resourceName=node.getString("name_i18n");
					String count=node.getString("count");
					item.setName(resourceName);
					item.setCount(count);
					// Lower-casing uses the default locale, which the DefaultLocale suppression
					// covers.
					item.setKey(RequestTemplates.unitNames[i].toString().toLowerCase());
				}
				BuildingListActivity.buildings.add(item);
			}
			// Posted before the buildings are parsed, so resource counts still appear if a later
			// building entry throws.
			activity.runOnUiThread(new BuildingListSetAdapterRunnable(this));

			JSONArray building = resultData.getJSONArray("buildingInfo");
			BuildingInfo buildingItem;
			JSONObject buildingDetailes;

			List<BuildingInfo> buildingStuff=new ArrayList<BuildingInfo>();
			//Go through the building list and get the details of every building element
			for(int i=0; i<building.length();i++){
				buildingDetailes = building.getJSONObject(i);
				buildingItem= new BuildingInfo();
				buildingItem.setTitle(buildingDetailes.getString("name_i18n"));
				buildingItem.setCode(buildingDetailes.getString("name"));
				// The level drawable depends only on the building code, since the other argument
				// is a constant.
				buildingItem.setLevel(BuildingListActivity.getLevelDrawableId(activity, "3", buildingDetailes.getString("name")));
				//Build info exists if the building is already built
				if (buildingDetailes.has("building_level")){
					// Presence of building_level marks the entry as built. These four flags start
					// false, and the status checks below may change them.
					buildingItem.setIsBuilt(true);
					buildingItem.setIsProducing(false);
					buildingItem.setIsMaxLevel(false);
					buildingItem.setIsFinished(false);
					//Building level as Digit
					String buildingHit=buildingDetailes.getString("building_level");
					buildingItem.setDescription(buildingHit);
					//Next level info is available
					if(buildingDetailes.has("nextinfo")){
						// The status checks below reset this to false for "can not build",
						// "in_build" and "in_progress".
						buildingItem.setCanDemolish(true);
					}
					else{
						buildingItem.setCanDemolish(false);
					}
					//Extras of the building
					if(buildingDetailes.has("extra")){
						JSONArray buildingExtras = buildingDetailes.getJSONArray("extra");
						if(buildingExtras.length()>0){
							// Upgrading is offered only for a non-empty extra array; a missing or
							// empty array sets it false and sets no operators.
							buildingItem.setCanUpgrade(true);
							List<BuildingData> buildingPiece = new ArrayList<BuildingData>();
							//Collect the extras
							for(int j=0; j<buildingExtras.length(); j++){
								BuildingData thingThatFixes = new BuildingData();
								JSONObject detailsForBuildingExtra=buildingExtras.getJSONObject(j);
								thingThatFixes.setTitle(detailsForBuildingExtra.getString("name_i18n"));
								// Status gives each extra its first flags: in_build stays visible
								// with a built_time, in_progress is locked and hidden, and any
								// other value is unlocked and hidden.
								if(detailsForBuildingExtra.has("status")){
									String result=detailsForBuildingExtra.getString("status");
									thingThatFixes.setDescription(result);
									if(result.equals("in_build")){
										thingThatFixes.setFinished(false);	
										thingThatFixes.setEnabled(false);	
										thingThatFixes.setAvailable(false);	
										thingThatFixes.setLocked(false);	
										thingThatFixes.setVisible(true);
										thingThatFixes.setLocked(false);
										// Both in_build and in_progress extras need built_time, or
										// getLong throws and the whole load stops.
										thingThatFixes.setTime(detailsForBuildingExtra.getLong("built_time"));
									}
									else if(result.equals("in_progress")){
										thingThatFixes.setAvailable(false);	
										thingThatFixes.setFinished(false);	
										thingThatFixes.setLocked(true);	
										thingThatFixes.setVisible(false);
										thingThatFixes.setLocked(true);
										thingThatFixes.setTime(detailsForBuildingExtra.getLong("built_time"));
									}
									else{
										thingThatFixes.setLocked(false);
										thingThatFixes.setVisible(false);
									}
								}
								//Get details for extras that are built
								if(detailsForBuildingExtra.getInt("building_extra_level")>0){
									// Status is read here without a has check, so a leveled extra
									// that lacks it throws. Enabled and available are forced true
									// at the end of this branch.
									String result=detailsForBuildingExtra.getString("status");
									thingThatFixes.setEnabled(true);
									thingThatFixes.setFinished(false);
									if(result.equals("in_build")){
										thingThatFixes.setFinished(false);
										thingThatFixes.setAvailable(false);
										thingThatFixes.setVisible(true);
										thingThatFixes.setLocked(false);
										thingThatFixes.setTime(detailsForBuildingExtra.getLong("built_time"));
									}
									else if (result.equals("in_progress")){
										thingThatFixes.setAvailable(false);
										thingThatFixes.setFinished(false);
										thingThatFixes.setLocked(true);
										thingThatFixes.setVisible(false);
										thingThatFixes.setTime(detailsForBuildingExtra.getLong("built_time"));
									}
									else{
										thingThatFixes.setLocked(false);
										thingThatFixes.setVisible(false);
									}
									thingThatFixes.setImage(detailsForBuildingExtra.getString("building_extra_level"));
									thingThatFixes.setName(detailsForBuildingExtra.getString("extra_name"));
									thingThatFixes.setEnabled(true);
									thingThatFixes.setAvailable(true);
								}
								else if(detailsForBuildingExtra.getInt("building_extra_level")==0){
									// Level zero means not built: the extra is disabled, hidden
									// and marked finished. Its name comes from info, else from
									// nextinfo, else it is left unset.
									thingThatFixes.setAvailable(false);
									thingThatFixes.setEnabled(false);
									thingThatFixes.setFinished(true);
									thingThatFixes.setVisible(false);
									thingThatFixes.setLocked(false);
									if(detailsForBuildingExtra.has("info")){
										
										String tempName = detailsForBuildingExtra.getJSONObject("info").getString("extra_name");
										thingThatFixes.setName(tempName);
									} else if(detailsForBuildingExtra.has("nextinfo")){
										
										String tempName = detailsForBuildingExtra.getJSONObject("nextinfo").getString("extra_name");
										thingThatFixes.setName(tempName);
									}
									thingThatFixes.setImage(detailsForBuildingExtra.getString("building_extra_level"));
								}
								//Next level info for this extra
								if(detailsForBuildingExtra.has("nextinfo")){
									// This overrides every earlier availability choice, so an
									// extra is available exactly when it has nextinfo. A negative
									// level skips both level branches and keeps only the status
									// flags.
									thingThatFixes.setAvailable(true);
								}
								else{
									thingThatFixes.setAvailable(false);
								}
								buildingPiece.add(thingThatFixes);
							}
							buildingItem.setOperators(buildingPiece);
						}
						//Empty extras list
						else{
							buildingItem.setCanUpgrade(false);
						}
					}
					else{
						buildingItem.setCanUpgrade(false);
					}
					
					//get status of the element that is built
					String buildingStatus=buildingDetailes.getString("status");
					// The status text is kept in the icon URL field and selects the flag groups
					// below. A value matching none of the four strings leaves the flags as set
					// above.
					buildingItem.setIconUrl(buildingStatus);
					//Can not be built yet; keep the prerequisites
					if(buildingStatus.equals("can not build")){
						buildingItem.setIsProducing(false);
						buildingItem.setCanDemolish(false);
						buildingItem.setIsFinished(false);
						buildingItem.setIsMaxLevel(false);
						if(buildingDetailes.has("prerequire")){
							// The prerequisite group's name goes into the image URL field, and
							// each prerequire_data entry is copied as a string in array order. The
							// same copy repeats for "can build" and for unbuilt entries.
							buildingItem.setImageUrl(buildingDetailes.getJSONObject("prerequire").getString("name_i18n"));
							JSONArray op=buildingDetailes.getJSONObject("prerequire").getJSONArray("prerequire_data");
							String[] prereq = new String[op.length()];
							for(int kp=0; kp<prereq.length; kp++){
								prereq[kp]=op.getString(kp);
							}
							buildingItem.setExtras(prereq);
						}
					}
					//Can be built
					if(buildingStatus.equals("can build")){
						buildingItem.setIsProducing(true);
						buildingItem.setIsFinished(false);
						buildingItem.setIsMaxLevel(false);
						if(buildingDetailes.has("prerequire")){
							buildingItem.setImageUrl(buildingDetailes.getJSONObject("prerequire").getString("name_i18n"));
							JSONArray op=buildingDetailes.getJSONObject("prerequire").getJSONArray("prerequire_data");
							String[] prereq = new String[op.length()];
							for(int kp=0; kp<prereq.length; kp++){
								prereq[kp]=op.getString(kp);
							}
							buildingItem.setExtras(prereq);
						}
					}
					//In build
					if(buildingStatus.equals("in_build")){
						buildingItem.setIsProducing(false);
						buildingItem.setCanDemolish(false);
						// For example, level "2" with nextinfo and status in_build ends up built,
						// not demolishable and max-level, with built_time copied.
						buildingItem.setIsMaxLevel(true);
						buildingItem.setIsFinished(false);
						buildingItem.setBuiltTime(buildingDetailes.getLong("built_time"));
					}
					//In progress
					else if (buildingStatus.equals("in_progress")){
						buildingItem.setCanDemolish(false);
						buildingItem.setIsProducing(false);
						buildingItem.setIsFinished(true);
						buildingItem.setIsMaxLevel(false);
						buildingItem.setBuiltTime(buildingDetailes.getLong("built_time"));
					}
				}
				//Building is not built
				else if (!buildingDetailes.has("building_level")){
					// Unbuilt entries never offer demolition or upgrade and read no built_time,
					// even when their status is in_build or in_progress.
					buildingItem.setIsBuilt(false);
					buildingItem.setCanDemolish(false);
					buildingItem.setCanUpgrade(false);
					//Get status of the element
					String buildingStatus=buildingDetailes.getString("status");
					buildingItem.setIconUrl(buildingStatus);
					//Can't build item
					if(buildingStatus.equals("can not build")){
						buildingItem.setIsProducing(false);
						buildingItem.setCanDemolish(false);
						buildingItem.setIsFinished(false);
						buildingItem.setIsMaxLevel(false);
						if(buildingDetailes.has("prerequire")){
							buildingItem.setImageUrl(buildingDetailes.getJSONObject("prerequire").getString("name_i18n"));
							JSONArray op=buildingDetailes.getJSONObject("prerequire").getJSONArray("prerequire_data");
							String[] prereq = new String[op.length()];
							for(int kp=0; kp<prereq.length; kp++){
								prereq[kp]=op.getString(kp);
							}
							buildingItem.setExtras(prereq);
						}
					}
					//Can build item
					if(buildingStatus.equals("can build")){
						buildingItem.setIsProducing(true);
						buildingItem.setIsFinished(false);
						buildingItem.setIsMaxLevel(false);
						if(buildingDetailes.has("prerequire")){
							buildingItem.setImageUrl(buildingDetailes.getJSONObject("prerequire").getString("name_i18n"));
							JSONArray op=buildingDetailes.getJSONObject("prerequire").getJSONArray("prerequire_data");
							String[] prereq = new String[op.length()];
							for(int kp=0; kp<prereq.length; kp++){
								prereq[kp]=op.getString(kp);
							}
							buildingItem.setExtras(prereq);
						}
					}
					//In build item
					if(buildingStatus.equals("in_build")){
						buildingItem.setIsProducing(false);
						buildingItem.setCanDemolish(false);
						buildingItem.setIsMaxLevel(true);
						buildingItem.setIsFinished(false);
					}
					//In progress
					else if (buildingStatus.equals("in_progress")){
						buildingItem.setCanDemolish(false);
						buildingItem.setIsProducing(false);
						buildingItem.setIsFinished(true);
						buildingItem.setIsMaxLevel(false);
					}
				}
				//Add this building to the building list containing all buildings
				buildingStuff.add(buildingItem);			
			}
			//Close the progress dialog if it is shown
			if(activity.progressDialog!=null){
				// Reached only when every entry parsed; an exception above skips this and leaves
				// the dialog up.
				activity.progressDialog.dismiss();
			}
			// The cast holds because buildingStuff was created as an ArrayList.
			activity.runOnUiThread(new BuildingSummaryAdapterRunnable(this,(ArrayList<BuildingInfo>) buildingStuff));
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
		
	@Override
	protected Void doInBackground(Void... arg0) {
		// All work is in loadBuildings; onPreExecute is empty, so nothing changes on screen before
		// the load starts.
		return loadBuildings(arg0);
	}
}
