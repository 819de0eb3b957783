/*
 * Copies source-level reports for each module of a multi-module build from the reports repository
 * into folders under the execution root, reversing what SourceLevelDeploy stores. setMavenData
 * must be called before execute, because execute reads the project, session and log that it
 * stores. execute initialises the layout providers, reads the repository mode and creates the
 * DeployHelper. Then, for each collected project, it pulls factbases, cobertura and surefire
 * output through deployFromCydevia, which skips any repository path that doesn't exist.
 */
package com.cydevia.transfer.cydevia;

import com.cydevia.layout.LayoutProjectFactory;
import com.cydevia.layout.ProjectLayoutProvider;
import com.cydevia.qcentreinteraction.audit.util.StringUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.project.MavenProject;

/**
 * Logic for getting source level reports from XmlRR to target folder of project.
 * 
 */
public class SourceLevelAssemble {

	protected MavenProject mavenProject;
	protected MavenSession mavenSession;
	protected Log mavenLogger;

	/**
	 * Repository paths are joined below the reports folder; temporaryStoragePath and htmlPath are
	 * resolved against the execution root's base directory.
	 */
	protected String htmlRRPath;
	protected String xmlRRPath;
	protected String temporaryStoragePath;
	protected String htmlPath;
	protected String cydeviaProviderMode;
	/**
	 * Set in execute; in multi-repository mode each module gets its own artifactId segment in
	 * repository paths and its own suffixed local folder.
	 */
	protected boolean isMultiRepositoryMode;
	protected DeployHelper deployHelper;
	
	public SourceLevelAssemble(String temporaryStoragePath, String htmlPath,
			String htmlRRPath, String xmlRRPath, String cydeviaProviderMode) {
		this.htmlRRPath = htmlRRPath;
		this.xmlRRPath = xmlRRPath;
		this.temporaryStoragePath = temporaryStoragePath;
		this.htmlPath = htmlPath;
		this.cydeviaProviderMode = cydeviaProviderMode;
	}
	
	/**
	 * main action, assemble source level reports to target folder of collector project
	 */
	public void execute() throws Exception {
		// The factory is initialised before the provider, and canExecute is asked with the source
		// check off, unlike SourceLevelDeploy.
		LayoutProjectFactory.init(cydeviaProviderMode);
		ProjectLayoutProvider.init(mavenProject, mavenSession); //setting up layout provider
		boolean isSourceCheck = false;
		if (ProjectLayoutProvider.getInstance().canExecute(isSourceCheck)) {
			String mProjectArtifactId = mavenProject.getArtifactId();
			mavenLogger.info("Source level assemble execute for execution root " + mProjectArtifactId);
				
			isMultiRepositoryMode = ProjectLayoutProvider.getInstance().isMultiRepositoryMode();
	
			deployHelper = new DeployHelper(mavenSession, mavenLogger);
			List collectedProjects = mavenProject.getCollectedProjects();
			
			// A null or empty module list means nothing is extracted.
			if (collectedProjects != null && !collectedProjects.isEmpty()) {
				Iterator iter = collectedProjects.iterator();
				
				while(iter.hasNext()) {
					MavenProject mProject = (MavenProject)iter.next();
					String mProjectId = mProject.getArtifactId();
					
					// extract factbases
					extractFactbases(mProject, mProjectId);
					
					// extract test reports
					extractCoberturaReport(mProject, mProjectId);
					extractJunitReport(mProject, mProjectId);
				}				
			}
		} else {
			if (mavenLogger.isDebugEnabled()) {
				mavenLogger.debug("Cannot execute on artificial artifact");
			}			
		}
	}
	
	/**
	 * Extract factbases reports to target folder
	 */
	protected void extractFactbases(MavenProject mProject, String mProjectId) {
		mavenLogger.debug("Extract factbases");
        String from = xmlRRPath;
        // Local targets come from mavenProject, the execution root, not from mProject, so every
        // module lands under the root's storage folder. Example in multi mode with xmlRRPath "xml"
        // and module "core": "xml/core/source-level" goes to <storage>/core/source-level.
        String localFbPath = StringUtil.getFullPath(mavenProject.getBasedir().getAbsolutePath(), temporaryStoragePath);
        File to = null;
        
        // In single-repository mode every module uses the same from and to paths, so the same copy
        // repeats once per collected project.
        if (isMultiRepositoryMode) {
            from = from + "/" + mProjectId + "/source-level";
            to = new File(localFbPath, mProjectId + "/source-level");
        } else {
            from = from + "/source-level";
        	to = new File(localFbPath, "source-level");
        }

        deployHelper.deployFromCydevia(from, to, mProject);
	}
	
	/**
	 * Extract cobertura report to target folder
	 */
	protected void extractCoberturaReport(MavenProject mProject, String mProjectId) {
		mavenLogger.debug("Extract cobertura report");
        String from = htmlRRPath;
        // This local shadows the field of the same name, which is why the field is read as
        // this.htmlPath.
        String htmlPath = StringUtil.getFullPath(mavenProject.getBasedir().getAbsolutePath(), this.htmlPath);
        File to = null;
        // Example with htmlRRPath "html" and module "core": multi mode reads "html/core/cb" into
        // "cb-core"; otherwise it reads "html/cb" into "cb".
        if (this.isMultiRepositoryMode) {
            from = from + "/" + mProjectId + "/" + "cb";
            to = new File(htmlPath, "cb-" + mProjectId);
        } else {
            from = from + "/" + "cb";
            to = new File(htmlPath, "cb");	
        }
    	
        deployHelper.deployFromCydevia(from, to, mProject);
	}
	
	/**
	 * Extract surefire report to target folder
	 */
	protected void extractJunitReport(MavenProject mProject, String mProjectId) {
		mavenLogger.debug("Extract junit report");
        String from = htmlRRPath;
        String htmlPath = StringUtil.getFullPath(mavenProject.getBasedir().getAbsolutePath(), this.htmlPath);
        File to = null;
        if (this.isMultiRepositoryMode) {
            // Same layout as the cobertura report, with "sf" in place of "cb", for example local
            // folder "sf-core" in multi mode.
            from = from + "/" + mProjectId + "/" + "sf";
            to = new File(htmlPath, "sf-" + mProjectId);
        } else {
            from = from + "/" + "sf";
            to = new File(htmlPath, "sf");	
        }

        deployHelper.deployFromCydevia(from, to, mProject);
	}
	
	/**
	 * @param mavenProject The mavenProject to set.
	 * @param mavenLog The mavenLog to set.
	 */
	public void setMavenData(MavenProject mavenProject, MavenSession mavenSession, Log mavenLog) {
		this.mavenProject = mavenProject;
		this.mavenSession = mavenSession;
		this.mavenLogger = mavenLog;
	}
	
	
}
