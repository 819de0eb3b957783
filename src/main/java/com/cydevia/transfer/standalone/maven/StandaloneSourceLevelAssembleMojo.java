package com.cydevia.transfer.standalone.maven;

import com.cydevia.transfer.standalone.StandaloneSourceLevelAssemble;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

public class StandaloneSourceLevelAssembleMojo extends AbstractMojo {
	
	/**
	 * Project.
	 * 
	 */
	protected MavenProject project;

	/**
	 * Session.
	 * 
	 */
	protected MavenSession session;

	/**
	 * Build failure ignore
	 * 
	 */
	protected boolean buildFailureIgnore;

	/**
	 * htmlRRPath
	 * 
	 */
	protected String htmlRRPath;

	/**
	 * xmlRRPath
	 * 
	 */
	protected String xmlRRPath;

	/**
	 * temporaryStoragePath
	 * 
	 */
	protected String temporaryStoragePath;

	/**
	 * htmlPath
	 * 
	 */
	private String htmlPath;

	/**
	 * Provider mode to be used for automation
	 * 
	 */
	protected String cydeviaProviderMode;

	public void execute() throws MojoExecutionException, MojoFailureException {
		try {
			// htmlPath is private and is not marked as configurable like the others, so it may
			// reach the assembler as null.
			StandaloneSourceLevelAssemble sourceLevelAssemble = new StandaloneSourceLevelAssemble(temporaryStoragePath,htmlPath,htmlRRPath,xmlRRPath,cydeviaProviderMode);
			// setMavenData is called before execute so the assembler has the project, session and
			// log when it runs.
			sourceLevelAssemble.setMavenData(project, session, this.getLog());
			sourceLevelAssemble.execute();
		} catch (Exception pe) {
			// Any exception, checked or unchecked, is caught here. When buildFailureIgnore is
			// false it is rethrown as MojoExecutionException with the cause kept, so Maven fails
			// the build. Otherwise it is only logged and the goal ends normally.
			if (buildFailureIgnore == false) {
				throw new MojoExecutionException(pe.getMessage(), pe);
			} else {
				getLog().error(pe);
			}
		}

	}

}
