/*
 * Plain holder for a city's id and its crop, stone, iron and wood values, all kept as strings;
 * each field starts null and is read and written only through its getter and setter.
 */
package elvaVex.KingsEraMobile.City;

public class CityInfo {

    private String cityId;
    private String crop;
    private String stone;
    private String iron;
    private String wood;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public String getStone() {
        return stone;
    }

    public void setStone(String stone) {
        this.stone = stone;
    }

    public String getIron() {
        return iron;
    }

    public void setIron(String iron) {
        this.iron = iron;
    }

    public String getWood() {
        return wood;
    }

    public void setWood(String wood) {
        this.wood = wood;
    }

}
