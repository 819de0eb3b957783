package com.cydevia.transfer.cydevia.maven;

import com.cydevia.transfer.cydevia.SourceLevelDeploy;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * Deploys reports to cydevia
 * 
 * @goal source-level-deploy
 * 
 */
public class SourceLevelDeployMojo extends AbstractMojo {

    /**
    * The Maven Project Object
    * 
    * @parameter default-value="${project}"
    * @required
    * @readonly
    */
   protected MavenProject project;

   /**
    * The maven session parameter.
    * 
    * @parameter default-value="${session}"
    * @required
    * @readonly
    */
   protected MavenSession session;

   /**
   * If set to true cydevia build does not stop when failure occurs
   *
   * @parameter expression="${cydevia.buildFailure.ignore}" default-value="false"
   */
  protected boolean buildFailureIgnore;

  /**
  * Path for temporary storage with xml report of factbases
  *
  * Name of factbases is the same as the name of source, example: main.java -> main.xml
  * 
  * @parameter expression="${temporary.storage.path}" default-value="target/temporary-storage"
  */
  protected String temporaryStoragePath;

  /**
   * Relative path of the cobertura report directory (relative to the current project).
   * @parameter expression="${cobertura.path}" default-value="target/site/cobertura" 
   */
  protected String coberturaPath;
  
  /**  
   * Path of the junit/surefire report directory
   * @parameter expression="${junit.path}" default-value="target/site/surefire" 
   */
  protected String junitPath;
  
  /**
   * Path of the common XML report directory in which sub reports (like SourceMonitor consolidated result) are
   * deployed.
   * <p/>
   * Used in component source-level.
   * 
   * @parameter expression="${xml.report.path}" default-value="target/report"
   */
  protected String xmlRRPath;
  
  /**
   * Path of the common report directory (relative to the current project)
   * in which html sub reports (like coverage report, junit report) are stored.
   * @parameter expression="${html.report.path}" default-value="target/report"
   */
  protected String htmlRRPath;
  
  /**
   * Type of Cydevia provider
   * @parameter
   */
  protected String cydeviaProviderMode;

  /**
   * Copies this module's factbases, cobertura and surefire reports into the common report
   * directories; failures stop the build unless buildFailureIgnore is true, in which case they are
   * only logged.
   */
  public void execute() throws MojoExecutionException, MojoFailureException {
      try{
          // Argument order matters: temporary storage, cobertura, junit, html report root, xml
          // report root, provider mode.
          SourceLevelDeploy sourceLevelDeploy = new SourceLevelDeploy(temporaryStoragePath, coberturaPath, junitPath
                                                                       , htmlRRPath , xmlRRPath, cydeviaProviderMode);
          // Must precede execute, which dereferences the project, session and logger.
          sourceLevelDeploy.setMavenData(project, session, getLog());
          sourceLevelDeploy.execute();
      } catch (Exception pe) {
          if (!buildFailureIgnore) {
              throw new MojoExecutionException(pe.getMessage(), pe);
          }
          getLog().error(pe);
      }
  }
}
