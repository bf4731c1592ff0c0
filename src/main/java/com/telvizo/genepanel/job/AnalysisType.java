package com.telvizo.genepanel.job;

/**
 * Kind of analysis a job ran. AIO (all-in-one) analyses have no LOH calls.
 */
public enum AnalysisType {
	/** Copy-number analysis of sequencing data, with LOH. */
	CNV,
	/** All-in-one analysis, without LOH. */
	AIO
}
