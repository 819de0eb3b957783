/*
 * Copies source-level factbases and the cobertura and junit HTML reports out of the common report
 * directories into local folders. setMavenData must run before execute, which initialises the
 * project layout and, if the layout allows execution, stores the multi-repository flag that the
 * three extract methods read. In multi-repository mode the current project and its collected
 * projects are each handled and every path is qualified with the artifact id; otherwise only the
 * current project is handled, with fixed folder names. Copy failures are logged as warnings and do
 * not stop the run.
 */
package com.cydevia.transfer.standalone;

import com.cydevia.layout.LayoutProjectFactory;
import com.cydevia.layout.ProjectLayoutProvider;
import com.cydevia.qcentreinteraction.audit.util.FileUtil;
import com.cydevia.qcentreinteraction.audit.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.project.MavenProject;

public class StandaloneSourceLevelAssemble {

    protected MavenProject mavenProject;
    protected MavenSession mavenSession;
    protected Log mavenLogger;
    protected String htmlRRPath;
    protected String xmlRRPath;
    protected String cydeviaProviderMode;
    protected String temporaryStoragePath;
    protected String htmlPath;
    /**
     * Set by execute from the layout provider; the extract methods choose their folder layout from
     * it, so they rely on execute having run first.
     */
    protected boolean isMultiRepositoryMode;
    
    
    public StandaloneSourceLevelAssemble( String temporaryStoragePath, String htmlPath, String htmlRRPath
            , String xmlRRPath, String cydeviaProviderMode) 
    {
        this.htmlRRPath = htmlRRPath;
        this.xmlRRPath = xmlRRPath;
        this.temporaryStoragePath = temporaryStoragePath;
        this.htmlPath = htmlPath;
        this.cydeviaProviderMode = cydeviaProviderMode;
    }

    public void execute() throws Exception {
        LayoutProjectFactory.init(cydeviaProviderMode);
        ProjectLayoutProvider.init(mavenProject, mavenSession);
        // Passed as false here, while the deploy counterpart passes true.
        boolean isSourceCheck = false;
        if (ProjectLayoutProvider.getInstance().canExecute(isSourceCheck)) {
            String projectId = mavenProject.getArtifactId();
            mavenLogger.info("Source level assemble execute for execution root " + projectId);
            isMultiRepositoryMode = ProjectLayoutProvider.getInstance().isMultiRepositoryMode();
            // Raw list of MavenProject with the current project first, so in multi-repository mode
            // it is extracted before its collected modules; a null or empty module list leaves
            // only the current project.
            List projects = new ArrayList();
            projects.add(mavenProject);
            if(isMultiRepositoryMode)
            {
                List collectedProjects = mavenProject.getCollectedProjects();
                if(collectedProjects != null && !collectedProjects.isEmpty())
                {
                    projects.addAll(collectedProjects); 
                }
            }
            Iterator iter = projects.iterator();
            while (iter.hasNext()) {
                MavenProject mProject = (MavenProject) iter.next();
                extractFactbases(mProject);
                extractCobertura(mProject);
                extractJunit(mProject);
            }
            
        }
    }

    /**
     * Example in multi-repository mode for artifact id core: from <xmlRRPath>/core/source-level to
     * <temporaryStoragePath>/core/source-level, both made full by getFullPath; without that mode
     * the id is left out of both paths.
     */
    protected void extractFactbases (MavenProject project) {
        try
        {
            String projectId = project.getArtifactId();
            mavenLogger.info("Extract factbases");
            // Both paths start from the basedir of mavenProject, not of the project passed in, so
            // every module is read and written under the same root; the argument only supplies the
            // artifact id.
            String from = StringUtil.getFullPath(mavenProject.getBasedir().getAbsolutePath(), xmlRRPath);
            String localFbPath = StringUtil.getFullPath(mavenProject.getBasedir().getAbsolutePath(), temporaryStoragePath);
            File to = null;

            if(isMultiRepositoryMode) {
                from = from + "/" + projectId + "/" + "source-level";
                to = new File(localFbPath, projectId + "/" + "source-level");
            } else {
                from = from +"/source-level";
                to = new File(localFbPath, "source-level");
            }
            
            File fromPath = new File(from);
            
            // A missing source is only noted at info level and nothing is copied.
            if (fromPath.exists()) {
                mavenLogger.info("Extract factbases from " + fromPath + " to " + to);
                FileUtil.copy(fromPath, to);
            } else {
                mavenLogger.info("Factbases don't exist " + fromPath);
            }
        } catch (IOException e) {
            // Copy errors are only logged, so execute moves on to the next extraction and project.
            mavenLogger.warn(e);
        }
    }
    
    /**
     * Multi-repository example for id core: <htmlRRPath>/core/cb goes to <htmlPath>/cb-core, a
     * sibling folder per module; otherwise <htmlRRPath>/cb goes to <htmlPath>/cb.
     */
    protected void extractCobertura(MavenProject project) {
        try {
            String projectId = project.getArtifactId();
            mavenLogger.info("Extract cobertura report");
            String from = StringUtil.getFullPath(mavenProject.getBasedir().getAbsolutePath(), htmlRRPath);
            // This local shadows the field; this.htmlPath is the configured relative path.
            String htmlPath = StringUtil.getFullPath(mavenProject.getBasedir().getAbsolutePath(), this.htmlPath);
            File to = null;
            
            if (isMultiRepositoryMode)
            {
                from = from + "/" + projectId + "/" + "cb";
                to = new File(htmlPath, "cb-" + projectId);
            }
            else
            { 
                from = from +"/cb";
                to = new File(htmlPath, "cb");
            }
            
            File fromPath = new File(from);
            
            if (fromPath.exists())
            {
                mavenLogger.info("Extract cobertura from " + fromPath + " to " + to);
                FileUtil.copy(fromPath, to);
            }
            else
            {
                mavenLogger.info("Coberura report doesn't exist " + fromPath);
            }
        } catch (IOException ie) {
            mavenLogger.warn(ie);
        }
    }
    
    /**
     * Same scheme as extractCobertura with sf in place of cb: <htmlRRPath>/core/sf goes to
     * <htmlPath>/sf-core in multi-repository mode.
     */
    protected void extractJunit(MavenProject project)
    {
        try
        {
            String projectId = project.getArtifactId();
            mavenLogger.info("Extract junit report");
            String from = StringUtil.getFullPath(mavenProject.getBasedir().getAbsolutePath(), htmlRRPath);
            String htmlPath = StringUtil.getFullPath(mavenProject.getBasedir().getAbsolutePath(), this.htmlPath);
            File to = null;
            
            if (isMultiRepositoryMode)
            {
                from = from + "/" + projectId + "/" + "sf";
                to = new File(htmlPath, "sf-" + projectId);
            }
            else
            {
                from = from +"/sf";
                to = new File(htmlPath, "sf");
            }
            
            File fromPath = new File(from);
            
            if (fromPath.exists()) {
                mavenLogger.info("Extract junit from " + fromPath + " to " + to);
                FileUtil.copy(fromPath, to);
            } else {
                mavenLogger.info("Junit report doesn't exist " + fromPath);
            }
        } catch (IOException ie) {
            mavenLogger.warn(ie);
        }
    }

    /**
     * Must be called before execute; the logger set here is used without a null check.
     */
    public void setMavenData(MavenProject mavenProject, MavenSession mavenSession, Log mavenLog) {
        this.mavenProject = mavenProject;
        this.mavenSession = mavenSession;
        this.mavenLogger = mavenLog;
    }
}
