/*
 * Pairs an army name with its value, both strings kept exactly as set and null until assigned.
 */
package elvaVex.KingsEraMobile;

public class ArmyObject {
	
	private String ArmyName,ArmyValue;

	public String getArmyName() {
		return ArmyName;
	}

	public void setArmyName(String armyName) {
		ArmyName = armyName;
	}

	public String getArmyValue() {
		return ArmyValue;
	}

	public void setArmyValue(String armyValue) {
		ArmyValue = armyValue;
	}

}
