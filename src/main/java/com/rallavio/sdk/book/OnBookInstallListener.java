package com.rallavio.sdk.book;

public interface OnBookInstallListener {
	/**
	 * Noteplate package install result
	 */
	enum BOOK_INSTALL_RESULT {
		BOOK_INSTALL_OK,		//install successed at all
		BOOK_ERROR,				//install failed at noteplate uncompress or book install
		USERACTION_OK,			//UserAction install successed
		USERACTION_ERROR,		//UserAction install failed
	}
	
	/**
	 *  Error Data
	 */
	public enum PACKAGE_IMPORT_ERROR {
		UNZIP_FAILED,
		XML_NOT_FOUND,
		BOOK_INSTALL_ERROR,
		USER_ACTION_INSTALL_ERROR;
		
		@Override
		public final String toString() {
			switch (this) {
			case UNZIP_FAILED: return "UNZIP_FAILED";
			case XML_NOT_FOUND: return "XML_NOT_FOUND";
			// Label differs from the constant name, as does USER_ACTION_INSTALL_ERROR's, so
			// toString output cannot be passed back to valueOf.
			case BOOK_INSTALL_ERROR: return "BOOK_INSTALL_FAILED";
			case USER_ACTION_INSTALL_ERROR: return "USER_ACTION_ERROR";
			}
			// Reached only if a constant is added without a case, since the switch has no default.
			return "UNKNOWN_ERROR";
		};
	};
	
	/**
	 *  Complete callback called when the package install has finished
	 * @param filePath
	 *  package file path
	 */
	void onCompleted(String filePath);
	/**
	 *  Error callback called when the package install has failed
	 * @param filePath
	 *  package file path
	 * @param error
	 *  kind of the failure
	 */
	public void onError(String filePath, PACKAGE_IMPORT_ERROR error);

}
