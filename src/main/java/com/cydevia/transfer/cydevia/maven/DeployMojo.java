package com.cydevia.transfer.cydevia.maven;

import com.cydevia.transfer.cydevia.DeployHelper;

import java.io.File;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * Deploys reports to cydevia
 * @todo attach reports
 * 
 * @goal deploy
 * @phase site
 * @requiresDependencyResolution test
 * 
 */
public class DeployMojo extends AbstractMojo {

    /**
     * The Maven Project Object
     * 
     * @parameter default-value="${project}"
     * @required
     * @readonly
     */
    private MavenProject project;

    /**
     * The maven session parameter.
     * 
     * @parameter default-value="${session}"
     * @required
     * @readonly
     */
    private MavenSession session;

    /**
     * Parameter determines if reports should be sent to Cydevia project level or sent to Cydevia global reports<br/>
     * <p/>
     * Impacts type of Cydevia file path
     * <p/>
     * <ul>
     * <li>If set to <code>true</code> then file is sent to a specific Cydevia project directory. </li>
     * <li>If set to <code>false</code> then file is sent to global reports Cydevia directory.</li>
     * </ul>
     * 
     * @parameter expression="${cydevia.project.level}" default-value="true"
     */
    private boolean toCydeviaProject = true;

    /**
     *
     *  * Example:
     * <pre>
     * &lt;configuration&gt;
     *   &lt;reports&gt;
     *      &lt;report&gt;target/some-validation-report.html::test::output-directory&lt;/report&gt;
     *   &lt;/reports&gt;
     * &lt;/configuration&gt;
     * </pre>
     * Report definition pattern: [file path base on module directory]::[Cydevia report directory]::[output directory]
     * Cydevia report directory and output directory may be empty. If Cydevia report is empty it will be sent to
     * &lt;artifact-id&gt;/unit-tests folder. Output directory cause sent file with same prefix of the name to
     * &lt;artifact-id&gt;/[output directory].
     *
     *
     * Example:
     * <pre>
     * &lt;configuration&gt;
     *   &lt;reports&gt;
     *    &lt;report&gt;target/result.xml::test&lt;/report&gt;              delivered to &lt;artifact-id&gt;/test/result.xml
     *    &lt;report&gt;target/result.xml::test::escape-test&lt;/report&gt; delivered to &lt;artifact-id&gt;/test/result.xml and
     *                                                        &lt;artifact-id&gt;/escape-test/result.xml
     *    &lt;report&gt;target/result.xml&lt;/report&gt;                    delivered to &lt;artifact-id&gt;/unit-tests/result.xml
     *    &lt;report&gt;target/result.xml::&lt;report&gt;                   delivered to &lt;artifact-id&gt;/unit-tests/result.xml
     *  &lt;/reports&gt;
     * &lt;/configuration&gt;
     * </pre>
     *
     * Note:
     * Unit-tests Cydevia files like: result.xml or result-0.xml are processed in a special way, so with those file
     * name pattern you can use only one [Cydevia report directory]
     *
     * @parameter
     */
    private String[] reports;

    /**
     * Runs once per module: every entry in reports is resolved against this module's base
     * directory, and a missing file is skipped rather than failing the build.
     */
    public void execute() throws MojoExecutionException, MojoFailureException {
        // TODO run only for execution root
        String projectId = project.getArtifactId();
        getLog().info("sourceanalysis:deploy execute for:" + projectId);

        File projectHome = project.getBasedir();
        DeployHelper helper = new DeployHelper(session, getLog());

        // With no reports configured the array is null and nothing is deployed.
        for (int i = 0; reports != null && i < reports.length; i++) {
            // "target/result.xml::test::out" yields ["target/result.xml", "test", "out"]; trailing
            // empty parts are dropped, so "target/result.xml::" yields one part.
            String[] report = reports[i].split("::");

            File reportFile = new File(projectHome, report[0]);
            // An absent or empty Cydevia report directory means unit-tests; the file keeps its name.
            String reportDir = (report.length > 1 && report[1].length() > 0) ? report[1] : "unit-tests";
            // Stays null unless the split produced at least three parts.
            String id= null;
            if (report.length > 2)
            {
                id = report[2]; 
            }
            // A missing file only produces a debug message.
            if (reportFile.exists()) {
                helper.deployToCydevia(reportFile, reportDir + "/" + reportFile.getName(), id, toCydeviaProject, project);
            }
            else {
                if (getLog().isDebugEnabled()) {
                    getLog().debug("cannot deploy " + reports[i] 
                                   + " cause: report does not exists:" + reportFile.getAbsolutePath());
                }
            }
        }
    }
}
