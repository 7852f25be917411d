/*
 * Groups one parsed list for each content kind in public fields. Nothing here assigns them, so
 * each starts null.
 */
package com.dordatia.android.datamodels;

public class SuperModel {

	public FeedsList newsFeeds;
	public InterviewList interviewList;
	public ContacUsList contactList;
	public BlogList blogList;
	public ColumnList columnList;
	public VideoList videoList;
	
	
}
