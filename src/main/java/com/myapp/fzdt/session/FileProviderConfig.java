/*
 * Builds the FileProvider authority from the running app's package name once.
 */
package com.myapp.fzdt.session;

import com.myapp.fzdt.App;

public class FileProviderConfig {
    public static final String AUTHORITY = App.getInstance().getPackageName() + ".fileprovider";
}
