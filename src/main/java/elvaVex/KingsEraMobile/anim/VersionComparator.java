package elvaVex.KingsEraMobile.anim;

public class VersionComparator {
	
	// Compares two version names
	// Returns -1 if firstVer < secondVer, 
	// 0 if firstVer == secondVer, 
	// 1 if firstVer > secondVer
	public static int compareVersions(String firstVer, String secondVer) {
		String[] v1Parts = firstVer.split("\\."); 
		String[] v2Parts = secondVer.split("\\.");

		int max = Math.max(v1Parts.length, v2Parts.length);
		for (int i = 0; i < max; ++i) {
			// Missing parts count as 0, so "1.2" equals "1.2.0". Parts compare numerically: "1.10"
			// is greater than "1.9". A non-numeric part throws NumberFormatException.
			int v1Value = i < v1Parts.length ? Integer.parseInt(v1Parts[i]) : 0;
			int v2Value = i < v2Parts.length ? Integer.parseInt(v2Parts[i]) : 0;
			if (v1Value < v2Value) {
				return -1;
			}
			else if (v1Value > v2Value) {
				return 1;
			}
		}
		return 0;
	}
	
}
