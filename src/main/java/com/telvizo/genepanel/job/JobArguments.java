package com.telvizo.genepanel.job;

/**
 * The analysis job the browser shows: its id, the folder holding its output files and its analysis type.
 */
public class JobArguments {

	/**
	 * All fields are final: a different job needs a new JobArguments.
	 */
	private final String jobFolder;
	private final String jobID;
	private final AnalysisType analysisType;

	/**
	 * Describes a job.
	 */
	public JobArguments(String jobFolder, String jobID, AnalysisType analysisType) {
		this.jobFolder = jobFolder;
		this.jobID = jobID;
		this.analysisType = analysisType;
	}

	/**
	 * @return the job id
	 */
	public String getJobID() {
		return jobID;
	}

	/**
	 * @return the folder with the job's output files (structuredLogRatios.txt, SNPOutPut.txt, ...)
	 */
	public String getJobFolder() {
		return jobFolder;
	}

	/**
	 * @return the analysis type
	 */
	public AnalysisType getAnalysisType() {
		return analysisType;
	}
}
