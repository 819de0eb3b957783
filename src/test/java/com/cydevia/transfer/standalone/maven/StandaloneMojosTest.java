/*
 * Runs the standalone mojos, which are given explicit repository folders instead of the
 * session-based reports repository. Html goes to rootDir/rr/html and xml to rootDir/rr/xml. The
 * tests cover a plain source-to-target deploy and a source-level deploy with the cobertura report
 * missing. They also cover a multi-mode build that brings root and module reports back into the
 * root.
 */
package com.cydevia.transfer.standalone.maven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydevia.transfer.MojoTestSupport;

import java.io.File;

import org.apache.maven.project.MavenProject;
import org.junit.Test;

public class StandaloneMojosTest extends MojoTestSupport {

	private File html() {
		return new File(rootDir, "rr/html");
	}

	private File xml() {
		return new File(rootDir, "rr/xml");
	}

	private void sourceLevelDeploy(MavenProject module, String mode) throws Exception {
		StandaloneSourceLevelDeployMojo mojo = new StandaloneSourceLevelDeployMojo();
		// Absolute repository paths, so the mojo writes to the same folders whichever module it
		// runs on.
		configureSourceLevelDeploy(mojo, module, xml().getPath(), html().getPath(), mode);
		mojo.execute();
	}

	@Test
	public void standaloneDeployCopiesEachSourceToItsTarget() throws Exception {
		write(moduleA.getBasedir(), "target/result.xml", "result a");
		File target = new File(rootDir, "out/result.xml");
		File absentTarget = new File(rootDir, "out/absent.xml");
		// Each entry is source::absolute target, with the source relative to module a's basedir.
		StandaloneDeployMojo mojo = new StandaloneDeployMojo();
		set(mojo, "basedir", moduleA.getBasedir());
		set(mojo, "reports", new String[] { "target/result.xml::" + target, "target/absent.xml::" + absentTarget });

		// The existing source must be copied; the absent one must be skipped without failing.
		mojo.execute();

		assertEquals("result a", read(target.getParentFile(), "result.xml"));
		assertFalse(absentTarget.exists());

		set(mojo, "reports", null);
		// A null reports array must also run without error.
		mojo.execute();
	}

	@Test
	public void standaloneSourceLevelDeployOnlyWarnsOfMissingCobertura() throws Exception {
		writeSourceLevelReports(moduleA);
		writeSourceLevelReports(moduleB);
		new File(moduleB.getBasedir(), "target/site/cobertura/index.html").delete();
		// The folder can be deleted only once its index file is gone, so the order of these two
		// deletes matters.
		new File(moduleB.getBasedir(), "target/site/cobertura").delete();

		// Without cobertura, module b's deploy must still copy the surefire report and create no
		// cb folder.
		sourceLevelDeploy(moduleB, null);
		assertFalse(new File(html(), "cb").exists());
		assertEquals("sf b", read(html(), "sf/surefire-report.html"));

		// In single mode there is no module folder, so module a's files go straight into rr/xml
		// and rr/html.
		sourceLevelDeploy(moduleA, null);
		assertEquals("fb a", read(xml(), "source-level/Main-a.xml"));
		assertEquals("cb a", read(html(), "cb/index.html"));
		assertEquals("css a", read(html(), "sf/css/site.css"));
		assertEquals("img a", read(html(), "sf/images/icon.gif"));
	}

	@Test
	public void standaloneBuildBringsRootAndModuleReportsBackInMultiMode() throws Exception {
		writeSourceLevelReports(moduleA);
		writeSourceLevelReports(moduleB);
		sourceLevelDeploy(moduleA, "multi");
		sourceLevelDeploy(moduleB, "multi");
		// The root's own report is written by hand under its artifactId, demo, mirroring the
		// multi-mode layout. The test expects it back as cb-demo.
		write(html(), "demo/cb/index.html", "cb demo");

		StandaloneSourceLevelAssembleMojo mojo = new StandaloneSourceLevelAssembleMojo();
		configureAssemble(mojo, root, xml().getPath(), html().getPath(), "multi");
		mojo.execute();

		assertEquals("cb demo", read(rootDir, "target/site/cb-demo/index.html"));
		for (String id : new String[] { "a", "b" }) {
			assertEquals("fb " + id, read(rootDir, "target/temporary/" + id + "/source-level/Main-" + id + ".xml"));
			assertEquals("cb " + id, read(rootDir, "target/site/cb-" + id + "/index.html"));
			assertEquals("sf " + id, read(rootDir, "target/site/sf-" + id + "/surefire-report.html"));
		}
		// The surefire images subfolder must come back along with the page.
		assertTrue(new File(rootDir, "target/site/sf-a/images/icon.gif").isFile());
	}
}
