package com.cydevia.transfer.cydevia;

import com.cydevia.maven.builder.ReportsRepository;

import java.io.File;
import java.io.IOException;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.project.MavenProject;

/**
 * Utility class simplifying report deploying to Cydevia.
 * 
 */
public class DeployHelper {

	private MavenSession mavenSession;
	private Log mavenLog;

	/**
	 * Create new instance of deploy helper for given deploy session. 
	 * 
	 * @param session maven session
	 * @param log maven logging utility instance
	 */
	public DeployHelper(MavenSession session, Log log) {
		this.mavenSession = session;
		this.mavenLog = log;
	}

	/**
	 * Deploy some report to XmlRR and register that in Cydevia if reportKey is specified.
	 * 
	 * @param sourceFolder folder with report to deploy
	 * @param targetName target name of report
	 * @param reportKey report key
	 * @param isProjectReport is report instance of project or release report
	 * @param project source project to deploy report from
	 */
	public synchronized void deployToCydevia(final File sourceFolder,
			final String targetName, final String reportKey,
			final boolean isProjectReport, MavenProject project) {
		try {
			// Name and id are both the report key, so a null key gives a report with null name, id
			// and a description of "descr of null".
			final String reportDescription = "descr of "
					+ reportKey;
			final String groupId = project.getGroupId();
			final String artifactId = project.getArtifactId();

			// A missing source folder is not an error: it is logged at info level and nothing is
			// deployed.
			if (sourceFolder.exists()) {
				ReportsRepository.IReport report = new ReportsRepository.IReport() {

					public boolean isProjectReport() {
						return isProjectReport;
					}

					public String getTargetName() {
						return targetName;
					}

					public File getSourceFolder() {
						return sourceFolder;
					}

					public String getName() {
						return reportKey;
					}

					public String getId() {
						return reportKey;
					}

					public String getGroupId() {
						return groupId;
					}

					public String getDescription() {
						return reportDescription;
					}

					public String getArtifactId() {
						return artifactId;
					}

				};
				// A null key still deploys the files but skips registration on Cydevia; every
				// caller in SourceLevelDeploy passes null.
				boolean registerOnCydevia = (reportKey != null);
				ReportsRepository.deployReport(mavenSession, mavenLog, report,
						registerOnCydevia);

			} else {
				mavenLog.info("Report at " + sourceFolder
						+ " doesn't exist, not deploying report.");
			}
		} catch (Exception e) {
			// Any failure, including a null project, is only logged as a warning, so one failed
			// report never stops the build.
			mavenLog.warn(e);
		}
	}

	/**
	 * Deploy report from Cydevia to local storage (target folder of project)
	 * 
	 * @param reportPath report location relative to the reports folder
	 * @param destFolder local folder for storing report
	 * @param project source project to deploy report from
	 */
	public void deployFromCydevia(String reportPath, File destFolder, final MavenProject project) {
		try {
			// Only group and artifact id are filled in; the lookup of the reports folder is
			// assumed to need nothing else, so other getters return null.
			ReportsRepository.IReport importedReport = new ReportsRepository.IReport() {

				public boolean isProjectReport() {
					return true;
				}

				public String getTargetName() {
					return null;
				}

				public File getSourceFolder() {
					return null;
				}

				public String getName() {
					return null;
				}

				public String getId() {
					return null;
				}

				public String getGroupId() {
					return project.getGroupId();
				}

				public String getDescription() {
					return null;
				}

				public String getArtifactId() {
					return project.getArtifactId();
				}

			};
			String pathReports = ReportsRepository.getReportsFolderLocation(
					mavenSession, importedReport);
			// reportPath is joined with "/" below the reports folder, e.g. "xml/source-level".
			pathReports = pathReports + "/" + reportPath;
			// When the location is absent the copy is skipped and only a debug line is written.
			if (ReportsRepository.getRRFolder(mavenSession, pathReports)
					.exists()) {
				ReportsRepository.copyToLocalFile(mavenSession, pathReports, destFolder);
				mavenLog.info("copy report:" + pathReports + " to:" + destFolder);
			} else {
				mavenLog.debug("Report location doesn't exist: "
						+ pathReports);
			}
		} catch (IOException e) {
			mavenLog.warn(e);
		}
	}

}
