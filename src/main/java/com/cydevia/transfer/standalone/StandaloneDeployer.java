/*
 * Copies report files to target locations without the Maven goals. Each entry reads
 * "source::target"; the source is resolved against basedir with StringUtil.getFullPath and the
 * target is used as written. deploy passes each existing source to copyFiles. The Maven log is
 * optional, so each log call checks it for null first.
 */
package com.cydevia.transfer.standalone;

import com.cydevia.qcentreinteraction.audit.util.FileUtil;
import com.cydevia.qcentreinteraction.audit.util.StringUtil;

import java.io.File;
import java.io.IOException;

import org.apache.maven.plugin.logging.Log;

/**
 * Deploys files to target location
 * 
 * 
 */
public class StandaloneDeployer {

 protected String basedir;

 protected String[] reports;
 
 protected Log logger;

 
 public StandaloneDeployer(String basedir, String[] reports) {
     this.basedir = basedir;
     this.reports = reports;
 }
 
 public void setLogger(Log log) {
     logger = log;
 }
 
 /**
  * Null reports deploy nothing. A missing source is only logged at debug level; an entry without "::" throws
  * ArrayIndexOutOfBoundsException when its source exists.
  */
 public void deploy() {
     for (int i = 0; reports != null && i < reports.length; i++) {
         String[] report = reports[i].split("::");
         File fromFile = new File(StringUtil.getFullPath(basedir, report[0]));
         if (fromFile.exists()) {
             // A relative target resolves against the process working directory, not basedir, and
             // any parts after the second are ignored.
             File toFile = new File(report[1]);
             copyFiles(fromFile, toFile);
         } else
         {
             if (logger != null && logger.isDebugEnabled()) {
                 logger.debug("cannot deploy " + reports[i]
                         + " cause: report does not exists:" + fromFile.getAbsolutePath());
             }
         }
     }   
 } 
 
 /**
  * A failed copy is only logged as a warning, so deploy goes on with the next entry.
  */
 protected void copyFiles(File from, File to ) {
     try {
         FileUtil.copy(from, to);
         if (logger != null) {
             logger.info("copy report:" + from.getAbsolutePath() + " to:" + to.getAbsolutePath());
         }
     } catch (IOException ie) {
         if (logger != null) {
             logger.warn(ie);
         }
     }
 }

 /**
  * No logger is set here, so nothing is logged.
  */
 public static void main(String[] args) {
     String basedir ="";
     String[] reports={""};
     StandaloneDeployer d = new StandaloneDeployer(basedir, reports);
     d.deploy();
 }
}
