package elvaVex.KingsEraMobile.City;

/**
 * Plain holder for one city as strings. Every field, numeric ones included, stays null until its
 * setter runs.
 */
public class CityInfo {

    private String name;
    private String population;
    private String position;
    private String id;
    private String jamiat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPopulation() {
        return population;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJamiat() {
        return jamiat;
    }

    public void setJamiat(String jamiat) {
        this.jamiat = jamiat;
    }

}
