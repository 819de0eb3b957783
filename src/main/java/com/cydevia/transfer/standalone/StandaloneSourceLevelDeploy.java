/*
 * Copies one project's build output into the common report directories: factbases from temporary
 * storage into <xmlRRPath>, and the cobertura and surefire HTML reports into <htmlRRPath> under cb
 * and sf. setMavenData must be called first; execute then initialises the project layout and runs
 * the three deploy steps in turn only when the layout allows it. The multi-repository flag adds an
 * artifact-id folder to each destination. Each step catches its own IOException and logs it as a
 * warning, so a failing step does not stop the next.
 */
package com.cydevia.transfer.standalone;

import com.cydevia.layout.LayoutProjectFactory;
import com.cydevia.layout.ProjectLayoutProvider;
import com.cydevia.qcentreinteraction.audit.util.FileUtil;
import com.cydevia.qcentreinteraction.audit.util.StringUtil;

import java.io.File;
import java.io.IOException;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.project.MavenProject;

public class StandaloneSourceLevelDeploy {

    protected String temporaryStoragePath;
    protected String coberturaPath;
    protected String junitPath;
    protected String htmlRRPath;
    protected String xmlRRPath;
    protected String cydeviaProviderMode;
    protected MavenProject mavenProject;
    protected MavenSession mavenSession;
    protected Log mavenLogger;
    protected boolean isMultiRepositoryMode;

    public StandaloneSourceLevelDeploy(String temporaryStoragePath, String coberturaPath, String junitPath
            , String htmlRRPath, String xmlRRPath, String cydeviaProviderMode)
    {
        this.temporaryStoragePath = temporaryStoragePath;
        this.coberturaPath = coberturaPath;
        this.junitPath = junitPath;
        this.htmlRRPath = htmlRRPath;
        this.xmlRRPath = xmlRRPath;
        this.cydeviaProviderMode = cydeviaProviderMode;
    }

    public void execute() throws Exception {
        LayoutProjectFactory.init(cydeviaProviderMode);
        ProjectLayoutProvider.init(mavenProject, mavenSession);
        // Passed as true here, unlike the assemble counterpart.
        boolean isSourceCheck = true;
        if (ProjectLayoutProvider.getInstance().canExecute(isSourceCheck)) {
            String projectId = mavenProject.getArtifactId();
            mavenLogger.info("Standalone source level deploy execute for: " + projectId);
            isMultiRepositoryMode = ProjectLayoutProvider.getInstance().isMultiRepositoryMode();
            deployFactbases();
            deployCobertura();
            deployJunit();
        }
        else
        {
            // The refusal message is written at info level, but only when debug logging is
            // enabled.
            if (mavenLogger.isDebugEnabled())
            {
                mavenLogger.info("Cannot execute on artificial artifact");
            }
        }
    }

    /**
     * Example for artifact id core in multi-repository mode:
     * <basedir>/<temporaryStoragePath>/source-level is copied to <xmlRRPath>/core/source-level;
     * the source side never carries the id.
     */
    protected void deployFactbases() {
        try
        {
            File projectHome = mavenProject.getBasedir();
            String projectId = mavenProject.getArtifactId();
            File factbasesDir = new File(projectHome, temporaryStoragePath);
            factbasesDir = new File(factbasesDir, "source-level");
            String to = StringUtil.getFullPath(projectHome.getAbsolutePath(), xmlRRPath);

            if(isMultiRepositoryMode)
            {
                to = to + "/" + projectId + "/" + "source-level";
            } else {
                to = to + "/source-level";
            }

            File toPath = new File(to);

            // Only this step checks that its source exists; a missing folder is noted at info
            // level.
            if(factbasesDir.exists()) {
                mavenLogger.info("Copy factbases from " + factbasesDir + " to " + toPath);
                FileUtil.copy(factbasesDir, toPath);
            } else {
                mavenLogger.info("Factbases don't exist " + factbasesDir);
            }
        } catch (IOException e) {
            mavenLogger.warn(e);
        }
    }

    /**
     * Copies the whole coberturaPath folder to <htmlRRPath>/cb, or <htmlRRPath>/core/cb for id
     * core in multi-repository mode, without first checking that the source exists.
     */
    protected void deployCobertura() {
        try
        {
            File projectHome = mavenProject.getBasedir();
            String projectId = mavenProject.getArtifactId();
            File coberturaDir = new File(projectHome, coberturaPath);
            String to = StringUtil.getFullPath(projectHome.getAbsolutePath(), htmlRRPath);
            if (isMultiRepositoryMode)
            {
                to = to + "/" + projectId + "/" + "cb";
            } else {
                to = to +"/cb";
            }

            File toPath = new File (to);
            // Logged at debug level, unlike the factbase step's info message.
            mavenLogger.debug("Copy cobertura from " + coberturaDir + " to " + toPath);
            FileUtil.copy(coberturaDir, toPath);

        } catch (IOException e) {
            mavenLogger.warn(e);
        }
    }

    /**
     * Copies only surefire-report.html and the css and images folders from junitPath into
     * <htmlRRPath>/sf or <htmlRRPath>/<id>/sf.
     */
    protected void deployJunit() {
        try
        {
            File projectHome = mavenProject.getBasedir();
            String projectId = mavenProject.getArtifactId();
            File junitDir = new File(projectHome, junitPath);
            String to = StringUtil.getFullPath(projectHome.getAbsolutePath(), htmlRRPath);
            if (isMultiRepositoryMode)
            {
                to = to + "/" + projectId + "/" + "sf";
            } else {
                to = to +"/sf";
            }

            File toPath = new File (to);
            // Creates the sf destination, including missing parents, before the three copies into
            // it.
            toPath.mkdirs();
            mavenLogger.debug("Copy junit from " + junitDir + " to " + toPath);
            // The three copies share one try block, so an IOException on one skips those after it.
            FileUtil.copy(new File(junitDir, "surefire-report.html"), new File(toPath, "surefire-report.html"));
            FileUtil.copy(new File(junitDir, "css"), new File(toPath, "css"));
            FileUtil.copy(new File(junitDir, "images"), new File(toPath, "images"));

        } catch (IOException e) {
            mavenLogger.warn(e);
        }
    }

    /**
     * Must be called before execute; the project, session and log set here are used without null
     * checks.
     */
    public void setMavenData(MavenProject mavenProject, MavenSession mavenSession, Log mavenLog) {
        this.mavenProject = mavenProject;
        this.mavenSession = mavenSession;
        this.mavenLogger = mavenLog;
    }
}
