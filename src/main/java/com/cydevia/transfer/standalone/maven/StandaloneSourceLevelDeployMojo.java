package com.cydevia.transfer.standalone.maven;

import com.cydevia.transfer.standalone.StandaloneSourceLevelDeploy;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * Copies a module's source level reports to the report folders.
 * 
 * @goal standalone-source-level-deploy
 */
public class StandaloneSourceLevelDeployMojo extends AbstractMojo {

	/**
	 * Project.
	 * 
	 * @parameter default-value="${project}"
	 * @required
	 * @readonly
	 */
	protected MavenProject project;

	/**
	 * Session.
	 * 
	 * @parameter default-value="${session}"
	 * @required
	 * @readonly
	 */
	protected MavenSession session;

	/**
	 * Build failure ignore
	 * 
	 * @parameter expression="${cydevia.buildFailure.ignore}" default-value="false"
	 */
	protected boolean buildFailureIgnore;

	/**
	 * temporaryStoragePath
	 * 
	 * @parameter expression="${temporary.storage.path}" default-value="target/temporary-storage"
	 */
	protected String temporaryStoragePath;

	/**
	 * coberturaPath
	 * 
	 * @parameter expression="${cobertura.path}" default-value="target/site/cobertura"
	 */
	protected String coberturaPath;

	/**
	 * junitPath
	 * 
	 * @parameter expression="${junit.path}" default-value="target/site/surefire"
	 */
	protected String junitPath;

	/**
	 * htmlRRPath
	 * 
	 * @parameter expression="${html.report.path}" default-value="target/report"
	 */
	protected String htmlRRPath;

	/**
	 * xmlRRPath
	 * 
	 * @parameter expression="${xml.report.path}" default-value="target/report"
	 */
	protected String xmlRRPath;
	
	/**
	 * Provider mode to be used for automation
	 * 
	 * @parameter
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
