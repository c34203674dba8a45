package ait.vn.manager;

/**
 * Per-level completion values stored in preferences. Any value other than Locked counts as
 * unlocked.
 */
public class CompletionState {

	public static int Locked = 0;
	public static int Unlocked = 1;// Unlocked but haven't been completed.
	
}
