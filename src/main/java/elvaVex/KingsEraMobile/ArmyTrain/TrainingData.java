package elvaVex.KingsEraMobile.ArmyTrain;

/**
 * Plain holder for one training entry. Numbers start at 0 and strings and arrays at null until
 * set.
 */
public class TrainingData {
	private int level, duration;
	private String info, news;
	private String finishNumber, number;
	private String trainingId;
	private String endDate;
	private String timeLeft;
	private String title, building;
	
	/**
	 * These arrays are stored and returned as given, not copied, so the setter's caller and later
	 * getters share the same array.
	 */
	private String[] startDate, armyCode;
	
	
	
	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setArmyCode(String[] armyCode) {
		this.armyCode = armyCode;
	}
	public String[] getArmyCode() {
		return armyCode;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setFinishNumber(String finishNumber) {
		this.finishNumber = finishNumber;
	}
	public void setStartDate(String[] startDate) {
		this.startDate = startDate;
	}
	public String[] getStartDate() {
		return startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getFinishNumber() {
		return finishNumber;
	}
		public void setTrainingId(String trainingId) {
		this.trainingId = trainingId;
	}

	public String getNumber() {
		return number;
	}

	public void setTimeLeft(String timeLeft) {
		this.timeLeft = timeLeft;
	}

	public String getTrainingId() {
		return trainingId;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getTimeLeft() {
		return timeLeft;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getNews() {
		return news;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getTitle() {
		return title;
	}

	public String getBuilding() {
		return building;
	}

	public int getDuration() {
		return duration;
	}

	public int getLevel() {
		return level;
	}
}
