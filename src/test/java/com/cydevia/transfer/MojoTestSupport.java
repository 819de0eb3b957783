/*
 * Builds a throwaway Maven reactor in a temporary folder before each test and gives subclasses
 * helpers to inject mojo parameters, write and read UTF-8 files, and lay out a module's reports.
 * The root project has pom packaging and is the execution root. Modules a and b are jar projects
 * in subfolders, and all three share group org.example. JUnit runs setUpBuild before each test. A
 * test then writes report files, configures a mojo with one of the configure helpers, and calls
 * execute. The helpers set private fields by name through reflection.
 */
package com.cydevia.transfer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.maven.execution.DefaultMavenExecutionRequest;
import org.apache.maven.execution.DefaultMavenExecutionResult;
import org.apache.maven.execution.MavenExecutionRequest;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.model.Model;
import org.apache.maven.project.MavenProject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * A two-module build as Maven joins it for the mojos: a pom root with modules a and b.
 */
public abstract class MojoTestSupport {

	/**
	 * The rule gives each test a fresh folder and removes it afterwards, so reports deployed by
	 * one test never show up in the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Reassigned by setUpBuild before every test; rootDir is both the root project's basedir and
	 * the session's base directory.
	 */
	protected File rootDir;
	protected MavenProject root;
	protected MavenProject moduleA;
	protected MavenProject moduleB;
	protected MavenSession session;

	@Before
	public void setUpBuild() throws IOException {
		rootDir = folder.getRoot();
		root = project("demo", "pom", rootDir);
		// Only the root is marked as execution root, which lets tests check goals that must run on
		// the execution root alone.
		root.setExecutionRoot(true);
		moduleA = project("a", "jar", new File(rootDir, "a"));
		moduleB = project("b", "jar", new File(rootDir, "b"));
		// Listing a and b as the root's collected projects gives a mojo run on the root the module
		// list of the reactor.
		root.setCollectedProjects(new ArrayList<MavenProject>(Arrays.asList(moduleA, moduleB)));
		MavenExecutionRequest request = new DefaultMavenExecutionRequest();
		// MavenSession.getExecutionRootDirectory returns this base directory, so the default
		// reports repository resolves to rootDir/target/cydevia-reports.
		request.setBaseDirectory(rootDir);
		session = new MavenSession(null, null, request, new DefaultMavenExecutionResult());
	}

	private static MavenProject project(String artifactId, String packaging, File basedir) {
		Model model = new Model();
		model.setGroupId("org.example");
		model.setArtifactId(artifactId);
		model.setVersion("1");
		model.setPackaging(packaging);
		MavenProject project = new MavenProject(model);
		// MavenProject derives getBasedir from the pom file's parent, so a module's basedir is
		// rootDir/a or rootDir/b. Nothing is created on disk until a test writes there.
		project.setFile(new File(basedir, "pom.xml"));
		return project;
	}

	/** Sets a mojo field the way Maven injects a parameter. */
	protected static void set(Object mojo, String name, Object value) throws Exception {
		Class<?> type = mojo.getClass();
		// Walks up the superclasses until one declares the field, so parameters inherited from a
		// mojo base class can be set as well.
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				// Needed because mojo parameters are usually private fields.
				field.setAccessible(true);
				field.set(mojo, value);
				return;
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
			}
		}
	}

	protected static void write(File dir, String path, String content) throws IOException {
		File file = new File(dir, path);
		// Parent folders are created first, so a test can write a deep report path in one call.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
	}

	protected static String read(File dir, String path) throws IOException {
		// Decodes as UTF-8 to match write, so contents compare directly with plain strings.
		return new String(Files.readAllBytes(new File(dir, path).toPath()), "UTF-8");
	}

	/**
	 * A module's factbases, cobertura report and surefire page with its css and images, where the
	 * source level deploy goals read them by default.
	 */
	protected static void writeSourceLevelReports(MavenProject module) throws IOException {
		File dir = module.getBasedir();
		String id = module.getArtifactId();
		// Each content string names the module (for example "fb a" or "cb b"), so an assertion can
		// tell which module a copied file came from. The paths match the local defaults set by
		// configureSourceLevelDeploy.
		write(dir, "target/temporary-storage/source-level/Main-" + id + ".xml", "fb " + id);
		write(dir, "target/site/cobertura/index.html", "cb " + id);
		write(dir, "target/site/surefire/surefire-report.html", "sf " + id);
		write(dir, "target/site/surefire/css/site.css", "css " + id);
		write(dir, "target/site/surefire/images/icon.gif", "img " + id);
	}

	/** Sets a source level deploy mojo's parameters as Maven would, with the default local paths. */
	protected void configureSourceLevelDeploy(Object mojo, MavenProject module, String xmlRRPath,
			String htmlRRPath, String mode) throws Exception {
		set(mojo, "project", module);
		set(mojo, "session", session);
		set(mojo, "temporaryStoragePath", "target/temporary-storage");
		set(mojo, "coberturaPath", "target/site/cobertura");
		set(mojo, "junitPath", "target/site/surefire");
		set(mojo, "xmlRRPath", xmlRRPath);
		set(mojo, "htmlRRPath", htmlRRPath);
		set(mojo, "cydeviaProviderMode", mode);
	}

	/** Sets an assemble mojo's parameters as Maven would, with the default local paths. */
	protected void configureAssemble(Object mojo, MavenProject project, String xmlRRPath, String htmlRRPath,
			String mode) throws Exception {
		set(mojo, "project", project);
		set(mojo, "session", session);
		set(mojo, "temporaryStoragePath", "target/temporary");
		set(mojo, "htmlPath", "target/site");
		set(mojo, "xmlRRPath", xmlRRPath);
		set(mojo, "htmlRRPath", htmlRRPath);
		set(mojo, "cydeviaProviderMode", mode);
	}
}
