/*
 * Writes the origin city name found by LoadCitiesTask into both originCityName and
 * cityOriginTitle. It does this on the UI thread, where those views may be changed.
 */
package elvaVex.KingsEraMobile.Market;

class SetCityNameRunnable implements Runnable {
  SetCityNameRunnable(LoadCitiesTask loadcitiestask1, String s1) {
    owner = loadcitiestask1;
    cityName = s1;
  }

  public void run() {
    owner.activity.originCityName.setText(cityName);
    owner.activity.cityOriginTitle.setText(cityName);
  }

  private final String cityName;
  final LoadCitiesTask owner;
}
