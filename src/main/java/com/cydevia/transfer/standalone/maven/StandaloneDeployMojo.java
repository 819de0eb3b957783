package com.cydevia.transfer.standalone.maven;

import com.cydevia.transfer.standalone.StandaloneDeployer;

import java.io.File;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
 * Maven mojo that runs a StandaloneDeployer over the project base directory. Any exception from
 * deploy propagates unchanged, with no buildFailureIgnore switch.
 * 
 * @goal standalone-deploy
 * @phase site
 */
public class StandaloneDeployMojo extends AbstractMojo {
	
	/**
	 * Report entries of the form source::target, the source relative to the project.
	 * 
	 * @parameter
	 */
	private String[] reports;

	/**
	 * Base directory of the project.
	 * 
	 * @parameter default-value="${basedir}"
	 * @required
	 * @readonly
	 */
	private File basedir;

	public void execute() throws MojoExecutionException, MojoFailureException {
		// basedir must be set before execute runs; a null basedir fails here with a
		// NullPointerException.
		final StandaloneDeployer deployer = new StandaloneDeployer(basedir.getAbsolutePath(),reports);
		deployer.setLogger(getLog());
		deployer.deploy();
	}

}
