package com.telvizo.genepanel.bean.utils;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.gui.GenomicLocationController;

import java.io.File;

/**
 * The program's shared services: the command manager and the data access factory. There is no job database:
 * the job data come from the job shown in the browser.
 */
public class MostUsedBeans {

	private static final CommandManager commandManager = new CommandManager();

	/**
	 * The command manager (commands such as "addCallDialog").
	 */
	public static CommandManager getCommandManager() {
		return commandManager;
	}

	/**
	 * The data access factory; its "JobDao" answers "GET_STATUS_OF_JOB".
	 */
	public static IGPRFactory getIgprFactoryInstance() {
		// Every dao name gets the same answerer, and any query key other than GET_STATUS_OF_JOB
		// gives null. Each call makes a new factory.
		return daoName -> (id, queryKey, params) -> "GET_STATUS_OF_JOB".equals(queryKey) ? getJobStatus(id) : null;
	}

	/**
	 * Status of the job shown in the browser: "Completed" once its analysis results are in its folder; null for
	 * any other job.
	 */
	private static String getJobStatus(Object jobId) {
		CytoSeqMainPanel panel = GenomicLocationController.getInstance().getCytoSeqMainPanel();
		JobArguments job = panel == null ? null : panel.getJobArguments();
		// Ids of any type compare by their text, e.g. the Integer 42 matches the job id "42".
		if (job == null || !String.valueOf(jobId).equals(job.getJobID())) {
			return null;
		}
		// The job's folder existing as a directory is what counts as completed here.
		return new File(job.getJobFolder()).isDirectory() ? "Completed" : null;
	}

	/**
	 * Gives the data access object of a name.
	 */
	public interface IGPRFactory {
		IGPREntityDao getGPREntityDao(String daoName);
	}

	/**
	 * Answers a query about one entity.
	 */
	public interface IGPREntityDao {
		Object getEntityData(Object id, String queryKey, Object params);
	}
}
