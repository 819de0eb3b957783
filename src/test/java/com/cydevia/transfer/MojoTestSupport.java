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

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected File rootDir;
	protected MavenProject root;
	protected MavenProject moduleA;
	protected MavenProject moduleB;
	protected MavenSession session;

	@Before
	public void setUpBuild() throws IOException {
		rootDir = folder.getRoot();
		root = project("demo", "pom", rootDir);
		root.setExecutionRoot(true);
		moduleA = project("a", "jar", new File(rootDir, "a"));
		moduleB = project("b", "jar", new File(rootDir, "b"));
		root.setCollectedProjects(new ArrayList<MavenProject>(Arrays.asList(moduleA, moduleB)));
		MavenExecutionRequest request = new DefaultMavenExecutionRequest();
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
		project.setFile(new File(basedir, "pom.xml"));
		return project;
	}

	/** Sets a mojo field the way Maven injects a parameter. */
	protected static void set(Object mojo, String name, Object value) throws Exception {
		Class<?> type = mojo.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				field.set(mojo, value);
				return;
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
			}
		}
	}

	protected static File write(File dir, String path, String content) throws IOException {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	protected static String read(File dir, String path) throws IOException {
		return new String(Files.readAllBytes(new File(dir, path).toPath()), "UTF-8");
	}

	/** A module's factbases, cobertura report and surefire page with its css and images. */
	protected static void writeSourceLevelReports(MavenProject module, String temporaryStorage,
			String cobertura, String surefire) throws IOException {
		File dir = module.getBasedir();
		String id = module.getArtifactId();
		write(dir, temporaryStorage + "/source-level/Main-" + id + ".xml", "fb " + id);
		write(dir, cobertura + "/index.html", "cb " + id);
		write(dir, surefire + "/surefire-report.html", "sf " + id);
		write(dir, surefire + "/css/site.css", "css " + id);
		write(dir, surefire + "/images/icon.gif", "img " + id);
	}
}
