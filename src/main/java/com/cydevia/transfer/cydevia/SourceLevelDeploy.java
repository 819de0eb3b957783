/*
 * Pushes one module's source-level reports from its base directory into the reports repository,
 * under the relative paths that SourceLevelAssemble reads back. setMavenData must come before
 * execute. execute initialises the layout providers, and only if canExecute passes with the source
 * check on does it create the DeployHelper, read the repository mode and deploy factbases,
 * cobertura and surefire output in that order. Every deploy passes a null report key to
 * deployToCydevia, which logs a missing source and skips it.
 */
package com.cydevia.transfer.cydevia;

import com.cydevia.layout.LayoutProjectFactory;
import com.cydevia.layout.ProjectLayoutProvider;

import java.io.File;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.project.MavenProject;

/**
 * Logic for adding source level reports to XmlRR.
 * 
 *
 */
public class SourceLevelDeploy {
	
	protected String temporaryStoragePath;
	protected String coberturaPath;
	protected String junitTestPath;
	protected String htmlRRPath;
	protected String xmlRRPath;
	protected String cydeviaProviderMode;
	protected MavenProject mavenProject;
	protected MavenSession mavenSession;
	protected Log mavenLogger;
	protected boolean isMultiRepositoryMode;
	protected DeployHelper deployHelper;
	
	public SourceLevelDeploy(String temporaryStoragePath, String coberturaPath,
			String junitTestPath, String htmlRRPath, String xmlRRPath, String cydeviaProviderMode) {
		this.temporaryStoragePath = temporaryStoragePath;
		this.coberturaPath = coberturaPath;
		this.junitTestPath = junitTestPath;
		this.htmlRRPath = htmlRRPath;
		this.xmlRRPath = xmlRRPath;
		this.cydeviaProviderMode = cydeviaProviderMode;
	}
	
	/**
	 * main action, deploy source level reports to XmlRR
	 */
	public void execute() throws Exception {
		LayoutProjectFactory.init(cydeviaProviderMode);		
		ProjectLayoutProvider.init(mavenProject, mavenSession); //setting up layout provider
		boolean isSourceCheck = true;
		if (ProjectLayoutProvider.getInstance().canExecute(isSourceCheck)) {
			String artifactId = mavenProject.getArtifactId();
			mavenLogger.info("Source level deploy execute for: " + artifactId);

			deployHelper = new DeployHelper(mavenSession, mavenLogger);
			File projectHome = mavenProject.getBasedir();
			// The deploy methods below branch on this flag, so it must be read, after the
			// providers are initialised, before they run.
			this.isMultiRepositoryMode = ProjectLayoutProvider.getInstance().isMultiRepositoryMode();
			// Factbases
			deployFactbases(projectHome, artifactId);

			// Cobertura
			deployCobertura(projectHome, artifactId);

			// Junit unit test
			deployTests(projectHome, artifactId);
		} else {
			if (mavenLogger.isDebugEnabled()) {
				mavenLogger.debug("Cannot execute on artificial artifact");
			}
		}
	}
	
	/**
	 * Deploy factbase reports to XmlRR
	 */
	protected void deployFactbases(File projectHome, String artifactId) {
		// Example in multi mode with artifact "core" and xmlRRPath "xml":
		// <base>/<temporaryStoragePath>/source-level is deployed to "xml/core/source-level".
		File factbasesDir = new File(projectHome, temporaryStoragePath);
		factbasesDir = new File(factbasesDir, "source-level");
		String to = null;

		if (this.isMultiRepositoryMode) {
			to = xmlRRPath + "/" + artifactId + "/" + "source-level";
		} else {
			to = xmlRRPath + "/" + "source-level";
		}
		// A null report key deploys the files without registering them on Cydevia.
		deployHelper.deployToCydevia(factbasesDir, to, null, true, mavenProject);
	}
	
	/**
	 * Deploy cobertura report to XmlRR
	 */
	protected void deployCobertura(File projectHome, String artifactId) {
		// The whole cobertura folder is deployed in a single call.
		File coberturaDir = new File(projectHome, coberturaPath);
		String to = null;
		if (this.isMultiRepositoryMode) {
			to = htmlRRPath + "/" + artifactId + "/" + "cb";
		} else {
			to = htmlRRPath + "/" + "cb";
		}
		deployHelper.deployToCydevia(coberturaDir, to, null, true, mavenProject);
	}
	
	/**
	 * Deploy surefire report to XmlRR
	 */
	protected void deployTests(File projectHome, String artifactId) {
		File testDir = new File(projectHome, junitTestPath);
		String to = null;
	
		if (this.isMultiRepositoryMode) {
			to = htmlRRPath + "/" + artifactId + "/" + "sf";
		} else {
			to = htmlRRPath + "/" + "sf";
		}
		// Only the report page and its css and images folders are sent, in three separate calls,
		// so each one is skipped on its own if its source is missing. Example in multi mode for
		// "core" with htmlRRPath "html": the page goes to "html/core/sf/surefire-report.html".
		deployHelper.deployToCydevia(new File(testDir, "surefire-report.html"),
				to + "/" + "surefire-report.html", null, true, mavenProject);
		deployHelper.deployToCydevia(new File(testDir, "css"), to + "/" + "css", null, true, mavenProject);
		deployHelper.deployToCydevia(new File(testDir, "images"), to + "/" + "images", null, true, mavenProject);
	}
	
	/**
	 * @param mavenProject The mavenProject to set.
	 * @param mavenLog The mavenLog to set.
	 */
	public void setMavenData(MavenProject mavenProject, MavenSession mavenSession, Log mavenLog) {
		// The constructor leaves these unset, so execute fails without this call.
		this.mavenProject = mavenProject;
		this.mavenSession = mavenSession;
		this.mavenLogger = mavenLog;
	}

}
