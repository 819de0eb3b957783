/*
 * Runs the repository-backed mojos on the two-module build and checks where files land. The
 * reports repository is rootDir/target/cydevia-reports, because the session sets no repository
 * property. The tests cover the project and global folders for deploy, and the single and multi
 * layouts for source-level deploy. They also check that the build goal brings each module's
 * reports back into the root under names suffixed with the module id. Further tests cover skipping
 * projects a goal doesn't apply to, and failing on an unknown provider mode.
 */
package com.cydevia.transfer.cydevia.maven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cydevia.transfer.MojoTestSupport;

import java.io.File;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;
import org.junit.Test;

public class CydeviaMojosTest extends MojoTestSupport {

	private File repository() {
		return new File(rootDir, "target/cydevia-reports");
	}

	private void deploy(MavenProject module, boolean toCydeviaProject, String... reports) throws Exception {
		DeployMojo mojo = new DeployMojo();
		set(mojo, "project", module);
		set(mojo, "session", session);
		set(mojo, "toCydeviaProject", toCydeviaProject);
		set(mojo, "reports", reports);
		mojo.execute();
	}

	private void sourceLevelDeploy(MavenProject module, String mode) throws Exception {
		SourceLevelDeployMojo mojo = new SourceLevelDeployMojo();
		// The same relative path is given for xml and html, so both kinds of report share one
		// repository folder.
		configureSourceLevelDeploy(mojo, module, "target/report", "target/report", mode);
		mojo.execute();
	}

	/**
	 * Returned unexecuted so a test can change parameters, such as buildFailureIgnore, between
	 * runs.
	 */
	private SourceLevelAssembleMojo assembleMojo(MavenProject project, String mode) throws Exception {
		SourceLevelAssembleMojo mojo = new SourceLevelAssembleMojo();
		configureAssemble(mojo, project, "target/report", "target/report", mode);
		return mojo;
	}

	@Test
	public void deployPutsEachEntryFormUnderItsReportDirectory() throws Exception {
		write(moduleA.getBasedir(), "target/result.xml", "result a");
		// Four entry forms: source::name, a bare source, source::name::third part, and a source
		// that doesn't exist. The assertions expect folders test, unit-tests and escape-test
		// respectively. The missing source must be passed over without failing the call.
		deploy(moduleA, true, "target/result.xml::test", "target/result.xml", "target/result.xml::test::escape-test",
				"target/missing.xml::test");

		// With toCydeviaProject true, reports go under groupId/artifactId, here org.example/a.
		File project = new File(repository(), "org.example/a");
		assertEquals("result a", read(project, "test/result.xml"));
		assertEquals("result a", read(project, "unit-tests/result.xml"));
		assertEquals("result a", read(project, "escape-test/result.xml"));

		// With toCydeviaProject false, the same entry goes under global instead.
		deploy(moduleA, false, "target/result.xml::test");
		assertEquals("result a", read(repository(), "global/test/result.xml"));

		// A null reports array must neither fail nor create module b's folder.
		deploy(moduleB, true, (String[]) null);
		assertFalse(new File(repository(), "org.example/b").exists());
	}

	@Test
	public void sourceLevelDeployCopiesModuleReportsInSingleAndMultiMode() throws Exception {
		writeSourceLevelReports(moduleA);
		// Repository-relative names: the cobertura folder is deployed as cb, and the surefire
		// folder as sf with its css and images subfolders.
		String[] files = { "source-level/Main-a.xml", "cb/index.html", "sf/surefire-report.html", "sf/css/site.css",
				"sf/images/icon.gif" };

		// A null mode means the single layout, with files directly under
		// org.example/a/target/report.
		sourceLevelDeploy(moduleA, null);
		File single = new File(repository(), "org.example/a/target/report");
		for (String file : files) {
			assertTrue(file, new File(single, file).isFile());
		}

		sourceLevelDeploy(moduleA, "multi");
		// Multi mode adds a folder named by artifactId, so the same reports land one level deeper
		// in org.example/a/target/report/a.
		File multi = new File(single, "a");
		for (String file : files) {
			assertTrue(file, new File(multi, file).isFile());
		}
	}

	@Test
	public void buildBringsModuleReportsBackIntoTheRoot() throws Exception {
		writeSourceLevelReports(moduleA);
		writeSourceLevelReports(moduleB);
		// Both modules are deployed in multi mode so their reports sit in separate folders that
		// the root build can tell apart.
		sourceLevelDeploy(moduleA, "multi");
		sourceLevelDeploy(moduleB, "multi");

		assembleMojo(root, "multi").execute();

		for (String id : new String[] { "a", "b" }) {
			// Factbases come back under target/temporary/<id> and html under target/site/cb-<id>
			// and sf-<id>, so the two modules never overwrite each other.
			assertEquals("fb " + id, read(rootDir, "target/temporary/" + id + "/source-level/Main-" + id + ".xml"));
			assertEquals("cb " + id, read(rootDir, "target/site/cb-" + id + "/index.html"));
			assertEquals("sf " + id, read(rootDir, "target/site/sf-" + id + "/surefire-report.html"));
			assertEquals("css " + id, read(rootDir, "target/site/sf-" + id + "/css/site.css"));
		}

		// Maven fills htmlPath from the descriptor; by default the reports go to target/site.
		String descriptor = read(new File("target/classes"), "META-INF/maven/plugin.xml");
		// Reads the generated descriptor from target/classes, so this passes only once the build
		// has produced it. Only the build goal's mojo element is searched.
		String build = descriptor.substring(descriptor.indexOf("<goal>build</goal>"));
		build = build.substring(0, build.indexOf("</mojo>"));
		assertTrue(build.contains("<htmlPath implementation=\"java.lang.String\" default-value=\"target/site\">"));
	}

	@Test
	public void goalsSkipProjectsTheyDoNotApplyTo() throws Exception {
		writeSourceLevelReports(root);
		// The root has pom packaging, so the source check skips it and no repository folder may
		// appear.
		sourceLevelDeploy(root, null);
		assertFalse("pom project deployed", repository().exists());

		writeSourceLevelReports(moduleA);
		sourceLevelDeploy(moduleA, null);
		// Module a has reports deployed but is not the execution root, so assemble must still
		// write nothing into it.
		assembleMojo(moduleA, null).execute();
		assertFalse("non-root assembled", new File(moduleA.getBasedir(), "target/temporary").exists());
	}

	@Test
	public void unknownProviderModeFailsTheBuildUnlessIgnored() throws Exception {
		// "dual" is neither single nor multi; the test expects a MojoExecutionException whose
		// message names the mode.
		SourceLevelAssembleMojo mojo = assembleMojo(root, "dual");
		try {
			mojo.execute();
			fail("unknown mode accepted");
		} catch (MojoExecutionException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("dual"));
		}
		set(mojo, "buildFailureIgnore", true);
		// The same mojo, with buildFailureIgnore set, must now return normally.
		mojo.execute();
	}
}
