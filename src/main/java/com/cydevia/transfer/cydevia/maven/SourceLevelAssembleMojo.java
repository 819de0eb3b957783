package com.cydevia.transfer.cydevia.maven;

import com.cydevia.transfer.cydevia.SourceLevelAssemble;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * @goal build
 * @phase package
 * 
 * 
 */
public class SourceLevelAssembleMojo extends AbstractMojo {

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
   * Relative path of the common report directory (relative to the current project)
   * in which html sub reports (like coverage report, junit report) are stored.
   *
   * @parameter expression="${html.report.path}" default-value="target/report"
   */
  protected String htmlRRPath;

  /**
   * Path of the common XML report directory in which xml sub reports (like
   * SourceMonitor consolidated result) are deployed.
   * 
   * @parameter expression="${xml.report.path}" default-value="target/report"
   */
  protected String xmlRRPath;

  /**
   * Path to store analysis data  
   *
   * @parameter expression="${temporary.storage.path}" default-value="target/temporary"
   */
  protected String temporaryStoragePath;

 /**
  * Path (relative to the current project) to which the html reports are extracted.
  * 
  * @parameter expression="${html.path}" default-value="target/site"
  */
 private String htmlPath;
 
 /**
  * Type of Cydevia provider
  * @parameter
  */
 protected String cydeviaProviderMode;


 /**
  * Builds and runs the assemble step; with buildFailureIgnore set, any exception is logged and the
  * build continues, otherwise it is rethrown as MojoExecutionException.
  */
 public void execute() throws MojoExecutionException, MojoFailureException {
     try{
         // Argument order matters: temporary storage, html extraction path, html report root, xml
         // report root, provider mode.
         SourceLevelAssemble sourceLevelAssemble = new SourceLevelAssemble(temporaryStoragePath, htmlPath
                                                                            , htmlRRPath, xmlRRPath
                                                                            , cydeviaProviderMode);
         // Maven data must be set before execute, which dereferences the project, session and
         // logger.
         sourceLevelAssemble.setMavenData(project, session, getLog());
         sourceLevelAssemble.execute();
     } catch (Exception pe) {
         // Only Exception is caught; Errors always propagate regardless of buildFailureIgnore.
         if (!buildFailureIgnore) {
             throw new MojoExecutionException(pe.getMessage(), pe);
         }
         getLog().error(pe);
     }
 }
}
