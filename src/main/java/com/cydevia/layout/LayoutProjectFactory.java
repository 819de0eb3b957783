package com.cydevia.layout;

/**
 * Picks the repository layout from the provider mode that the mojos are configured with.
 * 
 */
public class LayoutProjectFactory {

	/** Provider mode with one repository for all modules (also the mode when none is set). */
	public static final String SINGLE_MODE = "single";

	/** Provider mode with a repository folder for each module. */
	public static final String MULTI_MODE = "multi";

	/**
	 * Static, so every mojo in the JVM shares it; each execution must call init before
	 * ProjectLayoutProvider.init reads it.
	 */
	private static boolean multiRepositoryMode;

	/**
	 * Select the layout for the coming execution.
	 * 
	 * @param cydeviaProviderMode null, empty, "single" or "multi"
	 * @throws IllegalArgumentException for any other mode
	 */
	public static void init(String cydeviaProviderMode) {
		// Null is checked before length(), and an empty mode counts as no mode set.
		if (cydeviaProviderMode == null || cydeviaProviderMode.length() == 0
				|| SINGLE_MODE.equals(cydeviaProviderMode)) {
			multiRepositoryMode = false;
		} else if (MULTI_MODE.equals(cydeviaProviderMode)) {
			multiRepositoryMode = true;
		} else {
			// Matching is case sensitive, so "Multi" fails too; on this throw the mode from the
			// previous init stays.
			throw new IllegalArgumentException("Unknown cydeviaProviderMode: " + cydeviaProviderMode
					+ " (expected " + SINGLE_MODE + " or " + MULTI_MODE + ")");
		}
	}

	/**
	 * @return true when the last init picked the multi repository layout
	 */
	static boolean isMultiRepositoryMode() {
		return multiRepositoryMode;
	}
}
