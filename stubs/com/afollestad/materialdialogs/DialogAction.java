// Stand-in for the dialog library (com.afollestad.materialdialogs), whose served versions need the pre-AndroidX support library: which button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
