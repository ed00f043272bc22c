/*
 * Callback reporting a found linker path, or a document path tagged as new, replaced or corrupted.
 */
package com.lantario.sxb.utils.tsd.peninfo;

public interface OnResouceLoadCompleteListener {
	public enum ResourceState {	CONTENTS_NEW,
									CONTENTS_REPLACE,
									CONTENTS_CORRUPTED };
	public void onFindedLinkerInfo(String path);
	public void onFindedDocumentInfo(String path, ResourceState state);
}
