/*
 * Subclasses the AndroidX FileProvider unchanged, inheriting all of its file-sharing behavior.
 */
package com.myapp.fzdt.providers;

import androidx.core.content.FileProvider;

public class MapProvider extends FileProvider{
}
