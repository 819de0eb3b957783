package com.cydevia.transfer.standalone.maven;

import com.cydevia.transfer.standalone.StandaloneSourceLevelDeploy;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

public class StandaloneSourceLevelDeployMojo extends AbstractMojo {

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
	 * temporaryStoragePath
	 * 
	 */
	protected String temporaryStoragePath;

	/**
	 * coberturaPath
	 * 
	 */
	protected String coberturaPath;

	/**
	 * junitPath
	 * 
	 */
	protected String junitPath;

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
	 * Provider mode to be used for automation
	 * 
	 */
	protected String cydeviaProviderMode;


	public void execute() throws MojoExecutionException, MojoFailureException {
		try {
			// The argument order must match the constructor: storage, cobertura, junit, html, xml,
			// provider mode.
			StandaloneSourceLevelDeploy sourceLevelDeploy = new StandaloneSourceLevelDeploy(temporaryStoragePath,coberturaPath,junitPath,htmlRRPath,xmlRRPath,cydeviaProviderMode);
			// Maven data is handed over before execute so the deployer can reach the project,
			// session and log.
			sourceLevelDeploy.setMavenData(project, session, this.getLog());
			sourceLevelDeploy.execute();
		} catch (Exception pe) {
			// Every exception is caught. When buildFailureIgnore is false it is wrapped in
			// MojoExecutionException with the cause kept, which fails the build. When true it is
			// only logged and the build continues.
			if (buildFailureIgnore == false) {
				throw new MojoExecutionException(pe.getMessage(), pe);
			} else {
				getLog().error(pe);
			}
		}

	}

}
