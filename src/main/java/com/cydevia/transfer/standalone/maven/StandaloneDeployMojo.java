package com.cydevia.transfer.standalone.maven;

import com.cydevia.transfer.standalone.StandaloneDeployer;

import java.io.File;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
 * Maven mojo that runs a StandaloneDeployer over the project base directory. Any exception from
 * deploy propagates unchanged, with no buildFailureIgnore switch.
 */
public class StandaloneDeployMojo extends AbstractMojo {
	
	private String[] reports;
	private File basedir;

	public void execute() throws MojoExecutionException, MojoFailureException {
		// basedir must be set before execute runs; a null basedir fails here with a
		// NullPointerException.
		final StandaloneDeployer deployer = new StandaloneDeployer(basedir.getAbsolutePath(),reports);
		deployer.setLogger(getLog());
		deployer.deploy();
	}

}
