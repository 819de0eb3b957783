package com.cydevia.maven.builder;

import com.cydevia.qcentreinteraction.audit.util.FileUtil;

import java.io.File;
import java.io.IOException;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.logging.Log;

/**
 * The reports repository: a folder given by the user property cydevia.reports.repository, else
 * target/cydevia-reports under the execution root. Project reports lie in
 * &lt;groupId&gt;/&lt;artifactId&gt;, all others in global.
 * 
 */
public class ReportsRepository {

	/** User property naming the folder of the reports repository. */
	public static final String REPOSITORY_PROPERTY = "cydevia.reports.repository";

	/**
	 * A report to deploy to or read from the repository.
	 */
	public interface IReport {
		boolean isProjectReport();

		String getTargetName();

		File getSourceFolder();

		String getName();

		String getId();

		String getGroupId();

		String getDescription();

		String getArtifactId();
	}

	/**
	 * Copy the report's source file or folder to &lt;location&gt;/&lt;targetName&gt; and, when it is
	 * registered, also to &lt;location&gt;/&lt;id&gt;/&lt;source name&gt;.
	 * 
	 * @param session maven session
	 * @param log maven logging utility instance
	 * @param report report to deploy
	 * @param registerOnCydevia register the report under its id
	 * @throws IOException when a copy fails
	 */
	public static void deployReport(MavenSession session, Log log, IReport report,
			boolean registerOnCydevia) throws IOException {
		// For example, org.example/a for a project report, or global for any other.
		String location = getReportsFolderLocation(session, report);
		File source = report.getSourceFolder();
		// For example, root/org.example/a/test for target name test.
		File target = getRRFolder(session, location + "/" + report.getTargetName());
		// A missing source throws here, before anything is logged or registered.
		FileUtil.copy(source, target);
		log.info("deploy report:" + source + " to:" + target);
		if (registerOnCydevia) {
			// Keeps the source's own name: target/result.xml with id test lands at
			// org.example/a/test/result.xml.
			File registered = getRRFolder(session, location + "/" + report.getId() + "/" + source.getName());
			FileUtil.copy(source, registered);
			log.info("register report " + report.getName() + " (" + report.getDescription() + "):"
					+ registered);
		}
	}

	/**
	 * @return the report's folder relative to the repository root
	 */
	public static String getReportsFolderLocation(MavenSession session, IReport report) {
		if (report.isProjectReport()) {
			return report.getGroupId() + "/" + report.getArtifactId();
		}
		return "global";
	}

	/**
	 * @param path path relative to the repository root
	 * @return the file of that path in the repository
	 */
	public static File getRRFolder(MavenSession session, String path) {
		String root = session.getUserProperties().getProperty(REPOSITORY_PROPERTY);
		if (root == null) {
			// The default lies under the execution root, so all modules of one build share a
			// single repository.
			root = new File(session.getExecutionRootDirectory(), "target/cydevia-reports").getPath();
		}
		return new File(root, path);
	}

	/**
	 * Copy a repository path to a local file or folder.
	 */
	public static void copyToLocalFile(MavenSession session, String path, File dest) throws IOException {
		// Same rules as a deploy: a folder's contents are merged into dest, and existing files are
		// replaced.
		FileUtil.copy(getRRFolder(session, path), dest);
	}
}
