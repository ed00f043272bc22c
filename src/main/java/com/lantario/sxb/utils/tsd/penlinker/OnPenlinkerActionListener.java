/*
 * Callback for pen-link events: it receives document info, and a user-area click with its page
 * address, code, name and three links.
 */
package com.lantario.sxb.utils.tsd.penlinker;

import com.lantario.sxb.utils.tsd.document.DocumentInfo;

public interface OnPenlinkerActionListener {
	void setDocumentInfo(DocumentInfo info);
	boolean onUserAreaClicked(String pageAddress, String code, String name, String link1, String link2, String link3);
}
