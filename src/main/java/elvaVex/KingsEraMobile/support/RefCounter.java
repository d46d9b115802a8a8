/*
 * Global static counter that callers raise and lower; no bounds are enforced.
 */
package elvaVex.KingsEraMobile.support;

public class RefCounter {
	
	public static int	count = 0;

	public static void increment() {
		count++;
	}

	public static void decrement() {
		
		count--;
		
	}
	
}
