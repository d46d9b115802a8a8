/*
 * Holds one in-progress training entry as six strings. TrainingListLoadTask fills each one from
 * one element of the result array and passes the list of them to TrainingListAdapter. Values are
 * stored as given, with no parsing or checks, and each field stays null until its setter is
 * called.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

public class TrainingItem
{
    private String startTime;
    private String number;
    private String armyName;
    private String finishNumber;
    private String finishTime;
    /**
     * Filled from the entry's "id" key.
     */
    private String trainingId;

    public void setArmyName(String value)
    {
        armyName = value;
    }

    public String getArmyName()
    {
        return armyName;
    }

    public void setStartTime(String value)
    {
        startTime = value;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setFinishTime(String value)
    {
        finishTime = value;
    }

    public String getFinishTime()
    {
        return finishTime;
    }

    public void setFinishNumber(String value)
    {
        finishNumber = value;
    }

    public String getFinishNumber()
    {
        return finishNumber;
    }

    public void setNumber(String value)
    {
        number = value;
    }

    public String getNumber()
    {
        return number;
    }

    public void setTrainingId(String value)
    {
        trainingId = value;
    }

    public String getTrainingId()
    {
        return trainingId;
    }
}
