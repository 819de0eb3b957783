package com.cydevia.transfer.standalone.maven;

import com.cydevia.transfer.standalone.StandaloneSourceLevelAssemble;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * Copies the source level reports from the report folders into the execution root.
 * 
 * @goal standalone-build
 * @phase package
 */
public class StandaloneSourceLevelAssembleMojo extends AbstractMojo {
	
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
	 * temporaryStoragePath
	 * 
	 * @parameter expression="${temporary.storage.path}" default-value="target/temporary"
	 */
	protected String temporaryStoragePath;

	/**
	 * htmlPath
	 * 
	 * @parameter expression="${html.path}" default-value="target/site"
	 */
	private String htmlPath;

	/**
	 * Provider mode to be used for automation
	 * 
	 * @parameter
	 */
	protected String cydeviaProviderMode;

	public void execute() throws MojoExecutionException, MojoFailureException {
		try {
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
