package com.cydevia.layout;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.project.MavenProject;

/**
 * Tells the transfer goals whether they run on the current project and in which layout.
 * 
 */
public class ProjectLayoutProvider {

	/**
	 * One provider per JVM: each init replaces it, and getInstance returns null before any init.
	 */
	private static ProjectLayoutProvider instance;

	private final MavenProject project;
	private final boolean multiRepositoryMode;

	private ProjectLayoutProvider(MavenProject project, boolean multiRepositoryMode) {
		this.project = project;
		// The mode is copied here, so a later LayoutProjectFactory.init does not change this
		// provider.
		this.multiRepositoryMode = multiRepositoryMode;
	}

	/**
	 * Set up the provider for the current project, in the layout that LayoutProjectFactory.init
	 * picked.
	 * 
	 * @param project current maven project
	 * @param session maven session
	 */
	public static void init(MavenProject project, MavenSession session) {
		// LayoutProjectFactory.init must run first, or this takes the mode left by the last init
		// (single if none ran).
		instance = new ProjectLayoutProvider(project, LayoutProjectFactory.isMultiRepositoryMode());
	}

	/**
	 * @return the provider set up by the last init
	 */
	public static ProjectLayoutProvider getInstance() {
		return instance;
	}

	/**
	 * @param isSourceCheck true for the deploy goals, false for the assemble goals
	 * @return for a source check, whether the project has sources (packaging other than pom);
	 *         otherwise whether the project is the execution root
	 */
	public boolean canExecute(boolean isSourceCheck) {
		if (isSourceCheck) {
			// A pom project, such as the aggregating root, has no sources, so deploy goals skip
			// it.
			return !"pom".equals(project.getPackaging());
		}
		// Assemble goals run only on the execution root and skip every module.
		return project.isExecutionRoot();
	}

	/**
	 * @return true when each module has a repository folder of its own
	 */
	public boolean isMultiRepositoryMode() {
		return multiRepositoryMode;
	}
}
